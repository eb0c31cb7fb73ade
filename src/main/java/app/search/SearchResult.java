package app.search;

/**
 * One full-text search hit: the article's id and title and a snippet of the matching text, with
 * the matches wrapped in <b> tags.
 */
public class SearchResult {
    private final int id;
    private final String title;
    private final String snippet;

    public SearchResult(int id, String title, String snippet) {
        this.id = id;
        this.title = title;
        this.snippet = snippet;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
