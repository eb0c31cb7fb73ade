/*
 * Callbacks through which ArticleSaver toggles progress and opens the saved note.
 */
package app.articles;

public interface SaveView {
    void showProgress(boolean b);
    void showDetail();
}
