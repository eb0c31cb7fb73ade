package ua.gardarix.bravivan.textcontent;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.ContentContract;

/**
 * Contract describing View and Presenter roles in accordance with MVP
 * Is a subcontract of ContentContract for TextContentFragment purposes and extends them
 *
 * @see ua.gardarix.bravivan.ContentContract
 * @see ua.gardarix.bravivan.ContentPresenter
 * @see ua.gardarix.bravivan.ContentFragment
 */
class TextContentContract {

    /**
     * Text-specific operations added on top of the shared content presenter contract.
     */
    interface Presenter extends ContentContract.Presenter {
        void loadArticle(int articleId);

        void checkFavoritesAndSetIcon(int articleId);

        void toggleFavorite(boolean favoritesArticle, ArticleData article);
    }

    /**
     * Callbacks the presenter uses to drive a text view. showArticle receives the article HTML.
     */
    interface View extends ContentContract.View {

        void showArticle(String html);

        void displayProgressbar(boolean show);

        void setFavoritesButton(boolean isFavorite);
    }
}
