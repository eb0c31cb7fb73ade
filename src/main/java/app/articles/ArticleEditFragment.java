/*
 * Creates or edits a note. When its arguments carry the file id key it runs in edit mode: the
 * fields are prefilled and the save keeps the existing ids. Otherwise it starts blank and saves
 * with ids of zero. Saving goes through ArticleSaver, which writes in the background and then
 * calls back showProgress and showDetail; showDetail replaces the editor with
 * ArticleDetailFragment for the saved note. onDestroy lets the saver drop its reference to this
 * fragment.
 */
package app.articles;

import app.database.NotesRepository;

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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ArticleEditFragment extends Fragment implements SaveView{
    private ArticleSaver saver;
    private Note article;
    private EditText titleField;
    private EditText contentField;
    private FloatingActionButton saveButton;
    /**
     * True only when opened with the file id key; it chooses the subtitle and where the saved id
     * comes from.
     */
    private boolean editing = false;

    /**
     * Toggles both the enabled state and the tint, so a disabled button also looks grey; does
     * nothing before onCreateView has found the button.
     */
    private void setSaveEnabled(boolean b) {
        if (saveButton != null) {
            if (b) {
                saveButton.setEnabled(true);
                saveButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            } else {
                saveButton.setEnabled(false);
                saveButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorControlDisabled)));
            }
        }
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void onSaveClicked(View v){
        // Disabled first so repeated taps can't start a second save; only the empty-content branch
        // turns it back on.
        setSaveEnabled(false);
        hideKeyboard();
        // Only the content must be non-empty; an empty title is saved as it is.
        if (!contentField.getText().toString().equals("")) {
            ((MainActivity)getActivity()).showProgress(true);
            int entryId = 0;
            if (editing) {
                entryId = getArguments().getInt(getString(R.string.ID_ARTICLE_FILE_ID));
            }
            // Example: editing a note with file id 7 and article id 3 passes 7, the title, 3 and
            // the content; creating one, with article still null, passes 0, the title, 0 and the
            // content.
            article = new Note(entryId, titleField.getText().toString(), article == null ? 0 : article.getArticleId(), contentField.getText().toString());
            // The note assigned here is also what showDetail reads once the save finishes.
            saver.save(article);
        } else {
            Toast.makeText(getActivity(), R.string.SAVING_EMPTY_ARTICLE, Toast.LENGTH_SHORT).show();
            setSaveEnabled(true);
        }
    }

    private void setupSaveButton() {
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saver = new ArticleSaver(this, NotesRepository.getInstance());
        setHasOptionsMenu(true);
        // Retained, so the saver and the editing state survive configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        saver.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar ab = ((MainActivity)getActivity()).getSupportActionBar();
        if (ab != null) {
            if (editing) {
                ab.setSubtitle(getString(R.string.TITLE_ARTICLE_EDITOR));
            } else {
                ab.setSubtitle(getString(R.string.TITLE_ARTICLE_CREATION));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_edit, container, false);
        titleField = root.findViewById(R.id.article_title_view);
        contentField = root.findViewById(R.id.article_content_view);
        saveButton = root.findViewById(R.id.fab);
        Bundle args = getArguments();
        // The stored title and content fill the fields; the note kept here carries the article id
        // forward, while the file id is read again from the arguments on save.
        if ((args != null) && args.containsKey(getString(R.string.ID_ARTICLE_FILE_ID))) {
            editing = true;
            String title = args.getString(getString(R.string.ARTICLE_TITLE));
            String content = args.getString(getString(R.string.ARTICLE_CONTENT));
            int articleId = args.getInt("article_id");
            article = new Note(title, articleId, content);
            fillFields(article);
        }
        setupSaveButton();
        return root;
    }

    @Override
    public void showProgress(boolean b) {
        // Toggles the activity's shared progress view directly, found by id on each call.
        getActivity().findViewById(R.id.progress_view).setVisibility(b ? View.VISIBLE : View.GONE) ;
    }

    public void fillFields(Note note) {
        titleField.setText(note.getTitle());
        contentField.setText(note.getContent());
    }

    @Override
    public void showDetail() {
        Bundle args = new Bundle();
        // Built from the note that was passed to the saver, so the detail screen shows the text as
        // saved.
        args.putInt(getString(R.string.ID_ARTICLE_FILE_ID), article.getId());
        args.putInt("article_id", article.getArticleId());
        args.putString(getString(R.string.ARTICLE_TITLE), article.getTitle());
        args.putString(getString(R.string.ARTICLE_CONTENT), article.getContent());

        Fragment detailFragment = new ArticleDetailFragment();
        detailFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.content_view, detailFragment, "content_fragment").addToBackStack(null).commit();
    }

}
