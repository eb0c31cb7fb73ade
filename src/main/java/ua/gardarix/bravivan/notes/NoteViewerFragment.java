/*
 * Read-only view of one note, built from arguments with the keys the editor writes. Its menu
 * offers edit, which opens NoteEditorFragment with the note's ids and the text currently shown.
 * When the note is linked to an article, it also offers an action that loads the article title in
 * the background and opens TextContentFragment, using the note text as the search text. It casts
 * its host to MainActivity for the action bar and the progress bar.
 */
package ua.gardarix.bravivan.notes;

import android.os.AsyncTask;
import android.os.Bundle;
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

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;
import ua.gardarix.bravivan.textcontent.TextContentFragment;

public class NoteViewerFragment  extends Fragment {

    /**
     * Arguments must contain a note id; otherwise this stays null and showNote at the end of
     * onCreateView dereferences it.
     */
    private Note note;
    private TextView titleTv;
    private TextView textTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps the note across configuration changes.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_view_note, container, false);
        titleTv = (TextView) root.findViewById(R.id.view_note_title);
        textTv = (TextView) root.findViewById(R.id.view_note_text);

        Bundle args = getArguments();
        if(args != null) {
            if(args.containsKey(getString(R.string.tag_noteId))) {
                int id = args.getInt(getString(R.string.tag_noteId));
                String title = args.getString(getString(R.string.notes_title));
                String text = args.getString(getString(R.string.notes_note_content));
                int articleId = args.getInt(getString(R.string.tag_articleid));
                note = new Note(id, title, articleId, text);
            }
        }
        showNote(note);

        return root;
    }

    public void showNote(Note note) {
        titleTv.setText(note.getTitle());
        textTv.setText(note.getText());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // findItem relies on both items already being in the menu, since this method inflates
        // none.
        MenuItem editNote = menu.findItem(R.id.action_edit_note);
        editNote.setEnabled(true);
        editNote.setVisible(true);
        // The article action appears only for a positive article id; a note saved without an
        // article carries 0.
        if(note != null && note.getArticleId() > 0)
            menu.findItem(R.id.action_notes_open_article).setVisible(true);

        ActionBar actionBar= ((MainActivity)getActivity()).getSupportActionBar();
        if(actionBar != null)
            actionBar.setSubtitle(getString(R.string.menu_notepad));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_edit_note){
            // Passes the text on screen rather than the note fields to the editor, together with
            // the stored ids.
            String text = textTv.getText().toString();
            String title = titleTv.getText().toString();

            Bundle args = new Bundle();
            args.putInt(getString(R.string.tag_noteId), note.getId());
            args.putInt(getString(R.string.tag_articleid), note.getArticleId());
            args.putString(getString(R.string.notes_title), title);
            args.putString(getString(R.string.notes_note_content), text);

            Fragment fragment = new NoteEditorFragment();
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_left,
                    R.animator.slide_out_right);
            fragmentTransaction.replace(R.id.main_frame, fragment, "content_fragment").addToBackStack(null).commit();

            // Consumes the edit action. The open-article branch starts its task and then falls
            // through to return false.
            return true;
        }
        if(item.getItemId() == R.id.action_notes_open_article){
            new GetArticleTitleAndOpenArticle().execute(note.getArticleId());
        }
        return false;
    }

    private class GetArticleTitleAndOpenArticle extends AsyncTask<Integer, Void, String>{

        @Override
        protected void onPreExecute() {
            ((MainActivity)getActivity()).displayProgressbar(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... articleId) {
            // Looks up the article by id off the main thread and returns only its title.
            return SQLiteStructureRepository.getInstance().getArticleData(articleId[0]).getTitle();
        }

        @Override
        protected void onPostExecute(String title) {
            Bundle arguments = new Bundle();
            arguments.putInt(getString(R.string.tag_articleid), note.getArticleId());
            arguments.putString(getString(R.string.tag_article_title), title);
            // The note text goes to the article screen as its search text, along with the article
            // id and the loaded title.
            arguments.putString(getString(R.string.tag_search_text), note.getText());
            TextContentFragment textContentFragment = new TextContentFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            textContentFragment.setArguments(arguments);
            transaction.replace(R.id.main_frame, textContentFragment, "content_fragment").addToBackStack(null).commit();

            super.onPostExecute(title);
        }

    }
}
