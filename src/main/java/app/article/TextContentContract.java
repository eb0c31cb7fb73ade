package app.article;

import app.theme.Article;
import app.theme.BasePresenter;
import app.theme.BaseView;

/**
 * Contract describing View and Presenter roles in accordance with MVP
 * Is a subcontract of BasePresenter/BaseView for ArticleTextFragment purposes and extends them
 *
 * @see app.theme.BasePresenter
 * @see app.theme.BasePlayerPresenter
 * @see app.theme.BaseFragment
 */
class TextContentContract {

    /**
     * Text-specific operations added on top of the shared content presenter contract.
     */
    interface Presenter extends BasePresenter {
        void loadArticle(int articleId);

        void checkFavoritesAndSetIcon(int articleId);

        void toggleFavorite(boolean favoritesArticle, Article article);
    }

    /**
     * Callbacks the presenter uses to drive a text view. showArticle receives the article HTML.
     */
    interface View extends BaseView {

        void showArticle(String html);

        void displayProgressbar(boolean show);

        void setFavoritesButton(boolean isFavorite);
    }
}
