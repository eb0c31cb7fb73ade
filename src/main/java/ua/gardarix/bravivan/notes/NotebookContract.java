/*
 * Declares the notebook list's view callbacks, including removal by list position, and its
 * presenter's load, delete-by-id and dispose operations.
 */
package ua.gardarix.bravivan.notes;

import java.util.List;

public interface NotebookContract {

    interface View{
        void showNotes(List<Note> notes);
        void viewNote(Note note);
        void showNoteEditorUi(Note note);
        void removeNote(int position);
        void displayProgressbar(boolean isVisible);
    }

    interface Presenter{
        void loadNotes();
        void deleteNote(int id);
        void dispose();
    }
}
