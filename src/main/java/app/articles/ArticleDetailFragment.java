/*
 * Shows one note's title and content, rebuilt from the arguments its callers pack, and offers two
 * menu actions. Edit hands the text now on screen to ArticleEditFragment. Read is shown only when
 * the note's article id is above zero; it fetches that article's title from CatalogRepository on a
 * background thread and then replaces this screen with ArticleTextFragment. Both transitions add a
 * back stack entry, so back returns here.
 */
package app.articles;

import app.database.CatalogRepository;
import app.article.ArticleTextFragment;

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

public class ArticleDetailFragment extends Fragment {
    private TextView titleView;
    private TextView contentView;
    /**
     * Set in onCreateView from the arguments and read by the menu handlers and the title task.
     */
    private Note article;

    /**
     * Inner, not static, because showTextFragment reads the outer article and activity.
     */
    private class LoadArticleTitleTask extends AsyncTask <Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            ((MainActivity)getActivity()).showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... ids) {
                // ids[0] is the note's article id, passed by onOptionsItemSelected; runs off the
                // main thread.
                return CatalogRepository.getInstance().getItem(ids[0]).getTitle();
        }

        @Override
        protected void onPostExecute(String articleTitle) {
            showTextFragment(articleTitle);
            super.onPostExecute(articleTitle);
        }

        protected void showTextFragment(String articleTitle) {
            Bundle args = new Bundle();
            // The text screen gets the article id, the title just loaded from the catalogue under
            // the literal key, and the note's own content under the ARTICLE_NOTE key.
            args.putInt("article_id", article.getArticleId());
            args.putString("article_title", articleTitle);
            args.putString(getString(R.string.ARTICLE_NOTE), article.getContent());
            Fragment detailFragment = new ArticleTextFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            detailFragment.setArguments(args);
            transaction.replace(R.id.content_view, detailFragment, "content_fragment").addToBackStack(null).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retained across configuration changes, so the article field survives while the view is
        // rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The edit and read items come in with the menu; this fragment inflates none, it only
        // enables and shows them.
        MenuItem editItem = menu.findItem(R.id.edit);
        editItem.setEnabled(true);
        editItem.setVisible(true);
        if (article != null) {
            if (article.getArticleId() > 0) {
                menu.findItem(R.id.read).setVisible(true);
            }
        }

        ActionBar ab = ((MainActivity)getActivity()).getSupportActionBar();
        if (ab!=null) {
            ab.setSubtitle(getString(R.string.TITLE_ARTICLE_NOTE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_detail, container, false);
        titleView = root.findViewById(R.id.article_title_text);
        contentView = root.findViewById(R.id.article_content_text);
        Bundle args = getArguments();
        // The file id key marks a full set of note arguments, as packed by openDetail and
        // showDetail.
        if ((args != null) && args.containsKey(getString(R.string.ID_ARTICLE_FILE_ID))) {
            int id = args.getInt(getString(R.string.ID_ARTICLE_FILE_ID));
            String title = args.getString(getString(R.string.ARTICLE_TITLE));
            String content = args.getString(getString(R.string.ARTICLE_CONTENT));
            article = new Note(id, title, args.getInt("article_id"), content);
        }
        showArticle(article);
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            // The editor is given the text as displayed, which showArticle filled from the same
            // note.
            String content = contentView.getText().toString();
            String title = titleView.getText().toString();
            Bundle args = new Bundle();
            args.putInt(getString(R.string.ID_ARTICLE_FILE_ID), article.getId());
            args.putInt("article_id", article.getArticleId());
            args.putString(getString(R.string.ARTICLE_TITLE), title);
            args.putString(getString(R.string.ARTICLE_CONTENT), content);
            Fragment editorFragment = new ArticleEditFragment();
            editorFragment.setArguments(args);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.content_view, editorFragment, "content_fragment").addToBackStack(null).commit();
            return true;
        }
        if (item.getItemId()==R.id.read) {
            new LoadArticleTitleTask().execute(article.getArticleId());
        }
        return false;
    }

    /**
     * Expects a non-null note and fills both views from it.
     */
    public void showArticle(Note article) {
        titleView.setText(article.getTitle());
        contentView.setText(article.getContent());
    }
}
