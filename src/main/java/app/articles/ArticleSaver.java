package app.articles;

import app.database.NotesRepository;

import android.os.AsyncTask;

/**
 * Runs one repository save on a background thread and reports through SaveView; showDetail runs
 * only after saveNote returns.
 */
public class ArticleSaver {
    private SaveView view;
    private NotesRepository repository;
    private SaveTask saveTask;

    private class SaveTask extends AsyncTask<Note, Void, Void> {
        @Override
        protected void onPreExecute() {
            view.showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Note... articles) {
                // Only the first article passed to execute is saved.
                repository.saveNoteNow(articles[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (view == null) return;
            view.showProgress(false);
            view.showDetail();
            super.onPostExecute(result);
        }
    }

    public ArticleSaver(SaveView v, NotesRepository r) {
        view = v;
        repository = r;
    }

    public void save(Note article) {
        saveTask = new SaveTask();
        saveTask.execute(article);
    }

    /**
     * Called when the editor is destroyed: a save still running completes its write, but its
     * callbacks would reach a detached view, so the view is let go and its progress hidden.
     */
    public void onDestroy() {
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            view.showProgress(false);
        }
        view = null;
    }
}
