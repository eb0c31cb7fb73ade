/*
 * Loads an article's HTML on the io scheduler and hands it to the view on the main thread. One
 * Disposable field holds the active load, and both a new load and onDestroy dispose it. A failed
 * load is only logged, so the view is never told about it.
 */
package app.article;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import app.database.ArticleRepository;
import app.theme.BasePlayerPresenter;

class TextContentPresenter extends BasePlayerPresenter implements TextContentContract.Presenter {

    private Disposable disposable;
    private TextContentContract.View contentViewerView;

    TextContentPresenter(TextContentContract.View contentViewerView) {
        super(contentViewerView);
        this.contentViewerView = contentViewerView;
    }

    @Override
    public void loadArticle(int articleId) {
        // A load still running is dropped, so only the most recent one reaches the view.
        if (disposable != null)
            disposable.dispose();
        // fromCallable defers the repository read until subscription, so it runs off the main
        // thread; a null result counts as an error in RxJava 2 and is only logged.
        disposable = Observable.fromCallable(() ->
                ArticleRepository.getInstance().getArticleHtml(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        articleText -> contentViewerView.showArticle(articleText),
                        err -> Timber.e(err, "Error loading article text"));
    }

    /**
     * Disposing here stops a pending result from calling showArticle after the view is gone;
     * disposing an already disposed handle does nothing.
     */
    public void onDestroy() {
        if (disposable != null)
            disposable.dispose();
    }
}
