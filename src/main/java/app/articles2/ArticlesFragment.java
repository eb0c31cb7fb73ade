/*
 * Shows the stored favourites in a RecyclerView, loading them from FavoritesRepository on a
 * background AsyncTask each time the view is created. The task fills the articles field, which
 * ArticleAdapter reads for its count and rows, then on the main thread either reveals the empty
 * view or installs the adapter. MainActivity's progress indicator is shown before the load and
 * hidden when it ends or when the view goes mid-load. The instance is retained across
 * configuration changes, so its fields outlive a rebuilt view, yet every new view starts a fresh
 * load.
 */
package app.articles2;

import app.database.FavoritesRepository;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ArticlesFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Null until the first load finishes; written on the worker thread and read by ArticleAdapter
     * on the main thread.
     */
    private List articles;
    /**
     * Kept so onDestroyView can tell whether a load is still running and cancel it.
     */
    private AsyncTask<Void, Void, Void> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        ActionBar ab = ((MainActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setSubtitle(getString(R.string.title_articles));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.articles_fragment,
                viewGroup, false);
        recyclerView = view.findViewById(R.id.hymns_recycler_view);
        // Lets RecyclerView skip re-measuring itself when rows are removed, since the list's own
        // size does not depend on its contents.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Started here rather than in onCreate, so a view rebuilt after onDestroyView gets its own
        // load.
        loadTask = new LoadArticlesTask().execute();
        return view;

    }

    @Override
    public void onDestroyView() {
        // A load still running would end on a detached fragment: it is stopped with its progress,
        // and the next view loads again. So is the adapter's audio lookup.
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // With cancel(false) a running query may still finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so showArticles does not run.
            loadTask.cancel(false);
            ((MainActivity) getActivity()).showProgress(false);
        }
        if (getAdapter() != null) ((ArticleAdapter) getAdapter()).dispose();
        super.onDestroyView();
    }

    private class LoadArticlesTask extends AsyncTask<Void, Void, Void> {

        protected Void loadArticles(Void... voids) {
            // Runs on AsyncTask's worker thread; the list is handed over through the field, so no
            // result value is needed.
            articles = FavoritesRepository.getInstance().getFavorites();
            return null;
        }

        protected void showArticles(Void v) {
            // The adapter is set only for a non-empty list, so getAdapter returns null while
            // nothing is shown. Since the adapter reads articles, it never sees the list before
            // the load.
            if (articles.size() == 0) {
                if (getView() != null)
                    getView().findViewById(R.id.empty_view)
                            .setVisibility(View.VISIBLE);
            } else
                recyclerView.setAdapter(new ArticleAdapter(ArticlesFragment.this));
            (((MainActivity) getActivity())).showProgress(false);
            super.onPostExecute(v);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadArticles(voids);
        }

        @Override
        protected void onPostExecute(Void v) {
            showArticles(v);
        }

        @Override
        protected void onPreExecute() {
            (((MainActivity) getActivity())).showProgress(true);
            super.onPreExecute();
        }

    }

    public RecyclerView.Adapter getAdapter() {
        return getRecyclerView().getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected List getArticles() {
        return articles;
    }

}
