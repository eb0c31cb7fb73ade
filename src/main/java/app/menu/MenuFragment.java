/*
 * Builds the toolbox submenu as a two-column grid on the top_menu layout, listing four
 * reminder-related titles taken from string resources. The titles array is only filled in
 * onCreate, and the base GridMenuFragment reads it back through provideItems, so the grid must not
 * ask for items before onCreate has run.
 */
package app.menu;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import java.util.Arrays;
import java.util.List;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class MenuFragment extends GridMenuFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // This order is the grid order, and each of these four strings matches a branch in
        // FragmentFactory.createFragment.
        titles = new String[] {getString(R.string.title_reminder), getString(R.string.title_reminder_list), getString(R.string.title_settings_reminder), getString(R.string.title_reminder_notification_settings)};
    }

    private String[] titles;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        androidx.appcompat.app.ActionBar toolbar = ((MainActivity) getActivity()).getSupportActionBar();
        // When MainActivity's getSupportActionBar() returns null, the toolbar title step is skipped.
        if (toolbar == null) return;
        toolbar.setSubtitle(getString(R.string.title_toolbox));
    }

    @Override
    MenuGridAdapter createAdapter(androidx.fragment.app.FragmentActivity context, List itemStrings, int rowHeight) {
        return new MenuGridAdapter(context, itemStrings, rowHeight);
    }

    @Override
    protected List<String> provideItems() {
        // Arrays.asList wraps the array in a fixed-size list, so callers cannot add or remove
        // entries through it.
        return Arrays.asList(titles);
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.top_menu;
    }
}
