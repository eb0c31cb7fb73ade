package ua.gardarix.bravivan.notes;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

import ua.gardarix.bravivan.sqlite.SQLiteNotebookRepository;

/**
 * Keeps a strong reference to its view for its whole lifetime.
 */
public class NotebookPresenter implements NotebookContract.Presenter {

    private NotebookContract.View notebookView;
    private SQLiteNotebookRepository notebook;
    private Disposable disposable;


    public NotebookPresenter(final NotebookContract.View notebookView,
                             final SQLiteNotebookRepository notebook) {
        this.notebookView = notebookView;
        this.notebook = notebook;
    }

    /**
     * Loads the notes asynchronously & shows them on UI
     * @see NotebookContract.Presenter#loadNotes()
     */
    @Override
    public void loadNotes() {
        //show progressbar
        notebookView.displayProgressbar(true);

        //load notes asynchronously
        disposable = Single.fromCallable(()->notebook.getNotes())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listNotes->{
                    // Runs on the main thread. The list is shown before the progress bar is
                    // hidden.
                    notebookView.showNotes(listNotes);
                    notebookView.displayProgressbar(false); //hide progressbar
                }, throwable->{
                    Timber.e(throwable,"Error loading notes list");
                    notebookView.displayProgressbar(false); //hide progressbar
                });
    }

    /**
     * Drops a load still running, with its progress bar, when the notebook's view goes.
     * @see NotebookContract.Presenter#dispose()
     */
    @Override
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            notebookView.displayProgressbar(false);
        }
    }

    /**
     * Deletes the note from repository
     * @see NotebookContract.Presenter#deleteNote(int)
     */
    @Override
    public void deleteNote(int noteId) {
        // Called directly on the caller's thread, not through Schedulers.io like loadNotes. The
        // fragment has already removed the note from its list.
        notebook.removeNote(noteId);
    }
}
