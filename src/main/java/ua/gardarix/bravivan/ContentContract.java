package ua.gardarix.bravivan;

public interface ContentContract {

    interface Presenter {
        // Checks if content is marked as favorite
        // If it is marks the favorite button as active
        void checkFavoritesAndSetIcon(int articleId);

        // Removes item from favorites if isAdd is true, adds it otherwise
        void toggleFavorite(boolean isAdd, ArticleData data);
    }

    /**
     * ContentFragment implements this. It drops button updates that arrive before its options menu
     * exists.
     */
    interface View {

        // Updates the state of favorites button
        void setFavoritesButton(boolean isFavorite);
        // Shows or hides progressbar
        void displayProgressbar(boolean isActive);

    }
}
