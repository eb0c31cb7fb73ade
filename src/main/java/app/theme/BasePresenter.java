package app.theme;

public interface BasePresenter {

        // Checks if content is marked as favorite
        // If it is marks the favorite button as active
        void checkFavoritesAndSetIcon(int articleId);

        // Removes item from favorites if isAdd is true, adds it otherwise
        void toggleFavorite(boolean isAdd, Article data);
}
