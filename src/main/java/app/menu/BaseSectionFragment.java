/*
 * The section list of a category. The section name comes from the arguments under the
 * R.string.category_name key; onSectionChanged loads the category's subcategories from
 * CatalogRepository on a background scheduler and shows them in a ListView through a
 * DateListAdapter whose mode is the section name. A tapped row goes to openSection, which by
 * default opens the row's ArticleListFragment with the section as its "parent". Subclasses such as
 * SectionFragment change the name and the screen a row opens.
 */
package app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.database.CatalogRepository;
import app.logging.AppLogger;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ua.gardarix.bravivan.R;

public class BaseSectionFragment extends Fragment {
    private ListView listView;
    private String sectionName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        listView = view.findViewById(android.R.id.list);
        listView.setOnItemClickListener((parent, row, position, id) ->
                openSection((String) parent.getItemAtPosition(position)));

        Bundle args = getArguments();
        onSectionChanged(args == null ? null : args.getString(getString(R.string.category_name)));
        return view;
    }

    /**
     * Loads the subcategories of the named section off the main thread and lists them.
     */
    void onSectionChanged(String sectionName) {
        this.sectionName = sectionName;
        setSubtitle(sectionName);
        Single.fromCallable(() -> (List) CatalogRepository.getInstance().getSubcategories(sectionName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSections,
                        throwable -> AppLogger.logError(throwable, "Error loading sections list."));
    }

    private void showSections(List items) {
        // The load may end after the view is gone.
        if (getActivity() == null || listView == null) return;
        listView.setAdapter(new DateListAdapter(getActivity(), R.layout.poi_menu_item, items, sectionName));
    }

    /**
     * Opens the articles of a section row, with this list's section as their parent.
     */
    void openSection(String row) {
        Bundle args = new Bundle();
        args.putString(getString(R.string.category_name), row);
        args.putString("parent", sectionName);

        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_view, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void setSubtitle(String title) {
        if (!(getActivity() instanceof AppCompatActivity)) return;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(title);
    }
}
