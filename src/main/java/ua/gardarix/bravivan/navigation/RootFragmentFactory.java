/*
 * Maps a menu title to the screen it opens by comparing it in turn with localised string
 * resources. Most titles yield a new fragment for the caller to show. The two settings titles
 * instead start EditPreferences directly and return null, so callers must handle null. Any other
 * title is treated as a category name: a ListMenuFragment is made if the repository has
 * subcategories for it, otherwise an ArticlesMenuFragment.
 */
package ua.gardarix.bravivan.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ua.gardarix.bravivan.EditPreferences;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.favorites.FavoritesFragment;
import ua.gardarix.bravivan.manager.ReminderEditorFragment;
import ua.gardarix.bravivan.manager.ReminderListFragment;
import ua.gardarix.bravivan.manager.calendar.ReminderCalendarFragment;
import ua.gardarix.bravivan.notes.NotebookFragment;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;

public class RootFragmentFactory {
    private Activity context;

    public RootFragmentFactory(Activity context) {
        this.context = context;
    }

    public Fragment getFragment(String title) {
        Fragment fragment;
        // title must be non-null; comparisons use the current locale's strings, so a title from
        // another language falls to the last branch.
        if (title.equals(context.getString(R.string.menu_all_plants))) {
            fragment = new ArticlesMenuFragment();
        } else if (title.equals(context.getString(R.string.menu_homepage))) {
            fragment = new MainMenuFragment();
        } else if (title.equals(context.getString(R.string.action_settings))) {
            Intent intent = new Intent(context, EditPreferences.class);
            context.startActivity(intent);
            return null;
        } else if (title.equals(context.getString(R.string.menu_favorites))) {
            fragment = new FavoritesFragment();
        } else if (title.equals(context.getString(R.string.menu_notepad))) {
            fragment = new NotebookFragment();
        } else if (title.equals(context.getString(R.string.menu_audio))) {
            fragment = new AudioListMenuFragment();
        } else if (title.equals(context.getString(R.string.menu_plant_manager))) {
            fragment = new PlantManagerMenuFragment();
        } else if (title.equals(context.getString(R.string.menu_add_reminder))) {
            fragment = ReminderEditorFragment.getInstance(context.getApplicationContext(), null);
        } else if (title.equals(context.getString(R.string.menu_reminders))) {
            fragment = ReminderListFragment.newInstance();
        } else if (title.equals(context.getString(R.string.menu_reminders_calendar))) {
            fragment = ReminderCalendarFragment.newInstance();
        } else if (title.equals(context.getString(R.string.action_reminder_settings))) {
            Intent intent = new Intent(context, EditPreferences.class);
            Bundle bundle = new Bundle();
            bundle.putString("preference screen", "prefs_reminders");
            intent.putExtras(bundle);
            // Only this settings branch adds FLAG_ACTIVITY_NEW_TASK and the reminders screen
            // extra; the general settings branch above sets neither.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return null;
        } else {
            // The category lookup runs on the calling thread: a title with one or more
            // subcategories opens a ListMenuFragment, and one with none opens an
            // ArticlesMenuFragment.
            fragment = SQLiteStructureRepository.getInstance().getCategories(title).size() > 0 ?
                    new ListMenuFragment() :
                    new ArticlesMenuFragment();
        }
        return fragment;
    }
}
