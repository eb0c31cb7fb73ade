/*
 * Loads a category's article list away from the caller and passes it to the view. queryArticles
 * does the work and sorts the result. A failure is only logged, so on error the view's showList is
 * never called.
 */
package app.menu;

import java.util.Collections;
import java.util.List;

import app.theme.ItemQuery;

import utils.ArticleComparator;
import utils.Language;

import app.logging.AppLogger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class ArticlePresenter implements CategoryLoader {

    private ArticleListView view;
    private ItemQuery repository;
    private Disposable disposable;

    ArticlePresenter(ArticleListView view, ItemQuery itemQuery) {
        this.view = view;
        this.repository = itemQuery;
    }

    private void publish(List items) {
        this.view.showList(items);
    }

    private List loadArticles(String name, String parent, String language) {
        return queryArticles(name, parent, language);
    }

    private static void logError(Throwable throwable) {
        AppLogger.error(throwable, "Error loading articles list.");
    }

    @Override
    public void load(String name, String parent) {

        // The language is read once here, on the calling thread, so the query uses the language
        // that was current when load was called.
        String lang = Language.getLanguage();

        // Query in the background and deliver the result on the main thread
        disposable = Single.fromCallable(() -> loadArticles(name, parent, lang))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publish,
                        ArticlePresenter::logError);
    }

    @Override
    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    /**
     * There are three cases. A null parent queries with an empty first argument and the group
     * second. A parent equal to either of the two fixed names uses listByKey. Any other parent
     * passes group and parent to queryList. The list is sorted in place, so a null result from the
     * repository would throw.
     */
    List queryArticles(String group, String parent, String language) {
        List list = null;

        if (parent != null) {
            if (!parent.equals("\u0421\u0435\u043c\u0435\u0439\u0441\u0442\u0432\u0430") && !parent.equals("\u0420\u043e\u0434\u0438\u043d\u0438"))
                list = repository.queryList(group, parent, language);
            else
                list = repository.listByKey(group, language);
        }
        else list = (repository.queryList("", group, language));

        Collections.sort(list, new ArticleComparator());

        return list;
    }
}
