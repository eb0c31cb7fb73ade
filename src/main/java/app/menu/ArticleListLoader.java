/*
 * Supplies article lists to ArticlePresenter by querying an ItemQuery.
 */
package app.menu;

import java.util.List;

import app.theme.ItemQuery;

/***
 * Wrapper for ArticlePresenter that implements queryArticles() using a repository instance
 *
 */
public class ArticleListLoader extends ArticlePresenter {
    private ItemQuery repository2;
    ArticleListLoader(ArticleListView view, ItemQuery repository) {
        super(view, repository);
        this.repository2 = repository;
    }

    @Override
    List queryArticles(String type, String format, String subSection) {
        return repository2.listByName(type,subSection);
    }
}
