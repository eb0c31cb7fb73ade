/*
 * Loads the article list for a category off the main thread and passes it, sorted, to the view.
 * getList picks one of three repository lookups based on the subcategory and runs on an io thread.
 * Its result is delivered on the main thread, and the subscription is kept so dispose can cancel
 * it.
 */
package ua.gardarix.bravivan.navigation;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.util.ArticleDataComparator;
import ua.gardarix.bravivan.util.Locale;

class ArticlesMenuPresenter implements ArticlesMenuContract.Presenter {
    private ArticlesMenuContract.View view;
    private Repository.StructureRepository repository;
    private Disposable disposable;

    ArticlesMenuPresenter(ArticlesMenuContract.View view, Repository.StructureRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadArticlesList(String categoryName, String subcategoryName) {
        // The locale is read on the calling thread, before the work moves to the io thread.
        String locale = Locale.getLocale();
        // getList runs on an io thread, and the view is called on the main thread.
        disposable = Single.fromCallable(()->getList(categoryName, subcategoryName, locale))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articles -> displayArticlesList(articles), throwable -> {
                    // Errors are only logged; the view is not told and gets no list.
                    Timber.e(throwable, "Error loading articles list.");
                });
    }

    @Override
    public void dispose() {
        // Null before any load; after dispose, a pending list never reaches the view.
        if (disposable != null) disposable.dispose();
    }

    private void displayArticlesList(List<ArticleData> articles) {
        view.showArticlesList(articles);
    }

    @NonNull
    List<ArticleData> getList(String categoryName, String subcategoryName, String locale) {
        List<ArticleData> articlesList;

        // Two named subcategory values load the whole category, and any other subcategory narrows
        // the lookup to it. With no subcategory, the category name goes in as the second argument,
        // with an empty first.
        if(subcategoryName != null ) {
            if(subcategoryName.equals("Семейства") || subcategoryName.equals("Родини")) {
                articlesList = repository.getArticles(categoryName, locale);
            }else {
                articlesList = repository.getArticles(categoryName, subcategoryName, locale);
            }
        }else {
            articlesList = repository.getArticles("", categoryName, locale);
        }

        // Sorts in place, so the repository must return a mutable list.
        Collections.sort(articlesList, new ArticleDataComparator());
        return articlesList;
    }
}
