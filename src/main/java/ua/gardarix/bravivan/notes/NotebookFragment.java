package ua.gardarix.bravivan.notes;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.sqlite.SQLiteNotebookRepository;
import ua.gardarix.bravivan.textcontent.TextContentFragment;

/**
 * The NotebookFragment contains an icon-based view of the collected notes.
 * User can click, long-click, create new note, edit, delete.
 *
 */
public class NotebookFragment extends Fragment implements NotebookContract.View{

    /**
     * Set only by showNotes. The adapter holds no copy and reads this list directly, so every
     * change to it must be followed by a matching adapter notify call.
     */
    private List<Note> noteList;
    private TextView emptyTv; //"Notes list is empty."
    private RecyclerView recyclerView;
    private NotebookContract.Presenter notebookPresenter;

    public List<Note> getNoteList() { return noteList; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance. Because the instance is retained, this presenter and
        // its reference to this view survive activity recreation.
        notebookPresenter = new NotebookPresenter(this, SQLiteNotebookRepository.getInstance());
        setHasOptionsMenu(true);
        // With the instance retained, onCreate is not run again on recreation, but onCreateView
        // is, so the notes are reloaded for each new view.
        setRetainInstance(true); //allows NotebookFragment to live longer than destroyed MainActivity
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notebook, container, false);

        // If no notes can be loaded, this TextView will be displayed
        emptyTv = (TextView) view.findViewById(R.id.textview_notebook_empty);

        //load the notes
        notebookPresenter.loadNotes();

        // loadNotes works on an io thread and delivers its result on the main thread after this
        // method returns, so recyclerView is assigned before showNotes calls setAdapter.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_notebook);
        // The size of the list does not change the RecyclerView's own size, so item changes skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getActivity()));

        // Rows open this menu with showContextMenuForChild after storing their position in the
        // tag_selected_child tag.
        registerForContextMenu(recyclerView);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Paired with registerForContextMenu in onCreateView, since the view is recreated while
        // the fragment is retained.
        unregisterForContextMenu(recyclerView);
        // A load still running is not shown into a view that is gone; onCreateView loads again.
        notebookPresenter.dispose();

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //Add write note 'touch' action
        MenuItem putNoteMenuItem = menu.findItem(R.id.action_write_note);
        // The item is looked up, not inflated here, so the menu already inflated by the activity
        // must contain action_write_note, or findItem returns null.
        putNoteMenuItem.setEnabled(true);
        putNoteMenuItem.setVisible(true);
        putNoteMenuItem.setOnMenuItemClickListener(clickedItem -> {
            showNoteEditorUi(null); //null creates new note
            // Returning false leaves the click unconsumed, so it can still reach
            // onOptionsItemSelected.
            return false;
        });

