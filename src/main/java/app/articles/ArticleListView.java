package app.articles;

import java.util.List;

/**
 * Lists are raw; callers cast each element to Article.
 */
public interface ArticleListView {
    void showArticles(List articlesList);
    void showProgress(boolean b);
}
