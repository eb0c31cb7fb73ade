/*
 * Shows the favorites screen: each time its view is built, favorites are loaded from SQLite on a
 * background AsyncTask, then either an empty-list text is shown or a FavoritesAdapter is attached.
 * The list, the RecyclerView and the adapter are reached by the adapter through this fragment's
 * getters, and the adapter both reads and removes from the list. The instance is retained across
 * configuration changes, and onDestroyView stops an unfinished load and the adapter's lookup.
 */
package ua.gardarix.bravivan.favorites;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.sqlite.SQLiteFavoritesRepository;

public class FavoritesFragment extends Fragment {
    
    /**
     * Filled by the background load and null before it ends; the adapter reads and mutates this
     * same list.
     */
    private List<ArticleData> favList;
    private RecyclerView rv;
    /**
     * Task of the current view, kept so onDestroyView can check whether it finished.
     */
    private GetFavoritesListAndSetAdapterAsync task;
    
    protected List<ArticleData> getFavList() {
        return favList;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The options menu callback is used to set the action bar subtitle.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorites, container, false);
        
        rv = v.findViewById(R.id.recyclerview_favorites);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        
        // A new task each time, since an AsyncTask instance can be executed only once.
        task = new GetFavoritesListAndSetAdapterAsync();
        task.execute();
        
        return v;
    }
    
    @Override
    public void onDestroyView() {
        // A load still running would end on a detached fragment: it is stopped with its progress
        // bar, and the next view loads again. So is the adapter's audio lookup.
        if (task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(false);
            ((MainActivity) getActivity()).displayProgressbar(false);
        }
        // The adapter is set only when the list had entries, so it may be absent here.
        if (getAdapter() != null) ((FavoritesAdapter) getAdapter()).dispose();
        super.onDestroyView();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getString(R.string.menu_favorites));
        }
    }
    
    /**
     * Returns null until a load ends with at least one favorite.
     */
    public RecyclerView.Adapter getAdapter() {
        return getRecyclerView().getAdapter();
    }
    
    public RecyclerView getRecyclerView() {
        return rv;
    }
    
    private class GetFavoritesListAndSetAdapterAsync extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected void onPreExecute() {
            ((MainActivity)FavoritesFragment.this.getActivity()).displayProgressbar(true);
            
            super.onPreExecute();
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; onPostExecute on the main thread then reads the assigned
            // list.
            favList = SQLiteFavoritesRepository.getInstance().getFavorites();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // An empty list gets no adapter; the view check covers a view already destroyed when
            // the load ends.
            if (favList.size() == 0) {
                if (getView() != null) {
                    TextView emptyList = getView().findViewById(R.id.textview_favorites_empty);
                    emptyList.setVisibility(View.VISIBLE);
                }
            } else {
                // The only place an adapter is attached, and it reads favList from this fragment.
                rv.setAdapter(new FavoritesAdapter(FavoritesFragment.this));
            }
            
            ((MainActivity)FavoritesFragment.this.getActivity()).displayProgressbar(false);
            
            super.onPostExecute(result);
        }
    }
}
