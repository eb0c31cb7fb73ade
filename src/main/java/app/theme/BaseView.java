package app.theme;

/**
 * BaseFragment implements this. It drops button updates that arrive before its options menu
 * exists.
 */
public interface BaseView {

        // Updates the state of favorites button
        void setFavoritesButton(boolean isFavorite);
        // Shows or hides progressbar
        void displayProgressbar(boolean isActive);

}
