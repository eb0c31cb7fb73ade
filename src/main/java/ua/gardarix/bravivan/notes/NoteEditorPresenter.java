package ua.gardarix.bravivan.notes;

import android.os.AsyncTask;

import ua.gardarix.bravivan.sqlite.SQLiteNotebookRepository;

/**
 * Saves notes off the main thread. The view callbacks run on the main thread before and after the
 * write.
 */
public class NoteEditorPresenter implements NoteEditorContract.Presenter {
    private NoteEditorContract.View noteEditorFragment;
    private SQLiteNotebookRepository notebook;
    private SaveNoteAsync saveTask;

    public NoteEditorPresenter(NoteEditorContract.View noteEditorFragment, SQLiteNotebookRepository notebook) {
        this.noteEditorFragment = noteEditorFragment;
        this.notebook = notebook;
    }

    @Override
    public void saveNote(Note note) {
        // Every call starts a new task. Duplicate saves are prevented only by the view disabling
        // its button.
        saveTask = new SaveNoteAsync();
        saveTask.execute(note);
    }

    /**
     * Called when the editor is destroyed: a save still running completes its write, but its
     * callbacks would reach a detached view, so the view is let go and its progress bar hidden.
     */
    public void onDestroy() {
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            noteEditorFragment.displayProgressbar(false);
        }
        noteEditorFragment = null;
    }

    private class SaveNoteAsync extends AsyncTask<Note, Void, Void>{
        @Override
        protected void onPreExecute() {
            noteEditorFragment.displayProgressbar(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Note... notes) {
            // Only the first note passed is saved.
            notebook.addNote(notes[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after the write completes, so the viewer always shows a note that has already
            // been stored; not once the editor is gone.
            if (noteEditorFragment == null) return;
            noteEditorFragment.displayProgressbar(false);
            noteEditorFragment.showNote();
            super.onPostExecute(aVoid);
        }
    }
}
