/*
 * Two-column grid for the plant manager section with four fixed entries: add reminder, reminders,
 * reminders calendar and reminder settings. The titles come from the same string resources
 * RootFragmentFactory compares titles against. The action bar subtitle is set to the section name
 * when the options menu is built.
 */
package ua.gardarix.bravivan.navigation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class PlantManagerMenuFragment extends GridMenuFragment {
    private String[] chapters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the subtitle is set.
        setHasOptionsMenu(true);
        // Built in onCreate because getString needs an attached context; the array order is the
        // tile order.
        chapters = new String[] {getString(R.string.menu_add_reminder), getString(R.string.menu_reminders),
                getString(R.string.menu_reminders_calendar), getString(R.string.action_reminder_settings)};
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(getString(R.string.menu_plant_manager));
    }

    @Override
    GridMenuRecyclerAdapter getAdapter(FragmentActivity activity, List<String> chapters, int minHeight) {
        return new GridMenuRecyclerAdapter(activity, chapters, minHeight);
    }

    @Override
    protected List<String> getChapters() {
        // Arrays.asList returns a fixed-size view of the array, not a copy.
        return Arrays.asList(chapters);
    }

    @Override
    protected int getColumnsNumber() {
        return 2;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.plant_manager;
    }
}
