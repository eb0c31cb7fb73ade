/*
 * Base for grid menus shown either inside the main frame or as a dialog; subclasses supply the
 * chapter titles, column count and layout. generateMenu loads the chapters on an io thread. Then,
 * on the main thread, it sizes tiles from the RecyclerView's current height, installs a
 * GridLayoutManager and the adapter from getAdapter, and hides the activity's progress bar. It
 * runs once after the first layout pass, when the height is known, and again on every resume.
 */
package ua.gardarix.bravivan.navigation;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public abstract class GridMenuFragment extends DialogFragment {
    private RecyclerView gridRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so fields set by subclasses in onCreate outlive
        // rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getFragmentLayout(), container, false);
        gridRecyclerView = rootView.findViewById(R.id.grid_menu_recyclerview);
        // The RecyclerView's height is 0 before its first layout, so the tile height is computed
        // only from this callback. The listener removes itself so it fires just once; before Jelly
        // Bean only the older method name exists.
        gridRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    gridRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else gridRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                generateMenu();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        generateMenu();
    }

    /**
     * The default uses getActivity() rather than its activity argument; subclasses override this
     * to choose a different adapter.
     */
    GridMenuRecyclerAdapter getAdapter(FragmentActivity activity, List<String> chapters, int minHeight) {
        return new GridMenuRecyclerAdapter(getActivity(), chapters, minHeight);
    }

    /**
     * synchronized only covers building and subscribing the chain; the lambda below runs later on
     * the main thread.
     */
    private synchronized void generateMenu() {
        Observable.fromCallable(this::getChapters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapters -> {
                    // Rows round up, so partial rows count: 5 chapters in 2 columns gives
                    // ceil(2.5) = 3 rows.
                    int rowNumber = (int) Math.ceil((float) chapters.size() / (float) getColumnsNumber());
                    // The grid height, less a fixed 55 px, is split evenly between rows: a 1000 px
                    // grid with 3 rows gives (1000 - 55) / 3 = 315 px per tile.
                    int minHeight = (gridRecyclerView.getHeight() - 55) / rowNumber;
                    gridRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getColumnsNumber()));
                    GridMenuRecyclerAdapter adapter = getAdapter(getActivity(), chapters, minHeight);
                    gridRecyclerView.setAdapter(adapter);
                    ((MainActivity) getActivity()).displayProgressbar(false);
                }, error -> Timber.e(error, "Error generating main menu"));
    }

    protected abstract List<String> getChapters();

    protected abstract int getColumnsNumber();

    protected abstract int getFragmentLayout();
}
