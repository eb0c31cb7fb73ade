package ua.gardarix.bravivan.navigation;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ua.gardarix.bravivan.R;

/**
 * Adds submenus for grouped entries. Every other title goes to the base click handling.
 */
class MainMenuShortenedAdapter extends GridMenuRecyclerAdapter {
    FragmentActivity activity;

    MainMenuShortenedAdapter(FragmentActivity activity, List<String> chapters, int minHeight) {
        super(activity, chapters, minHeight);
        this.activity = activity;
    }

    @Override
    void onItemClick(View v) {
        TextView tv = v.findViewById(R.id.grid_item_text);
        String title = tv.getText().toString();
        // "All plants" opens a dialog of the four plant groups. "Diseases and bugs" opens a dialog
        // of the two pest groups.
        if (title.equals(activity.getString(R.string.menu_all_plants))) {
            ArrayList<String> menuEntries = new ArrayList<>();
            menuEntries.add(activity.getString(R.string.menu_home_plants));
            menuEntries.add(activity.getString(R.string.menu_garden_plants));
            menuEntries.add(activity.getString(R.string.menu_vegetables));
            menuEntries.add(activity.getString(R.string.menu_fruits_berries));
            DialogFragment dialogFragment = MainMenuSubmenuFragment.newInstance(menuEntries);
            // The "dialog" tag is what the base onItemClick looks for to dismiss the submenu after
            // a choice.
            dialogFragment.show(activity.getSupportFragmentManager(), "dialog");
        } else if (title.equals(activity.getString(R.string.diseases_and_bugs))) {
            ArrayList<String> menuEntries = new ArrayList<>();
            menuEntries.add(activity.getString(R.string.menu_bugs));
            menuEntries.add(activity.getString(R.string.menu_diseases));
            DialogFragment dialogFragment = MainMenuSubmenuFragment.newInstance(menuEntries);
            dialogFragment.show(activity.getSupportFragmentManager(), "dialog");
        } else {
            super.onItemClick(v);
        }
    }
}
