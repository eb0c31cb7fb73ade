/*
 * Builds the labels of the app's root menu, maps each label to an icon and acts on a tapped label.
 * All three static methods compare against the same localized resource strings, so a label from
 * getList gets its icon and action only if getIcon and performOnClickAction test the same string.
 * The short list is fixed, while the full list also includes category names read from the
 * database. A tap can open an external store or app intent, hand ad removal to the activity, or
 * build a fragment through RootFragmentFactory and show it in MainActivity.
 */
package ua.gardarix.bravivan.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ua.gardarix.bravivan.Ad;
import ua.gardarix.bravivan.BaseActivity;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;
import ua.gardarix.bravivan.util.Locale;
import ua.gardarix.bravivan.util.Utils;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class RootMenuManager {
    /**
     * Selectors for getList; any value other than SHORT_LIST produces the full list.
     */
    public static final int FULL_LIST = 0;
    public static final int SHORT_LIST = 1;

    private RootMenuManager(){

    }

    /**
     * Builds a new list on every call. The short list always has eight entries. The full list's
     * length depends on the database and the locale. In both lists the next-to-last entry is the
     * quiz label when Ad.isGodModeOn is true and the remove-ads label otherwise, and the rate
     * entry is always last.
     */
    public static List<String> getList(Context context, int listType){
        List<String> list;
        if(listType == SHORT_LIST){
            list = new ArrayList<>();
            list.add(context.getString(R.string.category_all_plants));
            list.add(context.getString(R.string.diseases_and_bugs));
            list.add(context.getString(R.string.calendar));
            list.add(context.getString(R.string.menu_plant_manager));
            list.add(context.getString(R.string.menu_notepad));
            list.add(context.getString(R.string.menu_favorites));
            if(Ad.isGodModeOn(context))
                list.add(context.getString(R.string.menu_quiz));
            else
                list.add(context.getString(R.string.action_remove_ads));
            list.add(context.getString(R.string.menu_rate));
        }
        else {
            list = new LinkedList<>();
            list.add(context.getString(R.string.category_all_plants));
            list.add(context.getString(R.string.category_families));
            // Root category names from the repository go between the families entry and the
            // calendar entry.
            List<String> from_db = SQLiteStructureRepository.getInstance().getRootCategories();

            // Takes the calendar label out of the database names so it can be appended at a fixed
            // place after all of them without appearing twice; remove(Object) drops only the first
            // matching entry.
            from_db.remove(context.getString(R.string.calendar));

            list.addAll(from_db);

            list.add(context.getString(R.string.calendar));
            // The audio entry is added only when the locale string is exactly "ru-RU".
            if (Locale.getLocale().equals("ru-RU"))
                list.add(context.getString(R.string.menu_audio));
            list.add(context.getString(R.string.menu_plant_manager));
            list.add(context.getString(R.string.menu_notepad));
            list.add(context.getString(R.string.menu_favorites));
            if(Ad.isGodModeOn(context))
                list.add(context.getString(R.string.menu_quiz));
            else
                list.add(context.getString(R.string.action_remove_ads));
            list.add(context.getString(R.string.menu_rate));
        }
        return list;
    }

    /**
     * Tests the title against each label in turn and returns the drawable of the first match. Any
     * title that matches no label, such as a database category name not listed here, falls back to
     * flower19. Both settings actions share ic_settings. The title must be non-null, because
     * equals is called on it.
     */
    public static int getIcon(String title, Context context){
        if(title.equals(context.getString(R.string.menu_all_plants)))
            return R.drawable.ic_all_plants;
        if(title.equals(context.getString(R.string.menu_fruits_berries)))
            return R.drawable.apple;
        if(title.equals(context.getString(R.string.menu_families)))
            return R.drawable.structure;
        if(title.equals(context.getString(R.string.menu_garden_plants)))
            return R.drawable.ic_outdoor_plants;
        if(title.equals(context.getString(R.string.menu_home_plants)))
            return R.drawable.ic_indoor_plants;
        if(title.equals(context.getString(R.string.menu_vegetables)))
            return R.drawable.ic_vegetables;
        if(title.equals(context.getString(R.string.menu_diseases)))
            return R.drawable.ic_bacteria;
        if(title.equals(context.getString(R.string.menu_bugs)))
            return R.drawable.ic_bug;
        if(title.equals(context.getString(R.string.menu_favorites)))
            return R.drawable.ic_heart;
        if(title.equals(context.getString(R.string.menu_notepad)))
            return R.drawable.ic_notebook;
        if(title.equals(context.getString(R.string.menu_homepage)))
            return R.drawable.home;
        if(title.equals(context.getString(R.string.action_settings)))
            return R.drawable.ic_settings;
        if(title.equals(context.getString(R.string.action_reminder_settings)))
            return R.drawable.ic_settings;
        if(title.equals(context.getString(R.string.menu_audio)))
            return R.drawable.audio;
        if(title.equals(context.getString(R.string.calendar)))
            return R.drawable.ic_calendar;
        if(title.equals(context.getString(R.string.menu_plant_manager))){
            return R.drawable.ic_clock;
        }
        if(title.equals(context.getString(R.string.menu_add_reminder))){
            return R.drawable.ic_add_alert; }
        if(title.equals(context.getString(R.string.menu_reminders))){
            return R.drawable.ic_reminders;
        }
        if(title.equals(context.getString(R.string.menu_reminders_calendar))){
            return R.drawable.ic_calendar2;
        }
        if(title.equals(context.getString(R.string.diseases_and_bugs))){
            return R.drawable.menu_disease_bug;
        }
        if(title.equals(context.getString(R.string.menu_quiz))){
            return R.drawable.ic_quiz;
        }
        if(title.equals(context.getString(R.string.menu_rate))){
            return R.drawable.ic_star;
        }
        if(title.equals(context.getString(R.string.action_remove_ads))){
            return R.drawable.ic_no_ads;}
        return R.drawable.flower19;
    }

    /**
     * The quiz, rate and remove-ads labels are checked first and each returns early. Every other
     * title goes to RootFragmentFactory, and nothing happens if the factory returns null for it.
     */
    public static void performOnClickAction(String title, FragmentActivity activity){
        if(title.equals(activity.getString(R.string.menu_quiz))){
            // Launches the companion quiz app if it is installed. Otherwise it opens that app's
            // store page through a market: URI, and falls back to the web store URL when no
            // activity handles market:.
            if(Utils.isPackageInstalled("ua.gardarix.floristxquiz", activity.getPackageManager()))
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("ua.gardarix.floristxquiz"));
            else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "ua.gardarix.floristxquiz")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "ua.gardarix.floristxquiz")));
                }
            }
            return;
        }
        if(title.equals(activity.getString(R.string.menu_rate))){
            // Uses the same market-then-web fallback, but with this app's own package name so the
            // user lands on its store page.
            String package_name = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
            } catch (android.content.ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
            }
            return;
        }
        if(title.equals(activity.getString(R.string.action_remove_ads))){
            // Only a BaseActivity can handle ad removal; in any other activity the tap is ignored.
            if(activity instanceof BaseActivity)
            ((BaseActivity)activity).onRemoveAdsClicked();
            return;
        }
        Fragment fragment = (new RootFragmentFactory(activity)).getFragment(title);
        if(fragment == null)
            return;

        // Inside MainActivity, the fragment receives the title under tag_category and replaces the
        // content of main_frame. It is added to the back stack so Back returns to the previous
        // screen. The four animations are enter, exit, pop-enter and pop-exit.
        if(activity instanceof MainActivity) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString(activity.getString(R.string.tag_category), title);
            fragment.setArguments(args);
            transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_left,
                    R.animator.slide_out_right);
            transaction.replace(R.id.main_frame, fragment).addToBackStack(null).commit();
        }
        else {
            // Outside MainActivity, the fragment instance is not shown. MainActivity is started
            // with action "open category" and receives the fragment's class name and the title as
            // extras.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setAction("open category");
            intent.putExtra(activity.getString(R.string.tag_root_menu_action), fragment.getClass().getName());
            intent.putExtra(activity.getString(R.string.tag_category), title);
            activity.startActivity(intent);
        }
    }
}
