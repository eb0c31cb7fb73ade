/*
 * Shared logic for the main navigation. buildMenu produces the ordered titles of a menu, iconFor
 * picks a drawable for each title, and handleClick turns a chosen title into an action. All three
 * identify entries by their localised display text rather than by an id, so a title's string must
 * be the same in the list, the icon lookup and FragmentFactory. handleClick deals with store links
 * and restore itself and hands every other title to FragmentFactory. It then either swaps the
 * content fragment inside MainActivity or forwards the request to MainActivity by intent.
 */
package app.menu;

import app.database.CatalogRepository;

import utils.Language;
import utils.StringResources;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.theme.ConnectivityUtils;
import app.theme.NavigationHost;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public abstract class MenuHelper {

    /**
     * Checks the titles in a fixed order and returns the first match. Any string without a
     * dedicated icon, such as a category name not listed here, gets ic_leaf_filled. Example: the
     * watering title returns the water drop drawable. Both settings titles share
     * round_settings_24.
     */
    public static int iconFor(String str, Context context){
        if (str.equals(context.getString(R.string.title_by_letters))) {
            return R.drawable.ic_baseline_sort_by_alpha_24;

        }else if (str.equals(context.getString(R.string.title_watering))) {
            return R.drawable.baseline_water_drop_black_24;

        }else if (str.equals(context.getString(R.string.title_plug))) {
            return R.drawable.ic_baseline_power_plug_24;

        }else if (str.equals(context.getString(R.string.title_lightness))) {
            return R.drawable.ic_lightning;

        }else if (str.equals(context.getString(R.string.title_temperature))) {
            return R.drawable.ic_thermometer;

        }else if (str.equals(context.getString(R.string.title_tillandsia))) {
            return R.drawable.ic_tillandsia;

        }else if (str.equals(context.getString(R.string.title_orchids))) {
            return R.drawable.orchid;

        }else if (str.equals(context.getString(R.string.title_general))) {
            return R.drawable.outline_grid_view_black_24dp;

        }else if (str.equals(context.getString(R.string.title_articles))) {
            return R.drawable.round_stars_24;

        }else if (str.equals(context.getString(R.string.title_categories))) {
            return R.drawable.round_category_24;

        }else if (str.equals(context.getString(R.string.title_family))) {
            return R.drawable.ic_person_active_24;

        }else if (str.equals(context.getString(R.string.title_settings))) {
            return R.drawable.round_settings_24;

        }else if (str.equals(context.getString(R.string.title_reminder_notification_settings))) {
            return R.drawable.round_settings_24;

        }else if (str.equals(context.getString(R.string.title_faq))) {
            return R.drawable.ic_help_outline_black_24p;

        }else if (str.equals(context.getString(R.string.title_other))) {
            return R.drawable.round_more_horiz_24;

        }else if (str.equals(context.getString(R.string.title_toolbox))) {
            return R.drawable.baseline_toolbox_24;

        }else if (str.equals(context.getString(R.string.title_reminder))) {
            return R.drawable.ic_feed_marker;

        }else if (str.equals(context.getString(R.string.title_reminder_list))) {
            return R.drawable.list_table;

        }else if (str.equals(context.getString(R.string.title_settings_reminder))) {
            return R.drawable.ic_settings_reminder;

        }else if (str.equals(context.getString(R.string.title_glossary))) {
            return R.drawable.round_library_books_24;

        }else if (str.equals(context.getString(R.string.title_quiz))) {
            return R.drawable.round_quiz_24;

        }else if (str.equals(context.getString(R.string.title_rate))) {
            return R.drawable.round_star_rate_24;

        }else if (str.equals(context.getString(R.string.title_restore))) {
            return R.drawable.round_restore_24;

        }else {
            return R.drawable.ic_leaf_filled;

        }
    }
    /**
     * A category of 1 gives a fixed short menu, and every other value builds the full menu with
     * the repository's root categories in the middle. Example for category 1 with ads allowed:
     * favourites, glossary, other, toolbox, categories, articles, quiz, rate, which is eight
     * entries. The raw List return type leaves callers with an unchecked list of Strings.
     */
    public static List buildMenu(Context context, int category) {
        List<String> list;
        if (category == 1) {
            list = new ArrayList<>();
            list.add(context.getString(R.string.title_favourites));
            list.add(context.getString(R.string.title_glossary));
            list.add(context.getString(R.string.title_other));
            list.add(context.getString(R.string.title_toolbox));
            list.add(context.getString(R.string.title_categories));
            list.add(context.getString(R.string.title_articles));

            // Quiz and restore share one slot, chosen by ConnectivityUtils.isAdsAllowed, so the
            // menu length is the same either way.
            if (ConnectivityUtils.isAdsAllowed(context))
                list.add(context.getString(R.string.title_quiz));
            else
                list.add(context.getString(R.string.title_restore));

            list.add(context.getString(R.string.title_rate));
        } else {
            list = new LinkedList<>();
            list.add(context.getString(R.string.title_favourites));
            list.add(context.getString(R.string.title_favourites_categories));
            // Root categories keep the order the repository returns them in.
            List<String> categories = CatalogRepository.getInstance().getRootCategories();
            // This category is always placed after the others
            categories.remove(context.getString(R.string.title_other));
            list.addAll(categories);
            // This is added unconditionally, so "other" appears even when the repository did not
            // return it. List.remove above drops only its first occurrence.
            list.add(context.getString(R.string.title_other));
            // FAQ is added only when Language.getLanguage() is exactly "ru-RU". Every other
            // language skips it, which shifts the following entries up by one.
            if (Language.getLanguage().equals("ru-RU")) {
                list.add(context.getString(R.string.title_faq));
            }

            list.add(context.getString(R.string.title_toolbox));
            list.add(context.getString(R.string.title_categories));
            list.add(context.getString(R.string.title_articles));

            if (ConnectivityUtils.isAdsAllowed(context))
                list.add(context.getString(R.string.title_quiz));
            else
                list.add(context.getString(R.string.title_restore));

            list.add(context.getString(R.string.title_rate));
        }
        return list;
    }

    /**
     * Quiz, rate and restore are handled here and never reach FragmentFactory, which has no branch
     * for them and would otherwise look them up as catalog categories.
     */
    public static void handleClick(String title, androidx.fragment.app.FragmentActivity activity) {
        if (title.equals(activity.getString(R.string.title_quiz))) {
            Intent intent;

            // An installed quiz app is started through its launch intent. Otherwise the store app
            // page is tried first, and the web page is the fallback when nothing handles the
            // market URI.
            if (StringResources.isPackageInstalled("ua.gardarix.floristxquiz", activity.getPackageManager())) {
                intent = activity.getPackageManager().getLaunchIntentForPackage("ua.gardarix.floristxquiz");
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "ua.gardarix.floristxquiz")));
                    // Returning here means the shared startActivity below only runs for the launch
                    // intent or the web fallback.
                    return;
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "ua.gardarix.floristxquiz"));
                }
            }

            activity.startActivity(intent);
        } else if (title.equals(activity.getString(R.string.title_rate))) {
            // Points at this app's own store page, with the same market-then-web fallback as the
            // quiz branch.
            final String appPackageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (title.equals(activity.getString(R.string.title_restore))) {
            // An activity that does not implement NavigationHost ignores the restore title without
            // any feedback.
            if (activity instanceof NavigationHost) {
                NavigationHost host = (NavigationHost) activity;
                host.restorePurchases();
            }
        } else {
            FragmentFactory fragmentFactory = new FragmentFactory(activity);
            Fragment nextFragment = fragmentFactory.createFragment(title);

            // Null from FragmentFactory means it already started an activity, such as preferences
            // or notification settings, so there is nothing to show.
            if (nextFragment == null) return;
            // Outside MainActivity the fragment instance is not used. Only its class name and the
            // title are sent in the "open category" intent, so any state set on this instance is
            // lost.
            if (!(activity instanceof MainActivity)) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setAction("open category");
                intent.putExtra(activity.getString(R.string.category_class), nextFragment.getClass().getName());
                intent.putExtra(activity.getString(R.string.category_name), title);
                activity.startActivity(intent);
            } else {
                androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                // The title goes into the arguments under the category_name key, which
                // ArticleListFragment reads back in onCreateView.
                Bundle args = new Bundle();
                args.putString(activity.getString(R.string.category_name), title);
                nextFragment.setArguments(args);
                transaction.setCustomAnimations(R.animator.material_open_enter, R.animator.material_open_exit,
                        R.animator.material_close_enter, R.animator.material_close_exit);
                transaction.replace(R.id.content_view, nextFragment).addToBackStack(null).commit();
            }
        }
    }
}
