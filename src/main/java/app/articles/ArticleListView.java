package app.articles;

import java.util.List;

/**
 * Lists are raw; callers cast each element to Note.
 */
public interface ArticleListView {
    void showArticles(List articlesList);
    void showProgress(boolean b);
}
