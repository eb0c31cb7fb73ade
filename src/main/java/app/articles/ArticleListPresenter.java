package app.articles;

/**
 * Deletion takes the note's stored id, not its position in the list.
 */
public interface ArticleListPresenter {
    void loadArticles();
    void deleteArticle(int itemId);
    /** Drops a load still running, when the list's view goes. */
    void dispose();
}
