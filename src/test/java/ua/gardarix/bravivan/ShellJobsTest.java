/*
 * Robolectric tests for the main activity as a host: startup channels and permissions, the
 * intents, links and pushes that open screens, the drawer and options menu, back handling, the ad
 * banner, and purchase restore. A Timber tree planted before each test collects the logged
 * messages for assertions. owned() reaches the billing helper's static set of owned products
 * through reflection, so a test can own the ad-free product, and the set is cleared after each
 * test. Most tests start the activity again with an intent through again(). started and browsed
 * then drain the recorded launches, and reader checks that the shown fragment is the article
 * reader.
 */
package ua.gardarix.bravivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.article.ArticleTextFragment;
import app.menu.BaseSectionFragment;
import app.menu.MainMenuFragment;
import app.reminders.Reminder;
import app.reminders.ReminderFragment;
import app.theme.ConnectivityUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import timber.log.Timber;

import ua.gardarix.bravivan.feedback.FeedbackFragment;

/** The jobs of the start, the host activity, its intents and links, push, ads and billing. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Messages logged through Timber during the current test, in the order logged.
     */
    private final List<String> log = new ArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only the message is kept. Priority, tag and throwable are dropped, so assertions
            // match on the exact text.
            log.add(message);
        }
    };

    @Before
    public void plant() {
        // Timber keeps its planted trees globally, so this tree is planted before each test and
        // uprooted after it.
        Timber.plant(tree);
    }

    @After
    public void uproot() throws Exception {
        Timber.uproot(tree);
        // Clears any product a test marked as owned, so a purchase cannot leak into the next test.
        owned().clear();
    }

    @Test
    public void startCreatesBothChannelsAndAsksForPermissionsWhoseGrantInitsLogs() {
        MainActivity activity = TestApp.startMain();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Both notification channels must exist as soon as the main activity has started.
        assertNotNull(manager.getNotificationChannel("bravivan-reminders"));
        assertNotNull(manager.getNotificationChannel("bravivan_notifications"));

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains("android.permission.POST_NOTIFICATIONS"));
        // Results of -1 mean denied for both permissions and must not start logging. Results of 0,
        // granted, for both below must start it.
        activity.onRequestPermissionsResult(0, asked, new int[]{-1, -1});
        assertFalse(log.contains("Logs initiated."));
        activity.onRequestPermissionsResult(0, asked, new int[]{0, 0});
        assertTrue(log.contains("Logs initiated."));
    }

    @Test
    public void startRunsTheConsentUpdateAndInitialisesTheAds() throws Exception {
        TestApp.startMain();
        // Reads the private static startedWith field by reflection. A non-null value after start
        // shows that ads initialisation was called.
        Field started = com.google.android.gms.ads.MobileAds.class.getDeclaredField("startedWith");
        started.setAccessible(true);
        assertNotNull(started.get(null));
    }

    @Test
    public void intentExtrasAndActionsOpenTheirScreens() {
        TestApp.startMain();
        // The article id is given as a String here and as an int further down, and both forms must
        // open the reader.
        MainActivity activity = again(new Intent(Intent.ACTION_MAIN).putExtra("article_id", "201"));
        assertEquals(201, reader(activity).getArticleId());

        // A url extra with no known article is opened in a browser by a VIEW intent.
        activity = again(new Intent(Intent.ACTION_MAIN).putExtra("url", "https://garden.example/page"));
        assertEquals("https://garden.example/page", browsed(activity).getDataString());

        activity = again(new Intent("open article").putExtra("article_id", 202).putExtra("article_title", "Роза"));
        assertEquals(202, reader(activity).getArticleId());

        activity = again(new Intent("open category")
                .putExtra("category_class", BaseSectionFragment.class.getName())
                .putExtra("category_name", "Вредители и болезни"));
        assertTrue(TestApp.shown(activity) instanceof BaseSectionFragment);
        assertEquals("Вредители и болезни", TestApp.shown(activity).getArguments().getString("category_name"));
    }

    @Test
    public void openReminderCancelsItsNotificationAndOpensTheFormOrToastsWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        TestApp.startMain();
        // Notification 77 is posted first so the test can check that opening its reminder cancels
        // it.
        manager.notify(77, new Notification.Builder(app, "bravivan-reminders").setContentTitle("Полить").build());
        Reminder reminder = new Reminder(3, "Полить фикус", "", "", 1_800_000_000_000L);
        MainActivity activity = again(new Intent("open reminder")
                .putExtra("reminder", (Parcelable) reminder).putExtra("notification_id", 77));
        assertNull(shadowOf(manager).getNotification(77));
        assertTrue(TestApp.shown(activity) instanceof ReminderFragment);

        // Without a reminder extra there is nothing to open, so the activity shows an error toast
        // and stays on the main menu.
        activity = again(new Intent("open reminder"));
        assertEquals(activity.getString(R.string.toast_error_reminder_open), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
    }

    @Test
    public void disableAdsRestoresPurchases() throws Exception {
        // start keeps the controller, so the later intent reaches the running activity through
        // newIntent instead of a new instance.
        ActivityController<MainActivity> controller = TestApp.start(new Intent(Intent.ACTION_MAIN));
        owned().add("ad_free");
        controller.newIntent(new Intent("disable ads"));
        // Advances the clock by 600 ms, so restore work posted with a delay has run.
        later(600);
        // isAdsAllowed reports true once the owned ad-free purchase has been applied. The
        // assertions in this class read it that way.
        assertTrue(ConnectivityUtils.isAdsAllowed(controller.get()));
    }

    @Test
    public void linksOpenArticlesTheCalendarAndRestoreAndRefuseAPathWithoutNumber() throws Exception {
        MainActivity activity = TestApp.startMain();
        // An id query parameter that is a number opens that article.
        activity = again(view("https://plants.example/?id=201"));
        assertEquals(201, reader(activity).getArticleId());

        // In a path, the number before the dash in the page name is the article id, so this opens
        // article 202.
        activity = again(view("https://plants.example/sad/202-roza.html"));
        assertEquals(202, reader(activity).getArticleId());

        // The id value calendar opens the calendar category in the app and nothing is sent to a
        // browser.
        activity = again(view("https://plants.example/?id=calendar"));
        assertTrue(TestApp.shown(activity) instanceof BaseSectionFragment);
        assertEquals("Календарь", TestApp.shown(activity).getArguments().getString("category_name"));
        assertNull(browsed(activity));

        // A page name without a number and an id that is not a number are refused: the menu stays
        // and no browser is started.
        for (String refused : new String[]{"https://plants.example/sad/roza.html", "https://plants.example/?id=abc"}) {
            activity = again(view(refused));
            assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
            assertNull(browsed(activity));
        }

        ActivityController<MainActivity> controller = TestApp.start(new Intent(Intent.ACTION_MAIN));
        owned().add("ad_free");
        // The noads link restores purchases, so an owned ad-free product takes effect.
        controller.newIntent(view("https://plants.example/?id=noads"));
        TestApp.idle();
        assertTrue(ConnectivityUtils.isAdsAllowed(controller.get()));
    }

    @Test
    public void dynamicLinkOpensItsArticleOnceTheDataIsInstalledAndAnUnknownOneInTheBrowser() {
        // On a first start through a dynamic link, the article opens once the data is in place.
        MainActivity activity = start(dynamicLink("https://plants.example/?id=203"));
        assertEquals(203, reader(activity).getArticleId());

        // An id with no matching article is sent on to the browser, and the menu stays shown.
        activity = again(dynamicLink("https://plants.example/?id=999"));
        assertEquals("https://plants.example/?id=999", browsed(activity).getDataString());
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensItsArticleAndNewTokenIsLogged() {
        TestApp.startMain();
        FcmService service = Robolectric.setupService(FcmService.class);
        service.onMessageReceived(message("Новая статья", "Читайте о розах", "open article", "202"));
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("bravivan_notifications", notification.getChannelId());
        assertEquals("Новая статья", shadowOf(notification).getContentTitle().toString());
        assertEquals("Читайте о розах", shadowOf(notification).getContentText().toString());
        // The tap intent is read from the saved PendingIntent. It must target MainActivity and
        // carry the push's action and url.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("open article", tap.getAction());
        assertEquals("https://plants.example/", tap.getStringExtra("url"));
        // Starting the activity with that tap intent opens article 202.
        assertEquals(202, reader(again(tap)).getArticleId());

        service.onNewToken("token-1");
        assertTrue(log.contains("FCM Token received"));
    }

    @Test
    public void disableAdsPushIsDroppedOnceAdsAreRemoved() {
        TestApp.startMain();
        FcmService service = Robolectric.setupService(FcmService.class);
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        service.onMessageReceived(message("Без рекламы", "Верните покупку", "disable ads", null));
        // The first disable-ads push posts one notification.
        assertEquals(1, shadowOf(manager).size());
        ConnectivityUtils.setAdsRemoved(service, true);
        service.onMessageReceived(message("Без рекламы", "Верните покупку", "disable ads", null));
        // After ads are marked removed, the same push posts nothing, so the count stays at one.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void optionsMenuOpensSettingsRateFeedbackSearchAndRemoveAdsLeavesAdsOn() {
        MainActivity activity = TestApp.startMain();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(EditPreferences.class.getName(), started(activity).getComponent().getClassName());

        // With checkActivities on, starting an activity nothing resolves would throw. A browser is
        // therefore registered for the exact store intent, and the check is turned off again
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                view("https://play.google.com/store/apps/details?id=ua.gardarix.bravivan"), browser());
        shadowOf(activity).clickMenuItem(R.id.action_rate_app);
        assertEquals("https://play.google.com/store/apps/details?id=ua.gardarix.bravivan", browsed(activity).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        TestApp.idle();
        // With no owned ad-free product, remove-ads leaves isAdsAllowed false.
        assertFalse(ConnectivityUtils.isAdsAllowed(activity));

        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        TestApp.idle();
        assertTrue(TestApp.shown(activity) instanceof FeedbackFragment);

        // Tapping the search action must expand its SearchView, which then is no longer iconified.
        TestApp.tap(activity.findViewById(R.id.action_search));
        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search).getActionView();
        assertFalse(search.isIconified());
    }

    @Test
    public void drawerListsTheMenuAndAnItemOpensItsScreenAfterTheDrawerCloses() {
        MainActivity activity = TestApp.startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.navigationview);
        List<String> titles = new ArrayList<>();
        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // The drawer begins with its home item, lists categories and the quiz, ends with settings,
        // and has no restore-purchases item.
        assertEquals("Главная", titles.get(0));
        assertTrue(titles.contains("Вредители и болезни"));
        assertTrue(titles.contains("Викторина"));
        assertFalse(titles.contains("Восстановить покупки"));
        assertEquals("Настройки", titles.get(titles.size() - 1));

        // Passing false opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false);
        TestApp.idle();
        TestApp.tap(TestApp.find(navigation, "Вредители и болезни"));
        // The category screen opens only once the drawer has finished closing, so the slide is run
        // to its end first.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(TestApp.shown(activity) instanceof BaseSectionFragment);
    }

    @Test
    public void backClosesTheDrawerThenStepsBackInTheReaderThenLowersTheLinkBarThenPops() {
        MainActivity activity = TestApp.startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        MainMenuFragment menu = (MainMenuFragment) TestApp.shown(activity);
        // The more button opens the social link bar on the main menu.
        TestApp.tap(activity.findViewById(R.id.more));
        assertTrue(menu.getSocialBar().isOpen());
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the drawer and leaves the link bar open. The second back
        // lowers the bar and does not finish the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(menu.getSocialBar().isOpen());
        activity.onBackPressed();
        assertFalse(menu.getSocialBar().isOpen());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        TestApp.idle();
        // Back from feedback returns to the main menu.
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);

        activity = again(view("https://plants.example/?id=201"));
        ArticleTextFragment reader = reader(activity);
        // The reader takes this console message from its page as a request for article 202. Back
        // must then return to article 201 inside the reader.
        shadowOf(reader.getWebView()).getWebChromeClient().onConsoleMessage(
                new android.webkit.ConsoleMessage("loadPage%202", "", 0, android.webkit.ConsoleMessage.MessageLevel.LOG));
        TestApp.idle();
        assertEquals(202, reader.getArticleId());
        activity.onBackPressed();
        TestApp.idle();
        assertEquals(201, reader(activity).getArticleId());
    }

    @Test
    public void bannerIsHiddenOnTheMenuAndShownElsewhereAndRestoreAnsweredUnpaidKeepsAdsAndTile() {
        MainActivity activity = TestApp.startMain();
        View ads = activity.findViewById(R.id.adsContainer);
        // The banner is hidden while the main menu is shown.
        assertEquals(View.GONE, ads.getVisibility());
        // Restore with nothing owned keeps ads on and keeps the restore tile on the menu.
        TestApp.tap(TestApp.find(activity, "Восстановить покупки"));
        assertFalse(ConnectivityUtils.isAdsAllowed(activity));
        assertNotNull(TestApp.find(activity, "Восстановить покупки"));

        TestApp.tap(TestApp.find(activity, "Заметки"));
        // On another screen, such as the notes, the banner is shown.
        assertEquals(View.VISIBLE, ads.getVisibility());
    }

    // --- rules these jobs rest on ---

    @Test
    public void theRunningAppTakesANewIntentAndForgetsTheLinkItStartedWith() {
        // Starts on a dynamic link, then checks that a later intent replaces it and does not
        // reopen the link's article.
        ActivityController<MainActivity> controller = TestApp.start(dynamicLink("https://plants.example/?id=203"));
        MainActivity activity = controller.get();
        assertEquals(203, reader(activity).getArticleId());
        int drawerItems = ((NavigationView) activity.findViewById(R.id.navigationview)).getMenu().size();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.notify(78, new Notification.Builder(activity, "bravivan-reminders").setContentTitle("Полить").build());

        controller.newIntent(new Intent("open reminder").putExtra("notification_id", 78)
                .putExtra("reminder", (Parcelable) new Reminder(4, "Полить розу", "", "", 1_800_000_000_000L)));
        TestApp.idle();
        assertTrue(String.valueOf(TestApp.shown(activity)), TestApp.shown(activity) instanceof ReminderFragment);
        assertNull(shadowOf(manager).getNotification(78));
        // An unchanged drawer size shows that the new intent did not add drawer items a second
        // time.
        assertEquals(drawerItems, ((NavigationView) activity.findViewById(R.id.navigationview)).getMenu().size());
    }

    @Test
    public void anUnknownArticleIdFallsBackToTheUrlOrToTheMenu() {
        TestApp.startMain();
        // An unknown article id falls back to the url when one is given, and to the main menu when
        // none is.
        MainActivity activity = again(new Intent(Intent.ACTION_MAIN).putExtra("article_id", "999")
                .putExtra("url", "https://garden.example/new"));
        assertEquals("https://garden.example/new", browsed(activity).getDataString());
        activity = again(new Intent(Intent.ACTION_MAIN).putExtra("article_id", "999"));
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
        assertNull(browsed(activity));
    }

    @Test
    public void anOwnedAdFreePurchaseRemovesTheAdsByRestoreAndByRemoveAdsAndTheMenusFollow() throws Exception {
        MainActivity activity = TestApp.startMain();
        // The ad-free product is owned before restore is tapped, so restore turns the ads off.
        owned().add("ad_free");
        TestApp.tap(TestApp.find(activity, "Восстановить покупки"));
        assertTrue(ConnectivityUtils.isAdsAllowed(activity));

        // Resets the flag so the remove-ads path can be checked on its own, starting with the
        // banner visible.
        ConnectivityUtils.setAdsRemoved(activity, false);
        TestApp.tap(TestApp.find(activity, "Заметки"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adsContainer).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        TestApp.idle();
        assertTrue(ConnectivityUtils.isAdsAllowed(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.adsContainer).getVisibility());

        // A fresh activity must read the removed state: the quiz tile shows, the restore tile and
        // the remove-ads menu item are gone, and the banner stays hidden.
        activity = again(new Intent(Intent.ACTION_MAIN));
        assertNotNull(TestApp.find(activity, "Викторина"));
        assertNull(TestApp.find(activity, "Восстановить покупки"));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_remove_ads).isVisible());
        TestApp.tap(TestApp.find(activity, "Заметки"));
        assertEquals(View.GONE, activity.findViewById(R.id.adsContainer).getVisibility());
    }

    @Test
    public void aPushWithoutTitleShowsNothing() {
        TestApp.startMain();
        FcmService service = Robolectric.setupService(FcmService.class);
        Bundle data = new Bundle();
        data.putString("article_id", "202");
        // A push whose data has no notification title posts no notification.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(service.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void theMainScopeStaysOpenForWorkAfterAPauseAndClosesAtDestroy() {
        ActivityController<MainActivity> controller = TestApp.start(new Intent(Intent.ACTION_MAIN));
        MainScope scope = new MainScope();
        controller.get().getLifecycle().addObserver(scope);
        // A pause and resume must leave the scope's job active. Only destroy, after stop, cancels
        // it.
        controller.pause().resume();
        assertTrue(JobKt.getJob(scope.getCoroutineContext()).isActive());
        controller.pause().stop().destroy();
        assertFalse(JobKt.getJob(scope.getCoroutineContext()).isActive());
    }

    // --- helpers ---

    private static RemoteMessage message(String title, String body, String action, String articleId) {
        Bundle bundle = new Bundle();
        // RemoteMessage reads the gcm.notification keys as the notification title and body. The
        // other keys arrive as the message data.
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", body);
        bundle.putString("action", action);
        // A null articleId is put as null, as the disable-ads push needs.
        bundle.putString("article_id", articleId);
        bundle.putString("url", "https://plants.example/");
        return new RemoteMessage(bundle);
    }

    /**
     * Just enough of a ResolveInfo for the package manager to resolve the store intent to an
     * activity.
     */
    private static android.content.pm.ResolveInfo browser() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        return info;
    }

    /** The intent a dynamic link opens the app with: its deep link as data, the link's data as extra. */
    private static Intent dynamicLink(String deepLink) {
        // The dynamic-link data extra is what marks the intent as coming from a dynamic link. Its
        // content is not used by these tests.
        return new Intent().setData(Uri.parse(deepLink))
                .putExtra(com.google.firebase.dynamiclinks.FirebaseDynamicLinks.EXTRA_DYNAMIC_LINK_DATA, new byte[0]);
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static MainActivity start(Intent intent) {
        return TestApp.start(intent).get();
    }

    /** MainActivity started again on the installed data, as a tap on a notification or a link does. */
    private static MainActivity again(Intent intent) {
        // Each call builds and sets up a new activity. Earlier instances are left as they are and
        // not destroyed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestApp.idle();
        return activity;
    }

    private static void later(long millis) {
        // Moves the main looper clock forward, then runs whatever else TestApp.idle runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TestApp.idle();
    }

    /** Runs the frames of the drawer's slide, which Robolectric does not draw. */
    private static void settle(DrawerLayout drawer) {
        // 40 steps of 20 ms add up to 800 ms. computeScroll after each step moves the drawer's
        // slide on by one frame.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        TestApp.idle();
    }

    private static Intent started(MainActivity activity) {
        Intent intent;
        // Consumes recorded launches and skips permission requests. Skipped intents are gone, so a
        // later call sees only launches after them.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static Intent browsed(MainActivity activity) {
        Intent intent;
        // Also discards every non-VIEW launch on the way. It returns null when no browser launch
        // is left.
        while ((intent = started(activity)) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static ArticleTextFragment reader(MainActivity activity) {
        Fragment shown = TestApp.shown(activity);
        // The failure message shows which fragment was shown instead of the reader.
        assertTrue(String.valueOf(shown), shown instanceof ArticleTextFragment);
        return (ArticleTextFragment) shown;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> owned() throws Exception {
        // Reads the billing helper's static OWNED_SKUS set by reflection. Adding to it makes that
        // product count as owned, and the @After hook clears it.
        Field field = Class.forName("ua.gardarix.bravivan.billing.IabHelper").getDeclaredField("OWNED_SKUS");
        field.setAccessible(true);
        return (Set<String>) field.get(null);
    }
}
