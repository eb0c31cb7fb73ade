package app.articles;

/**
 * A note of the notes table: its own id (0 until the database has stored it), a title, the text
 * and the id of the article it was taken from (0 when none).
 */
public class Note {
    private int id;
    private String title;
    private int articleId;
    private String text;

    public Note(int id, String title, int articleId, String text) {
        this.id = id;
        this.title = title;
        this.articleId = articleId;
        this.text = text;
    }

    public Note(String title, int articleId, String text) {
        this(0, title, articleId, text);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Set once the database has stored the note (NotesRepository). */
    public void setId(int id) {
        this.id = id;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getText() {
        return text;
    }

    /** The note's text, under the name the note screens use. */
    public String getContent() {
        return text;
    }
}
