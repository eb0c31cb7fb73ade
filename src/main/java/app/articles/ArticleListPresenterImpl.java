/*
 * fetchArticles runs on the io scheduler and its result is delivered on the main thread, where
 * showArticles hands the list over before hiding the progress. The subscription is kept so dispose
 * can drop a load whose view is gone. Deletions bypass the chain and run on the caller's thread.
 */
package app.articles;

import app.database.NotesRepository;
import app.logging.AppLogger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fetches notes through a reactive chain and passes them to the view. A failure is logged and
 * the progress hidden.
 */
public class ArticleListPresenterImpl implements ArticleListPresenter {
    private ArticleListView view;
    private NotesRepository repository;
    /**
     * Subscription of the latest load; replaced on each loadArticles call.
     */
    private Disposable disposable;

    public ArticleListPresenterImpl(ArticleListView v, NotesRepository n) {
        view = v;
        repository = n;
    }

    private List fetchArticles() {
        return repository.getNotes();
    }

    private void showArticles(List articles) {
        view.showArticles(articles);
        view.showProgress(false);
    }

    private static void logError(Throwable throwable) {
        AppLogger.error(throwable, "Error loading notes list");
    }

    @Override
    public void deleteArticle(int itemId) {
        repository.deleteNote(itemId);
    }

    @Override
    public void loadArticles() {
        // Shown before subscribing; showArticles, a failure or dispose hides it again.
        view.showProgress(true);
        disposable = Single.fromCallable(this::fetchArticles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showArticles, throwable -> {
                    logError(throwable);
                    view.showProgress(false);
                });
    }

    @Override
    public void dispose() {
        // Progress is hidden only when a load was still pending; a finished load has already
        // hidden it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            view.showProgress(false);
        }
    }
}
