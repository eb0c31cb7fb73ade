package app.articles;

import app.database.NotesRepository;
import app.log.AppLogger;

import W3.s_2;

import java.util.List;

/**
 * Fetches notes through a reactive chain and passes them to the view. A failure is only logged.
 */
public class ArticleListPresenterImpl implements ArticleListPresenter {
    private ArticleListView view;
    private NotesRepository repository;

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
        AppLogger.d(throwable, "Error loading notes list");
    }

    @Override
    public void deleteArticle(int itemId) {
        // Takes the note's stored id, not its list position.
        repository.deleteNote(itemId);
    }

    @Override
    public void loadArticles() {
        // Shown before subscribing; only showArticles hides it again.
        view.showProgress(true);
        s_2.h(this::fetchArticles)
                .o(t4.a_2.b())
                .j(Y3.a_2.a())
                .m(this::showArticles, ArticleListPresenterImpl::logError);
    }
}
