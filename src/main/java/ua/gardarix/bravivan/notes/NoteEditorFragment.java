/*
 * Screen for writing a new note or editing an existing one, acting as the view half of
 * NoteEditorContract. It enters edit mode when its arguments contain a note id and prefills the
 * fields from the argument title and text. The save button builds a Note and hands it to
 * NoteEditorPresenter. The presenter writes the note in the background and then calls showNote,
 * which replaces this screen with NoteViewerFragment. The presenter is created in onCreate and
 * detached in onDestroy.
 */
package ua.gardarix.bravivan.notes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.sqlite.SQLiteNotebookRepository;

public class NoteEditorFragment extends Fragment implements NoteEditorContract.View{

    private NoteEditorPresenter mNoteEditorPresenter;
    /**
     * Set only in onCreateView; it decides whether the save reuses the argument note id and which
     * subtitle is shown.
     */
    private boolean editMode = false;
    private EditText titleEdit;
    private EditText textEdit;
    /**
     * First holds the note read from the arguments, then the note being saved; showNote reads it,
     * so it must be assigned before the presenter calls back.
     */
    private Note note;
    private FloatingActionButton floatingActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNoteEditorPresenter = new NoteEditorPresenter(this, SQLiteNotebookRepository.getInstance());
        setHasOptionsMenu(true);
        // Keeps this instance, with its presenter and any save in progress, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        // Detaches the view from the presenter first, so a save that finishes later does not call
        // back into this fragment.
        mNoteEditorPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_note, container, false);
        titleEdit = (EditText) root.findViewById(R.id.edit_note_title);
        textEdit = (EditText) root.findViewById(R.id.edit_note_text);
        floatingActionButton = (FloatingActionButton) root.findViewById(R.id.save_note_btn);
        Bundle args = getArguments();
        //edit mode
        if(args != null) {
            // Edit mode depends on whether the note id key is present, not on its value. A missing
            // article id reads as 0 through Bundle.getInt's default.
            if(args.containsKey(getString(R.string.tag_noteId))) {
                editMode = true;
                String title = args.getString(getString(R.string.notes_title));
                String text = args.getString(getString(R.string.notes_note_content));
                int articleId = args.getInt(getString(R.string.tag_articleid));

                // This Note carries no id; the id is read from the arguments again at save time.
                note = new Note(title, articleId, text);
                displayNoteForEditing(note);
            }
        }
        setSaveBtnClickListener();

        return root;
    }

    private void setSaveBtnClickListener() {
        floatingActionButton.setOnClickListener(v -> {
            // The button is disabled before anything else, so a repeat tap cannot start a second
            // save. It is enabled again only on the empty-text path, because a successful save
            // replaces the screen.
            enableSaveButton(false);
            hideSoftKeyboard();
            // Only the body is checked, so an empty title is accepted and whitespace-only text
            // counts as non-empty.
            if (!textEdit.getText().toString().equals("")) {
                ((MainActivity) getActivity()).displayProgressbar(true);

                // Stays 0 for a new note; in edit mode the saved Note carries the existing id from
                // the arguments.
                int noteId = 0;
                if (editMode) {
                    Bundle args = getArguments();
                    noteId = args.getInt(getString(R.string.tag_noteId));
                }
                // The saved note keeps the article id of the note being edited (0 for a new one).
                note = new Note(
                        noteId,
                        titleEdit.getText().toString(),
                        note == null ? 0 : note.getArticleId(),
                        textEdit.getText().toString());
                mNoteEditorPresenter.saveNote(note);
            }
            else {
                Toast.makeText(getActivity(), R.string.notes_toast_empty, Toast.LENGTH_SHORT).show();
                enableSaveButton(true);
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Casts the host to MainActivity, so this fragment must live there. The subtitle shows
        // whether a note is being edited or written.
        ActionBar actionBar= ((MainActivity)getActivity()).getSupportActionBar();

        if(actionBar != null){
            if(editMode)
                actionBar.setSubtitle(getString(R.string.action_edit_note));
            else
                actionBar.setSubtitle(getString(R.string.action_write_note));
        }
    }

    /**
     * Hides the keyboard only when some view in the activity has focus.
     */
    private void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if ( view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
    private void enableSaveButton(boolean enable){
        // The null check covers calls made before onCreateView has found the button. Enabled uses
        // the primary tint and disabled uses green_grey.
        if(floatingActionButton != null){
            if(enable){
                floatingActionButton.setEnabled(true);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            }else{
                floatingActionButton.setEnabled(false);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_grey)));
            }
        }
    }

    @Override
    public void displayNoteForEditing(Note note) {
        titleEdit.setText(note.getTitle());
        textEdit.setText(note.getText());
    }

    @Override
    public void displayProgressbar(boolean isVisible) {
        // Looks up the progress bar in the activity's layout, so the host must contain
        // R.id.progressBar.
        ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar);
        if(isVisible)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Copies the saved note into the same argument keys NoteViewerFragment reads, then replaces
     * the editor in main_frame under the tag "content_fragment". Adding to the back stack keeps
     * the editor reachable with Back.
     */
    @Override
    public void showNote() {
        Bundle args = new Bundle();
        args.putInt(getString(R.string.tag_noteId), note.getId());
        args.putInt(getString(R.string.tag_articleid), note.getArticleId());
        args.putString(getString(R.string.notes_title), note.getTitle());
        args.putString(getString(R.string.notes_note_content), note.getText());

        NoteViewerFragment fragment = new NoteViewerFragment();
        fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_left,
                R.animator.slide_out_right);
        fragmentTransaction.replace(R.id.main_frame, (Fragment) fragment, "content_fragment").addToBackStack(null).commit();
    }
}
