/*
 * Maps a menu title to the screen it opens by comparing it against localised string resources in a
 * fixed order. Most titles yield a new Fragment for the caller to show. Settings-type titles start
 * an activity here and return null, so callers must treat null as already handled. Any title that
 * matches no resource is treated as a catalog category name and resolved through
 * CatalogRepository.
 */
package app.menu;

import app.tools.ReminderSettingsFragment;

import app.database.CatalogRepository;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.reminders.ReminderFragment;
import app.reminders.ReminderListFragment;
import app.articles2.ArticlesFragment;

import ua.gardarix.bravivan.EditPreferences;
import ua.gardarix.bravivan.R;

public class FragmentFactory {

    /**
     * Used both to read the comparison strings and to launch activities, so it has to be a live
     * Activity.
     */
    private Activity activity;

    public FragmentFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * The match is exact and case-sensitive via equals, so a null title throws
     * NullPointerException at the first comparison.
     */
    public Fragment createFragment(String title) {

        Fragment fragment;
        if (title.equals(activity.getString(R.string.title_by_letters))) {
            fragment = new ArticleListFragment();

        } else if (title.equals(activity.getString(R.string.title_family))) {
            fragment = new app.menu.MainMenuFragment();

        } else if (title.equals(activity.getString(R.string.title_settings))) {
            // Preferences open as a separate activity, so there is no fragment to return.
            activity.startActivity(new Intent(activity, EditPreferences.class));
            return null;
        } else if (title.equals(activity.getString(R.string.title_articles))) {
            fragment = new ArticlesFragment();
        } else if (title.equals(activity.getString(R.string.title_categories))) {
            fragment = new app.articles.ArticleListFragment();
        } else if (title.equals(activity.getString(R.string.title_faq))) {
            fragment = new SectionFragment();
        } else if (title.equals(activity.getString(R.string.title_toolbox))) {
            fragment = new MenuFragment();
        } else if (title.equals(activity.getString(R.string.title_reminder))) {
            fragment = ReminderFragment.newInstance(activity.getApplicationContext(), null);
        } else if (title.equals(activity.getString(R.string.title_reminder_list))) {
            fragment = ReminderListFragment.newInstance();
        } else if (title.equals(activity.getString(R.string.title_settings_reminder))) {
            fragment = ReminderSettingsFragment.newInstance();
        } else if (title.equals(activity.getString(R.string.title_reminder_notification_settings))) {
            // From Android 8.0 the system offers per-channel notification settings, so this opens
            // the system settings page for the channel with this id in this app's package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "bravivan-reminders");
                activity.startActivity(intent);
                return null;
            } else {
                // Older versions have no notification channels, so the app's own preferences
                // activity opens instead, with a screen key passed in its extras.
                Intent intent = new Intent(activity, EditPreferences.class);
                Bundle bundle = new Bundle();
                bundle.putString("preference screen", "prefs_reminders");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return null;
            }
        } else {
            // Categories with subcategories open a section, others the article list
            CatalogRepository catalogRepository = CatalogRepository.getInstance();
            List<String> subcategories = catalogRepository.getSubcategories(title);
            // Example: a category whose lookup returns two subcategories gets a
            // BaseSectionFragment, and one with an empty list gets an ArticleListFragment.
            if (subcategories.size()>0){
                fragment = new BaseSectionFragment();
            }else {
                fragment = new ArticleListFragment();
            }
        }

        return fragment;
    }
}
