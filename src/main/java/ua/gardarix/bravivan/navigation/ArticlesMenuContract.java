/*
 * Contract between the article list screen and its presenter: the presenter loads a list and can
 * cancel the load, and the view shows the list and opens an article.
 */
package ua.gardarix.bravivan.navigation;

import java.util.List;

import ua.gardarix.bravivan.ArticleData;

interface ArticlesMenuContract {
    interface Presenter {
        void loadArticlesList(String categoryName, String subcategoryName);

        void dispose();
    }

    interface View {
        void showArticlesList(List<ArticleData> articlesList);

        void openArticle(ArticleData article);
    }
}
