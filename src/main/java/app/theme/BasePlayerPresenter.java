package app.theme;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import app.database.FavoritesRepository;

/**
 * Keeps the view passed in the constructor. Subclasses reach it through getView.
 */
public abstract class BasePlayerPresenter implements BasePresenter {

    //store view that triggered this presenter
    private BaseView view;

    public BasePlayerPresenter(BaseView view) {
        this.view = view;
    }

    public BaseView getView() {
        return view;
    }

    /**
     * Checks db if this article is marked favorite
     * @param articleId allows finding the right article
     */
    @Override
    public void checkFavoritesAndSetIcon(int articleId) {
        ViewListener repository  = FavoritesRepository.getInstance();
        // The lookup runs on an IO thread. The result comes back on the main thread because it
        // changes a menu item.
        Single.fromCallable(() -> {
            return repository.isInFavorites(articleId);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isFavorite -> {
                    //set favorites btn according to status
                    view.setFavoritesButton(isFavorite);
                }, throwable -> {
                    Timber.e(throwable, "Error getting favorite status");
                });
    }

    /**
     * toggle favorite status in db
     * @param isAdd    true if the favorite is to be removed
     * @param data  article data giving title and id of this article
     */
    @Override
    public void toggleFavorite(boolean isAdd, Article data) {
        ViewListener repository  = FavoritesRepository.getInstance();
        // True means the button is currently checked, so the article is removed. The icon flips
        // before the repository write, and both run on the calling thread.
        if (isAdd) {
            //toggle icon and highlight
            view.setFavoritesButton(false);
            repository.removeFavorite(data.getId());
        }
        else {
            //toggle icon and highlight
            view.setFavoritesButton(true);
            repository.addFavorite(data);
        }
    }

}
