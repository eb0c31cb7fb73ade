/*
 * Base dialog fragment that fills a RecyclerView grid with string items from a subclass and
 * stretches the rows to fill the grid height. Subclasses supply the layout, the items and the
 * column count, and they may swap the adapter through createAdapter. onCreateView waits for the
 * first layout pass, then loadItems calls provideItems on a background scheduler and hands the
 * result to populateGrid on the main thread. onResume starts the same load again.
 */
package app.menu;

import app.logging.AppLogger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public abstract class GridMenuFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private final CompositeDisposable loads = new CompositeDisposable();

    protected abstract int getLayoutResId();

    protected abstract List provideItems();

    protected abstract int getColumnCount();

    private void populateGrid(List<String> items) {
        // The row count is rounded up so a partial last row still counts: 5 items in 2 columns
        // give 3 rows, and a 955-pixel grid then gives (955 - 55) / 3 = 300 per row. The list must
        // not be empty, since rowCount is the divisor.
        int rowCount = (int) Math.ceil((float) items.size() / getColumnCount());
        int rowHeight = (recyclerView.getHeight() - 55) / rowCount;

        // This runs on the main thread after recyclerView has been measured. The host from
        // getActivity() must also be a MainActivity for the ads call below.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getColumnCount()));
        MenuGridAdapter adapter = createAdapter(getActivity(), items, rowHeight);
        recyclerView.setAdapter(adapter);

        ((MainActivity) getActivity()).setAdsVisible(false);
    }

    MenuGridAdapter createAdapter(FragmentActivity activity, List items, int rowHeight) {
        return new MenuGridAdapter(getActivity(), items, rowHeight);
    }

    private static void logLoadError(Throwable error) {
        AppLogger.logError(error, "Error generating main menu");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The row height depends on the grid's height, so load the items once it has been laid out
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the load run once per created view rather than
                // on every later layout pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadItems();
            }
        });

        return view;
    }

    private synchronized void loadItems() {
        // The callable runs off the main thread, and synchronized only covers building the
        // subscription. Load errors go to logLoadError and never reach the grid. A load still
        // running when the view is destroyed is dropped; the next view loads again.
        loads.add(Observable.fromCallable(this::provideItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> populateGrid(items), throwable -> logLoadError(throwable)));
    }

    @Override
    public void onDestroyView() {
        loads.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }
}
