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
    private ItemQuery itemQuery;
    ArticleListLoader(ArticleListView view, ItemQuery repository) {
        super(view, repository);
        this.itemQuery = repository;
    }

    @Override
    List queryArticles(String group, String parent, String language) {
        return itemQuery.getAudioArticles(group,language);
    }
}
