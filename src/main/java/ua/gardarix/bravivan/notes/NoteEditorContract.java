/*
 * Pairs the note editor view's display callbacks with the presenter's single save action.
 */
package ua.gardarix.bravivan.notes;

public interface NoteEditorContract {

    interface View{
        void displayNoteForEditing(Note note);
        void displayProgressbar(boolean isVisible);
        void showNote();
    }

    interface Presenter{
        void saveNote(Note note);
    }
}
