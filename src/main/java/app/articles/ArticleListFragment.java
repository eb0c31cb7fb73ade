/*
 * Lists the stored notes and routes every action on them. The presenter loads the notes off the
 * main thread and hands them back through showArticles, which keeps the list and installs an
 * ArticleAdapter that reads rows straight from it. Row taps, long presses and the delete dialog
 * come back here by position. Deletion edits the shared list, notifies the adapter and asks the
 * presenter to remove the stored note. Edit, detail and read each replace the content view with
 * another fragment and add a back stack entry.
 */
package app.articles;

import app.database.NotesRepository;
import app.article.ArticleTextFragment;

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

public class ArticleListFragment extends Fragment implements ArticleListView {
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Raw list of Note, shared with the adapter; null until the first load returns.
     */
    private List articles;
    private ArticleListPresenter presenter;

    private boolean onAddClicked(MenuItem item) {
        // With no note the editor gets no arguments and opens in create mode.
        openEditor(null);
        return false;
    }

    @Override
    public void showArticles(List articlesList) {
        articles = articlesList;
        // A null or empty list shows the empty view and installs no adapter.
        if ((articles==null) || (articles.size()==0)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            setAdapter(new ArticleAdapter(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ArticleListPresenterImpl(this, NotesRepository.getInstance());
        setHasOptionsMenu(true);
        // Retained, so the presenter and the list outlive configuration changes; only the view is
        // rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem addItem = menu.findItem(R.id.add);
        addItem.setEnabled(true);
        addItem.setVisible(true);
        addItem.setOnMenuItemClickListener(this::onAddClicked);
        ActionBar ab = ((MainActivity)getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setSubtitle(getString(R.string.TITLE_ARTICLE_NOTE));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notes_list, container, false);
        emptyView = root.findViewById(R.id.empty_view);
        // Started before recyclerView is looked up, which works because results are delivered
        // through the main thread's queue after onCreateView has returned.
        presenter.loadArticles();
        recyclerView = root.findViewById(R.id.file_list);
        recyclerView.setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets long-pressed rows raise this fragment's context menu through
        // showContextMenuForChild.
        registerForContextMenu(recyclerView);
        return root;
    }

    @Override
    public void onDestroyView() {
        // A load still running is not shown into a view that is gone; onCreateView loads again.
        presenter.dispose();
        unregisterForContextMenu(recyclerView);
        super.onDestroyView();
    }

    @Override
    public void showProgress(boolean b) {
        ((MainActivity)getActivity()).showProgress(b);
    }

    public RecyclerView.Adapter getAdapter() {
        return getRecyclerView().getAdapter();
    }

    public List getArticles() {
        return articles;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void deleteArticle(int position) {
        // The id is read before removal, since position indexes the list as it was. Removing from
        // the shared list and then notifying the adapter keeps its count in step; for example,
        // removing position 2 of 5 leaves 4 rows and animates only that row out.
        int id = ((Note) getArticles().get(position)).getId();
        getArticles().remove(position);
        getAdapter().notifyItemRemoved(position);
        if (getArticles().size()==0) emptyView.setVisibility(View.VISIBLE);
        // The stored note is deleted by id on the calling thread, after the screen has already
        // changed.
        presenter.deleteArticle(id);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRecyclerView().setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * Null opens a blank editor; otherwise all four note values go into the arguments, and the
     * file id key switches the editor to edit mode.
     */
    public void openEditor(Note article) {
        Fragment editorFragment = new ArticleEditFragment();
        if (article != null) {
            int id = article.getId();
            int articleId = article.getArticleId();
            String content = article.getContent();
            String title = article.getTitle();
            Bundle args = new Bundle();
            args.putInt(getString(R.string.ID_ARTICLE_FILE_ID), id);
            args.putInt("article_id", articleId);
            args.putString(getString(R.string.ARTICLE_TITLE), title);
            args.putString(getString(R.string.ARTICLE_CONTENT), content);
            editorFragment.setArguments(args);
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.content_view, editorFragment, "content_fragment").addToBackStack(null).commit();
    }

    /**
     * Packs the same four values that ArticleDetailFragment reads back in onCreateView.
     */
    public void openDetail(Note article) {
        Bundle args = new Bundle();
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Position stored by the adapter's long-press handler just before the menu opens; the tag
        // key is a resource id, as setTag with a key requires.
        int itemPosition = (Integer) getRecyclerView().getTag(R.string.MENU_ARTICLE_POSITION);
        menu.setHeaderTitle(((Note)getArticles().get(itemPosition)).getTitle());
        // Item ids 0, 1 and 2 are the cases handled in onContextItemSelected: delete, edit and
        // read.
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.BUTTON_DELETE));
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.BUTTON_EDIT));
        // Read is offered only for notes linked to an article id above zero.
        if (((Note)getArticles().get(itemPosition)).getArticleId()>0 ) {
            menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.BUTTON_READ));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                int position = (Integer) getRecyclerView().getTag(R.string.MENU_ARTICLE_POSITION);
                // Deletes at once, without the confirm dialog that the row's delete button shows.
                deleteArticle(position);
                break;
            case 1:
                int itemPos = (Integer) getRecyclerView().getTag(R.string.MENU_ARTICLE_POSITION);
                openEditor((Note)getArticles().get(itemPos));
                break;
            case 2:
                int ipos = (Integer) getRecyclerView().getTag(R.string.MENU_ARTICLE_POSITION);
                Note currentArticle = (Note)getArticles().get(ipos);
                int articleId = currentArticle.getArticleId();
                String content = currentArticle.getContent();
                String title = currentArticle.getTitle();
                Bundle args = new Bundle();
                // Same arguments that ArticleDetailFragment's title task passes, except that the
                // title here is the note's own title rather than one loaded from the catalogue.
                args.putInt("article_id", articleId);
                args.putString("article_title", title);
                args.putString(getString(R.string.ARTICLE_NOTE), content);
                showProgress(true);
                Fragment readerFragment = new ArticleTextFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                readerFragment.setArguments(args);
                transaction.replace(R.id.content_view, readerFragment, "content_fragment").addToBackStack(null).commit();
                break;
        }
        // Every item counts as handled, including ids outside the three cases.
        return true;
    }

}
