/*
 * Drives the home menu end to end under Robolectric. Each test starts the main activity with the
 * sample catalog and acts as a user does: it taps tiles, submenu dialogs and list rows, presses
 * back, and checks which fragment is shown. The static helpers wrap those steps and poll the main
 * looper through TestApp.idle, because the catalog loads in the background and screens fill in
 * later. Preferences written by pref must be set before TestApp.startMain so the menu is built
 * with them. Tests that swap global hooks (the RxJava io scheduler, a Timber tree, the billing
 * owned-items set) restore them in finally blocks.
 */
package app.menu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import timber.log.Timber;

import app.article.ArticleTextFragment;
import app.articles2.ArticlesFragment;
import app.database.DatabaseCopier;
import app.database.DatabaseManager;
import app.reminders.ReminderFragment;
import app.reminders.ReminderListFragment;
import app.theme.ConnectivityUtils;
import app.tools.ReminderSettingsFragment;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

/** The jobs of issue 9, run from the start on the sample catalog (the app's language is ru-RU). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * Package name of the separate quiz app; the quiz tests install a package by this name, or
     * leave it out, and compare the started intent against it.
     */
    private static final String QUIZ = "ua.gardarix.floristxquiz";

    /**
     * Writes one default shared preference. Only Boolean and String values are handled: any other
     * value is cast to String and throws ClassCastException.
     */
    static void pref(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // commit rather than apply: the write is finished before the method returns, so a
        // following TestApp.startMain already reads the new value.
        editor.commit();
    }

    /** Lets the app work until the condition holds: the catalog loads on a background thread. */
    static void await(java.util.function.BooleanSupplier condition) {
        // Runs at most 100 idle passes. When the condition still fails, the loop just ends without
        // asserting, and the caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) TestApp.idle();
    }

    /**
     * Reads the label of each tile the grid has attached as a child view, in on-screen order. It
     * waits for at least one child first, because the grid fills only after the background load;
     * tiles the adapter holds but has not attached are not counted.
     */
    static List<String> labels(View root) {
        RecyclerView grid = root.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() > 0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.menuItemLabel)).getText().toString());
        }
        return labels;
    }

    /**
     * Returns the decor view of the dialog fragment tagged "dialog", or null when no such fragment
     * exists or it is not visible. A null result is how the tests check that the submenu closed
     * after a choice.
     */
    static View submenu(MainActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog == null || !dialog.isVisible() ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /** Taps the tile showing the text and returns the screen shown then. */
    static Fragment open(MainActivity activity, String text) {
        TestApp.tap(TestApp.find(activity, text));
        return TestApp.shown(activity);
    }

    static void back(MainActivity activity) {
        // The idle after back lets the fragment pop run before callers read the shown screen.
        activity.onBackPressed();
        TestApp.idle();
    }

    static ListView list(MainActivity activity) {
        // Looks up the standard android list id in whichever fragment is shown; the result is null
        // when that screen has no such list.
        return TestApp.shown(activity).getView().findViewById(android.R.id.list);
    }

    /** The texts of the shown list's rows (article or section rows). */
    static List<String> rows(MainActivity activity) {
        // Builds every row through the adapter with no recycled view, so rows scrolled out of
        // sight are counted too, unlike in labels. Article rows carry articleTitle; any row
        // without it is read from item_title instead, which section rows use.
        ListView list = list(activity);
        // Waits for the adapter, which the list only gets once its data has loaded.
        await(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.articleTitle);
            rows.add((title != null ? title : (TextView) row.findViewById(R.id.item_title)).getText().toString());
        }
        return rows;
    }

    /** Taps the list row showing the text, as a finger does, and returns the screen shown then. */
    static Fragment openRow(MainActivity activity, String text) {
        // Finds the row's position through rows, then takes the attached child at that position
        // minus the first visible one. The row must therefore be on screen, which is why the
        // calendar test scrolls with setSelection before opening a row further down. An unknown
        // text gives position -1.
        ListView list = list(activity);
        int position = rows(activity).indexOf(text);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick runs the list's item listener as a real tap would; the position is also
        // passed as the row id.
        list.performItemClick(row, position, position);
        TestApp.idle();
        return TestApp.shown(activity);
    }

    /**
     * The home grid must show its eight tiles in this order, with the first tile's icon, a
     * non-default typeface and a minimum height that splits the grid height, less 55 pixels, into
     * four rows. Each tile is then opened in turn, and back returns home.
     */
    @Test
    public void homeGridShowsItsEightTilesAndEachOpensItsScreen() {
        MainActivity activity = TestApp.startMain();
        View home = TestApp.shown(activity).getView();
        assertEquals(asList("Все растения", "Вредители и болезни", "Календарь", "Инструменты", "Заметки", "Избранное",
                "Восстановить покупки", "Оценить приложение"), labels(home));
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        View tile = grid.getChildAt(0);
        ImageView icon = tile.findViewById(R.id.menuIconImageView);
        assertEquals(R.drawable.ic_baseline_sort_by_alpha_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNotEquals(Typeface.DEFAULT, ((TextView) tile.findViewById(R.id.menuItemLabel)).getTypeface());
        // For example, a grid 855 pixels high gives (855 - 55) / 4 = 200 as each tile's minimum
        // height; integer division drops any remainder.
        assertEquals((grid.getHeight() - 55) / 4, tile.getMinimumHeight());

        // This tile opens a submenu dialog rather than a screen; choosing an entry must close the
        // dialog and show the section fragment.
        TestApp.tap(TestApp.find(activity, "Все растения"));
        assertEquals(asList("Комнатные растения", "Садовые растения", "Овощи", "Фрукты"), labels(submenu(activity)));
        TestApp.tap(TestApp.find(submenu(activity), "Садовые растения"));
        assertNull(submenu(activity));
        assertTrue(TestApp.shown(activity) instanceof BaseSectionFragment);
        assertEquals(asList("Кустарники", "Цветы"), rows(activity));
        back(activity);

        TestApp.tap(TestApp.find(activity, "Вредители и болезни"));
        assertEquals(asList("Вредители", "Болезни"), labels(submenu(activity)));
        TestApp.tap(TestApp.find(submenu(activity), "Болезни"));
        assertTrue(TestApp.shown(activity) instanceof ArticleListFragment);
        // The chosen submenu entry becomes the action bar subtitle of the article list it opens.
        assertEquals("Болезни", activity.getSupportActionBar().getSubtitle());
        assertTrue(rows(activity).contains("Мучнистая роса"));
        back(activity);

        assertTrue(open(activity, "Календарь") instanceof BaseSectionFragment);
        back(activity);
        assertTrue(open(activity, "Инструменты") instanceof MenuFragment);
        back(activity);
        assertTrue(open(activity, "Заметки") instanceof app.articles.ArticleListFragment);
        back(activity);
        assertTrue(open(activity, "Избранное") instanceof ArticlesFragment);
    }

    /**
     * In landscape the grid uses three columns, so the eight tiles fill three rows (3, 3 and 2)
     * and the height divisor becomes 3.
     */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheHomeGridTakesThreeColumns() {
        MainActivity activity = TestApp.startMain();
        RecyclerView grid = TestApp.shown(activity).getView().findViewById(R.id.recycler_view);
        assertEquals(8, labels(TestApp.shown(activity).getView()).size());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals((grid.getHeight() - 55) / 3, grid.getChildAt(0).getMinimumHeight());
    }

    @Test
    public void fullMenuListsTheRootCategoriesOfTheLanguageWithFamiliesAndAudio() {
        // The extended menu preference adds the family, category and audio tiles around the usual
        // ones.
        pref("pref_extended_main_menu", true);
        MainActivity activity = TestApp.startMain();
        assertEquals(asList("Все растения", "Семейства", "Комнатные растения", "Садовые растения", "Овощи", "Фрукты",
                "Вредители и болезни", "Календарь", "Аудио", "Инструменты", "Заметки", "Избранное",
                "Восстановить покупки", "Оценить приложение"), labels(TestApp.shown(activity).getView()));
    }

    @Test
    public void inUkrainianTheFullMenuHasNoAudioTileFamiliesListByFamilyAndTheSiteLinkTakesTheUaPath() {
        // With the app language set to Ukrainian, the extended menu has no audio tile, a family
        // opens its own article list, and the site button in the link bar opens a page under the
        // Ukrainian path.
        pref("pref_language", "uk-UA");
        pref("pref_extended_main_menu", true);
        MainActivity activity = TestApp.startMain();
        assertEquals(asList("Усі рослини", "Родини", "Кімнатні рослини", "Садові рослини", "Овочі", "Фрукти",
                "Шкідники та хвороби", "Календар", "Інструменти", "Нотатки", "Обране",
                "Відновити покупки", "Оцінити застосунок"), labels(TestApp.shown(activity).getView()));
        open(activity, "Родини");
        openRow(activity, "Розові");
        assertEquals(asList("Троянда", "Яблуня"), rows(activity));
        back(activity);
        back(activity);

        View home = TestApp.shown(activity).getView();
        // The site button can only be reached after the more button has slid the link bar out.
        TestApp.tap(home.findViewById(R.id.more));
        home.findViewById(R.id.floristics_button).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://garden.example/ua/?"));
    }

    @Test
    public void categoriesOpenTheirSectionsOrArticlesAndFamiliesListByFamily() {
        pref("pref_extended_main_menu", true);
        MainActivity activity = TestApp.startMain();
        // The calendar section lists 24 month rows; only the row naming the current month,
        // compared without regard to case, gets the accent background.
        assertTrue(open(activity, "Календарь") instanceof BaseSectionFragment);
        List<String> months = rows(activity);
        assertEquals(24, months.size());
        ListView list = list(activity);
        // Formatted with the Russian locale so the text can match the ru-RU row labels.
        String current = new SimpleDateFormat("LLLL yyyy", new Locale("ru")).format(new Date());
        int highlighted = activity.getColor(R.color.accent_primary);
        for (int i = 0; i < months.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The month text is the assertion message, so a failure names the row whose highlight
            // is wrong.
            assertEquals(months.get(i), months.get(i).equalsIgnoreCase(current),
                    ((ColorDrawable) row.getBackground()).getColor() == highlighted);
        }
        assertTrue(openRow(activity, "Август 2026") instanceof ArticleListFragment);
        back(activity);
        // This row lies beyond the visible part of the list; selecting it first puts it on screen
        // so openRow can find its child view.
        list(activity).setSelection(months.indexOf("Декабрь 2026"));
        TestApp.idle();
        openRow(activity, "Декабрь 2026");
        assertEquals(asList("Работы в саду в декабре"), rows(activity));
        back(activity);
        back(activity);

        assertTrue(open(activity, "Овощи") instanceof ArticleListFragment);
        assertEquals(asList("Томат"), rows(activity));
        back(activity);

        // The families section lists the families, and opening one lists only that family's
        // articles.
        assertTrue(open(activity, "Семейства") instanceof BaseSectionFragment);
        assertEquals(asList("Паслёновые", "Розоцветные"), rows(activity));
        openRow(activity, "Розоцветные");
        assertEquals(asList("Роза", "Яблоня"), rows(activity));
    }

    /**
     * Inserts a ru-RU article whose comma-separated family list names the family first, and a
     * uk-UA article of the same family. The family list must add the first one to the existing
     * articles in sorted order and leave out the one in the other language.
     */
    @Test
    public void aFamilyListsItsArticlesOfTheLanguageOnlyAlsoWhereItIsTheFirstFamily() {
        pref("pref_extended_main_menu", true);
        MainActivity activity = TestApp.startMain();
        DatabaseManager.getInstance(activity).getContentDatabase().execSQL("INSERT INTO articles VALUES"
                + " (210, 'Айва', 'images/leaf.png', '', '', 'Фрукты', 'Розоцветные,Семечковые', 'ru-RU'),"
                + " (110, 'Груша', 'images/leaf.png', '', '', 'Фрукти', 'Розоцветные', 'uk-UA')");
        open(activity, "Семейства");
        openRow(activity, "Розоцветные");
        assertEquals(asList("Айва", "Роза", "Яблоня"), rows(activity));
    }

    /**
     * A user database copied in before startup, with no installed version recorded, must leave the
     * install not ready, release the wake lock and leave the latest dialog not showing.
     */
    @Test
    public void aFailedInstallIsNotShownAsDoneAndLetsTheWakeLockGo() throws Exception {
        // A user database of this version is kept, but the installed version was not recorded.
        Context app = RuntimeEnvironment.getApplication();
        // The file name is joined to the directory by plain string concatenation, so it lands
        // inside that directory only when the returned path ends with a separator.
        File userData = new File(DatabaseCopier.getDatabasesDir(app) + "userdata.s3db");
        userData.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("databases/userdata.s3db")) {
            Files.copy(in, userData.toPath());
        }
        MainActivity activity = TestApp.startMain();
        assertFalse(DatabaseCopier.isDatabaseReady(activity));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the background work held back and what it posts to the main thread. */
    static void run(TestScheduler io) {
        // Each round triggers every action due on the test scheduler, then idles the main looper.
        // Ten rounds let work that hops from the io scheduler to the main thread and back several
        // times run to its end.
        for (int i = 0; i < 10; i++) {
            io.triggerActions();
            TestApp.idle();
        }
    }

    /**
     * Holds back every io-scheduled task with a TestScheduler, so the test can act while the menu
     * is still loading. Errors are collected from RxJava's global handler and from any Timber log
     * call that carries a throwable.
     */
    @Test
    public void theToolbarWorksBeforeTheMenuIsBuiltAndScreensLeftWhileLoadingAreLeftAlone() {
        TestScheduler io = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Only log calls with a throwable count as errors; plain messages are ignored.
                if (t != null) errors.add(t);
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        RxJavaPlugins.setErrorHandler(errors::add);
        Timber.plant(tree);
        try {
            MainActivity activity = TestApp.startMain();
            // The rate action is chosen before any io work has run, so it must work without the
            // loaded menu.
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_app));
            assertEquals("market://details?id=ua.gardarix.bravivan", shadowOf(activity).getNextStartedActivity().getDataString());
            run(io);
            // Errors from the first load are dropped; only those raised after screens are left
            // mid-load count.
            errors.clear();

            // Opens the submenu and dismisses it before its background work has run; letting that
            // work finish afterwards must raise no error.
            TestApp.tap(TestApp.find(activity, "Вредители и болезни"));
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
            run(io);
            assertEquals(List.of(), errors);
            TestApp.tap(TestApp.find(activity, "Вредители и болезни"));
            run(io);
            TestApp.tap(TestApp.find(submenu(activity), "Болезни"));
            // Back is pressed right after opening the list, before run lets its data arrive.
            back(activity);
            run(io);
            assertEquals(List.of(), errors);
        } finally {
            // Removing the tree and resetting the RxJava hooks restores the real io scheduler and
            // error handler, even when an assertion fails.
            Timber.uproot(tree);
            RxJavaPlugins.reset();
        }
    }

    /**
     * With images on at size 200, the article list shows a thumbnail 200 pixels high. Opening an
     * article and coming back must restore the first visible row, and turning images off takes
     * effect on the way back.
     */
    @Test
    public void articleListShowsThumbnailsOpensTheReaderAndKeepsItsPlaceOnReturn() {
        pref("pref_extended_main_menu", true);
        pref("pref_menu_images_size", "200");
        MainActivity activity = TestApp.startMain();
        assertTrue(open(activity, "Все растения") instanceof ArticleListFragment);
        assertEquals(asList("Роза", "Сирень", "Фикус"), rows(activity));
        ImageView image = list(activity).getChildAt(0).findViewById(R.id.item_image);
        assertNotNull(image.getDrawable());
        assertEquals(200, image.getLayoutParams().height);

        // Scrolls so the first visible position is above zero; otherwise the restored position
        // would only match the default top.
        list(activity).setSelection(2);
        TestApp.idle();
        int first = list(activity).getFirstVisiblePosition();
        assertTrue(first > 0);
        Fragment reader = openRow(activity, "Фикус");
        assertTrue(reader instanceof ArticleTextFragment);
        // The reader receives the tapped article's id in its arguments under article_id.
        assertEquals(201, reader.getArguments().getInt("article_id"));
        back(activity);
        assertEquals(first, list(activity).getFirstVisiblePosition());

        // The preference changes while the list is shown; it must be read again when the list is
        // rebuilt after back.
        pref("pref_display_menu_images", false);
        openRow(activity, "Фикус");
        back(activity);
        assertNull(((ImageView) list(activity).getChildAt(0).findViewById(R.id.item_image)).getDrawable());
    }

    /**
     * The first three toolbox tiles each open their reminder screen. The notifications tile stays
     * on the toolbox and starts the system channel settings for the reminders channel.
     */
    @Test
    public void toolboxTilesOpenTheReminderScreensAndTheChannelSettings() {
        MainActivity activity = TestApp.startMain();
        open(activity, "Инструменты");
        assertEquals(asList("Новое напоминание", "Список напоминаний", "Календарь напоминаний", "Уведомления"),
                labels(TestApp.shown(activity).getView()));
        assertTrue(open(activity, "Новое напоминание") instanceof ReminderFragment);
        back(activity);
        assertTrue(open(activity, "Список напоминаний") instanceof ReminderListFragment);
        back(activity);
        assertTrue(open(activity, "Календарь напоминаний") instanceof ReminderSettingsFragment);
        back(activity);
        assertTrue(open(activity, "Уведомления") instanceof MenuFragment);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("bravivan-reminders", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    /**
     * Reads the billing helper's static owned-items set by reflection. The test adds to this set
     * directly, so it clears it in a finally block to leave it empty for what follows.
     */
    @SuppressWarnings("unchecked")
    private static Set<String> ownedSkus() throws ReflectiveOperationException {
        Field field = Class.forName("ua.gardarix.bravivan.billing.IabHelper").getDeclaredField("OWNED_SKUS");
        field.setAccessible(true);
        return (Set<String>) field.get(null);
    }

    @Test
    public void restoreRemovesTheAdsOfAPaidUserThenQuizStartsTheQuizAppAndRateOpensOurStorePage() throws Exception {
        Set<String> owned = ownedSkus();
        try {
            MainActivity activity = TestApp.startMain();
            // The item is marked owned only after startup, so it is the restore tile that must
            // pick it up.
            owned.add("ad_free");
            open(activity, "Восстановить покупки");
            assertTrue(ConnectivityUtils.isAdsAllowed(activity));
        } finally {
            owned.clear();
        }
        MainActivity activity = TestApp.startMain();
        // Installs a package under the quiz name with an activity that answers MAIN with LAUNCHER,
        // so a launch intent for that package resolves to the activity.
        PackageInfo info = new PackageInfo();
        info.packageName = QUIZ;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = QUIZ;
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(QUIZ, QUIZ + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        open(activity, "Викторина");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        open(activity, "Оценить приложение");
        assertEquals("market://details?id=ua.gardarix.bravivan", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Without the quiz app, the quiz tile first opens the store page by its market URI. Once a
     * browser is registered only for the web URL and activity checking is on, the market intent
     * has no resolving activity, and the tile must fall back to the web page.
     */
    @Test
    public void quizWithoutTheQuizAppOpensItsStorePageOrTheWebPageWhenNoStoreAnswers() {
        ConnectivityUtils.setAdsRemoved(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = TestApp.startMain();
        open(activity, "Викторина");
        assertEquals("market://details?id=" + QUIZ, shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=" + QUIZ;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities(true), startActivity throws ActivityNotFoundException for any
        // intent that no activity resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        open(activity, "Викторина");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The link bar buttons are not clickable until the more button slides the bar out. Each one
     * then has a click listener, so performClick returns true, and each starts a view intent; a
     * second tap on more makes all four unclickable again.
     */
    @Test
    public void moreSlidesTheLinkBarOutWithItsButtonsAndBackIn() {
        MainActivity activity = TestApp.startMain();
        View home = TestApp.shown(activity).getView();
        View more = home.findViewById(R.id.more);
        int[] buttons = {R.id.vk_button, R.id.facebook_button, R.id.youtube_button, R.id.floristics_button};
        assertFalse(home.findViewById(R.id.vk_button).isClickable());

        TestApp.tap(more);
        List<String> opened = new ArrayList<>();
        for (int id : buttons) {
            assertTrue(home.findViewById(id).performClick());
            opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(asList("https://vk.com/examplegarden", "https://www.facebook.com/examplegarden/",
                "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID?sub_confirmation=1",
                "http://garden.example/ru/?utm_source=mobile-app&utm_medium=frontpage&utm_term=banner"
                        + "&utm_content=frontpage-banner&utm_campaign=main-page-ru"), opened);

        TestApp.tap(more);
        for (int id : buttons) assertFalse(home.findViewById(id).isClickable());
    }
}
