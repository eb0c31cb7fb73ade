/*
 * Stores notes in the notes table of the user database. saveNote and deleteNote hand the work to
 * AsyncTask subclasses that run it off the main thread, saveNoteNow runs the same save on the
 * caller's thread, and getNotes and updateNote work on the calling thread. A save inserts a note
 * whose id is 0 and writes the new row id back into the Note, while a note that already has an id
 * is updated in place.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import io.requery.android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

import app.articles.Note;

import ua.gardarix.bravivan.BraviVanApplication;

public class NotesRepository {
    private Context context;
    private static NotesRepository instance = null;
    private DatabaseManager databases;

    private NotesRepository(Context context) {
        this.context = context;
        databases = DatabaseManager.getInstance(context);
    }

    public static NotesRepository getInstance() {
        if (instance == null) {
            instance = new NotesRepository(BraviVanApplication.getAppContext());
        }
        return instance;
    }

    public void saveNote(Note article) {
        // Returns at once; the Note receives its id later, on the background thread.
        new SaveNoteTask().execute(new Note[]{article});
    }

    /** Saves on the calling thread, for a caller that is already off the main thread. */
    public void saveNoteNow(Note article) {
        new SaveNoteTask().insertNote(article);
    }

    /**
     * Reads columns by position (id, title, text, articleId), so it depends on the notes table
     * keeping that column order; the Note constructor takes articleId before text.
     */
    public List getNotes() {
        databases = DatabaseManager.getInstance(context);
        String listNotesQuery = "SELECT * FROM notes";
        SQLiteDatabase db = databases.getUserDatabase();
        List<Note> entryList = new LinkedList<>();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(listNotesQuery, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String articleName = cursor.getString(1);
                String noteText = cursor.getString(2);
                int articleId  = cursor.getInt(3);
                entryList.add(new Note(id, articleName, articleId, noteText));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryList;
    }

    public void deleteNote(int noteId) {
        DeleteNoteRequest request = new DeleteNoteRequest(noteId, context);
        new DeleteNoteTask().execute(new DeleteNoteRequest[]{request});
    }

    /**
     * Changes only title and text, matched by id; an id with no row changes nothing.
     */
    public void updateNote(Note note) {
        databases = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databases.getUserDatabase();
        String updateNoteQuery = "UPDATE notes " +
                "SET title = " + DatabaseUtils.sqlEscapeString(note.getTitle()) + ", " +
                "text = " + DatabaseUtils.sqlEscapeString(note.getText()) +
                " WHERE id = " + note.getId();
        db.execSQL(updateNoteQuery);
    }

    private class SaveNoteTask extends AsyncTask {
        protected Void insertNote(Note... articles) {
            // Only the first note passed is saved.
            Note noteToSave = articles[0];
            // A note without an id has not been stored yet.
            if (noteToSave.getId() == 0) {
                // The database assigns the note's own id, and the Note
                // object takes it below, so saving it again updates that row.
                int articleId = noteToSave.getArticleId();
                String noteName = noteToSave.getTitle();
                String noteText = noteToSave.getText();
                String insertNoteQuery = "INSERT INTO notes " +
                        "(title, text, articleId)" +
                        " VALUES (" +
                        DatabaseUtils.sqlEscapeString(noteName) + "," +
                        DatabaseUtils.sqlEscapeString(noteText) + "," + articleId + ")";

                SQLiteDatabase db = databases.getUserDatabase();
                db.execSQL(insertNoteQuery);
                // last_insert_rowid belongs to the connection, so it gives this row only if no
                // other insert runs on the shared handle in between.
                Cursor rowId = db.rawQuery("SELECT last_insert_rowid()", null);
                // If no id row comes back, the note keeps id 0 and a later save inserts a second
                // row.
                if (rowId.moveToFirst()) noteToSave.setId(rowId.getInt(0));
                rowId.close();
            } else {
                updateNote(noteToSave);
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return insertNote((Note[]) params);
        }
    }

    /**
     * The context is stored, but removeNote uses only the id.
     */
    private class DeleteNoteRequest {
        private Context context;
        private int id;

        public DeleteNoteRequest(int id, Context context) {
            this.context = context;
            this.id = id;
        }
    }

    private class DeleteNoteTask extends AsyncTask {
        protected Void removeNote(DeleteNoteRequest... requests) {
            // Only the first request passed is handled.
            int noteId = requests[0].id;
            String removeNoteQuery = "DELETE FROM notes WHERE id = " + noteId;
            SQLiteDatabase db = databases.getUserDatabase();
            db.execSQL(removeNoteQuery);
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return removeNote((DeleteNoteRequest[]) params);
        }
    }
}