        // Assumes the host activity is MainActivity.
        ActionBar abar = ((MainActivity) getActivity()).getSupportActionBar();
        if (abar != null) {
            abar.setSubtitle(getString(R.string.menu_notepad));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        // Set by the row's long-click listener just before this menu opens. It is an adapter
        // position into noteList.
        int indexSelectedNote = (Integer) getRecyclerView().getTag(R.string.tag_selected_child);

        menu.setHeaderTitle(getNoteList().get(indexSelectedNote).getTitle());
        // Item ids 0, 1 and 2 must match the cases in onContextItemSelected.
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.delete));
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.edit));

        // Note can be moved to article reading mode only if it is bounded to an article
        if (getNoteList().get(indexSelectedNote).getArticleId() > 0) {
            menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.open_article));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Every case reads the position saved by the long-click. The list has not changed since
        // the menu opened.
        switch (menuItem.getItemId()) {
            case 0: //delete
                int selectedIndex = (Integer) getRecyclerView().getTag(R.string.tag_selected_child);
                removeNote(selectedIndex);
                break;
            case 1: //Edit
                //get index of the selected
                int indexSelectedNote = (Integer) getRecyclerView().getTag(R.string.tag_selected_child);
                Note notetoEdit = getNoteList().get(indexSelectedNote);
                //Change to the note_editor_fragment
                showNoteEditorUi(notetoEdit);
                break;
            case 2: //go to article reading mode
                int index = (Integer) getRecyclerView().getTag(R.string.tag_selected_child);
                Note note = getNoteList().get(index);
                int articleId = note.getArticleId();
                String noteText = note.getText();
                String articleTitle = note.getTitle();

                // Put the data in the arguments
                Bundle args = new Bundle();
                args.putInt(getString(R.string.tag_articleid), articleId);
                args.putString(getString(R.string.tag_article_title), articleTitle);
                args.putString(getString(R.string.tag_search_text), noteText);

                // Set the progressbar to visible
                displayProgressbar(true);
                TextContentFragment contentFragment = new TextContentFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                contentFragment.setArguments(args);
                // All three screens use the tag "content_fragment" and the back stack, so Back
                // returns to the notebook.
                ft.replace(R.id.main_frame, contentFragment, "content_fragment").addToBackStack(null).commit();
                break;
        }
        // Reports the item as handled for any id, including ids outside 0 to 2.
        return true;
    }

    public RecyclerView.Adapter getAdapter() {
        return getRecyclerView().getAdapter();
    }
    public void setAdapter(RecyclerView.Adapter adapter) {
        getRecyclerView().setAdapter(adapter);
    }
    public void setLayoutManager(RecyclerView.LayoutManager lm) {
        getRecyclerView().setLayoutManager(lm);
    }
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Shows the loaded text notes on the UI
     * @see NotebookContract.View#showNotes(List)
     */
    @Override
    public void showNotes(List<Note> notelist) {
        // Stored as is, including null. A new adapter is created on each non-empty load.
        this.noteList = notelist;

        // If no notes seem to exist, display that list is empty
        if (notelist==null || notelist.size()==0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            // The RecyclerView will need one adapter per list
            setAdapter(new NotebookIconicAdapter(this));
        }
    }

    /**
     * Launches the note editor UI, that will target to write a note,
     * or to edit an existing note.
     * @see NotebookContract.View#showNoteEditorUi(Note)
     */
    @Override
    public void showNoteEditorUi(Note note) {
        // For a new note no arguments are set, so the editor's getArguments() stays null.
        NoteEditorFragment noteEditorFragment = new NoteEditorFragment();

        //If it is a note to be edited & not a new one
        if (note != null) {
            final int noteId = note.getId();
            final int articleId = note.getArticleId();
            final String noteText = note.getText();
            final String noteTitle = note.getTitle();

            //Put the data on the arguments
            Bundle args = new Bundle();
            args.putInt(getString(R.string.tag_noteId), noteId);
            args.putInt(getString(R.string.tag_articleid), articleId);
            args.putString(getString(R.string.notes_title), noteTitle);
            args.putString(getString(R.string.notes_note_content), noteText);
            noteEditorFragment.setArguments(args);
        }

        // The four animators are enter, exit, popEnter and popExit. They must be set before
        // replace to apply to it.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //Set the animation of fragment replacement
        ft.setCustomAnimations(R.animator.slide_in_right,
                R.animator.slide_out_left,
                R.animator.slide_in_left,
                R.animator.slide_out_right);

        ft.replace(R.id.main_frame, noteEditorFragment, "content_fragment").addToBackStack(null).commit();

    }

    /**
     * Launches the note viewer UI
     * @see NotebookContract.View#viewNote(Note)
     */
    @Override
    public void viewNote(Note note) {
        // Put the data in the arguments
        Bundle args = new Bundle();
        // Uses the same argument keys as showNoteEditorUi.
        args.putInt(getString(R.string.tag_noteId), note.getId());
        args.putInt(getString(R.string.tag_articleid), note.getArticleId());
        args.putString(getString(R.string.notes_title), note.getTitle());
        args.putString(getString(R.string.notes_note_content), note.getText());

        NoteViewerFragment noteViewerFragment = new NoteViewerFragment();
        noteViewerFragment.setArguments(args);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // Set the animation of fragment replacement
        ft.setCustomAnimations(R.animator.slide_in_right,
                R.animator.slide_out_left,
                R.animator.slide_in_left,
                R.animator.slide_out_right);

        ft.replace(R.id.main_frame, noteViewerFragment, "content_fragment").addToBackStack(null).commit();
    }

    /**
     * Removes the note from UI and the NoteRepository
     * @see NotebookContract.View#removeNote(int)
     */
    @Override
    public void removeNote(int indexSelectedNote) {
        // The id of the selected note
        int selectedNoteId = getNoteList().get(indexSelectedNote).getId();

        // Remove the note item from noteList
        getNoteList().remove(indexSelectedNote);

        // Notify the Adapter
        getAdapter().notifyItemRemoved(indexSelectedNote);

        // If the list gets empty, show the 'Notes list is empty' message (TextView)
        if (getNoteList().size() == 0) {
            // The repository deletion below uses the id read before the entry was removed, so the
            // index shift does not affect it.
            emptyTv.setVisibility(View.VISIBLE);
        }

        // Remove the selected note from the Repository
        notebookPresenter.deleteNote(selectedNoteId);
    }

    /**
     * Called by the presenter before and after loading, and before opening an article.
     */
    @Override
    public void displayProgressbar(final boolean yesNo) {
        ((MainActivity) getActivity()).displayProgressbar(yesNo);
    }
}
