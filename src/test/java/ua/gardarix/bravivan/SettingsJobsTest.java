/*
 * Robolectric tests that drive the settings screen the way a user does. They open it from the
 * options menu and the drawer, pick a language that restarts the main activity, read the about
 * page and the consent form, and choose a reminder sound that a scheduled reminder job then puts
 * on its notification. The public static helpers at the end work on the activities these tests
 * build. Most of them finish with TestApp.idle so that work posted by a tap has run before the
 * caller asserts. waitFor bounds how long a test waits on background work.
 */
package ua.gardarix.bravivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.reminders.Reminder;
import app.reminders.ReminderRepositoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void settingsOpenFromTheOptionsMenuAndTheDrawerWithToolbarBackArrowAndNamedSubScreen() {
        MainActivity main = TestApp.startMain();
        EditPreferences prefs = openSettings(main);
        // The settings toolbar has no id in use here, so it is found by a depth-first search of
        // the window's decor view.
        Toolbar toolbar = toolbar(prefs.getWindow().getDecorView());
        assertEquals("Настройки", toolbar.getTitle().toString());
        assertNotNull(TestApp.find(prefs, "Мова статей"));
        // backArrow returns the toolbar's first ImageButton child, its navigation button. Clicking
        // it must finish the settings activity.
        backArrow(toolbar).performClick();
        assertTrue(prefs.isFinishing());

        NavigationView drawer = main.findViewById(R.id.navigationview);
        MenuItem settings = null;
        // Finds the drawer item by its title, and the last match wins. If no item has this title,
        // settings stays null and the item action below has nothing valid to run.
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            if ("Настройки".equals(drawer.getMenu().getItem(i).getTitle().toString())) settings = drawer.getMenu().getItem(i);
        }
        ((MenuBuilder) drawer.getMenu()).performItemAction(settings, 0);
        // Advances the main looper clock by 300 ms so that a launch posted with a delay by the
        // item action has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(EditPreferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The toolbox below Android 8 opens the reminders sub-screen by its key
        Robolectric.buildActivity(EditPreferences.class,
                new Intent(main, EditPreferences.class).putExtra("preference screen", "prefs_reminders")).setup();
        TestApp.idle();
        // The sub-screen is shown in a dialog, so it is read from the latest dialog and not from
        // the activity.
        Dialog sub = ShadowDialog.getLatestDialog();
        assertEquals("Нагадування", toolbar(sub.getWindow().getDecorView()).getTitle().toString());
        assertNotNull(TestApp.find(sub.getWindow().getDecorView(), "Звук нагадування"));
        backArrow(toolbar(sub.getWindow().getDecorView())).performClick();
        // After the back arrow is clicked the sub-screen dialog must be closed, not just hidden
        // behind another view.
        assertFalse(sub.isShowing());
    }

    @Test
    public void choosingALanguageRestartsTheAppWhoseMenusAndCatalogQueriesThenUseIt() {
        MainActivity main = TestApp.startMain();
        assertNotNull(TestApp.find(main, "Заметки"));
        EditPreferences prefs = openSettings(main);
        tapPreference(prefs.getListView(), "Мова статей");
        // The language choices come up in an AlertDialog list.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds row 1 and clicks it with position 1 and id 1, as a tap on the second language
        // would.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        TestApp.idle();

        assertTrue(prefs.isFinishing());
        Intent restart = shadowOf(prefs).getNextStartedActivity();
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK so that no activity in the old language
        // stays on the back stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A fresh MainActivity is built from the restart intent, and the tile title and the about
        // text are then checked in the newly chosen language.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TestApp.idle();
        assertNotNull(TestApp.find(again, "Нотатки"));
        EditPreferences settings = openSettings(again);
        tapPreference(settings.getListView(), "Про застосунок");
        String about = ((TextView) settings.findViewById(R.id.aboutText)).getText().toString();
        assertTrue(about, about.contains("- Шкідники та хвороби: 2"));
    }

    @Test
    public void aboutShowsTheVersionAndTheArticleCountsPerCategory() {
        EditPreferences prefs = openSettings(TestApp.startMain());
        tapPreference(prefs.getListView(), "Про застосунок");
        String about = ((TextView) prefs.findViewById(R.id.aboutText)).getText().toString();
        // The total of 6 is the sum of the three category lines below, 2 + 2 + 2.
        assertTrue(about, about.contains("Статей у довіднику: 6"));
        assertTrue(about, about.contains("- Вредители и болезни: 2") && about.contains("- Календарь: 2")
                && about.contains("- Садовые растения: 2"));
        assertEquals("Версія 1.0", ((TextView) prefs.findViewById(R.id.version)).getText().toString());

        // The page covers the settings list it is shown over.
        View page = (View) prefs.findViewById(R.id.settings_toolbar).getParent();
        // An opaque background drawable on the toolbar's parent is what keeps the settings rows
        // underneath from showing through.
        assertTrue(page.getBackground() != null && page.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }

    @Test
    public void resetConsentOpensTheConsentForm() {
        EditPreferences prefs = openSettings(TestApp.startMain());
        // Clears the dialogs recorded so far, so the latest dialog is the one the tap opens and
        // not one left from startup.
        ShadowDialog.reset();
        tapPreference(prefs.getListView(), "Налаштування конфіденційності");
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertNotNull(TestApp.find(form.getWindow().getDecorView(), "Privacy options"));
    }

    @Test
    public void theUpdateStandInHasNoUpdateSoNothingIsOffered() {
        EditPreferences prefs = openSettings(TestApp.startMain());
        // Right after settings open, none of the dialogs recorded so far may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Below Android 8 a notification plays the sound it is built with; from 8 on NotificationCompat
     * leaves the sound to the channel, so the sound the notification is built with is read here.
     */
    @Test
    @Config(shadows = SoundKeepingBuilder.class)
    public void theReminderSoundChosenInSettingsIsWhatTheReminderNotificationPlays() throws Exception {
        // sound is static and outlives a single run, so it is cleared first. A value left by an
        // earlier run could otherwise pass the final check.
        SoundKeepingBuilder.sound = null;
        MainActivity main = TestApp.startMain();
        EditPreferences prefs = Robolectric.buildActivity(EditPreferences.class,
                new Intent(main, EditPreferences.class).putExtra("preference screen", "prefs_reminders")).setup().get();
        TestApp.idle();
        // Inside the sub-screen dialog the preferences sit in the standard android.R.id.list view.
        tapPreference(ShadowDialog.getLatestDialog().findViewById(android.R.id.list), "Звук нагадування");
        // Tapping the sound row must start the system ringtone picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        // Hands the chosen sound back as the picker would after the user picks it.
        shadowOf(prefs).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));

        // A reminder is due: its job runs as the system would run it
        ReminderRepositoryImpl.getInstance().scheduleReminder(new Reminder(0, "Троянда", "Полити", "Сад", System.currentTimeMillis() + 60000));
        // Takes the one request under this tag. If none was scheduled, next() throws and the test
        // fails at this point.
        JobRequest job = JobManager.instance().getAllJobRequestsForTag("job_show_notification").iterator().next();
        // The job runs on its own thread while the test thread keeps idling the main looper
        // through waitFor, so any work the job posts to the main thread can go on.
        FutureTask<Job.Result> run = new FutureTask<>(() ->
                new JobProxy.Common(main, new JobCat(SettingsJobsTest.class), job.getJobId()).executeJobRequest(job, null));
        new Thread(run).start();
        waitFor(run::isDone);
        // If waitFor gave up before the job finished, get() blocks until it does.
        assertEquals(Job.Result.SUCCESS, run.get());
        // Exactly one notification must be posted for the one due reminder.
        assertEquals(1, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(chime, SoundKeepingBuilder.sound);
    }

    /**
     * Shadow that records the sound given to every Notification.Builder.setSound call, then runs
     * the real method so the notification is still built normally.
     */
    @Implements(Notification.Builder.class)
    public static class SoundKeepingBuilder {
        /**
         * A shadow instance exists per builder, so the value is kept in a static field the test
         * can read after the job ends.
         */
        static Uri sound;

        @RealObject
        private Notification.Builder real;

        @Implementation
        protected Notification.Builder setSound(Uri uri, AudioAttributes attributes) {
            sound = uri;
            // The @Direct reflector calls the framework's own setSound rather than this shadow,
            // which keeps the call from looping back into it.
            return reflector(BuilderReflector.class, real).setSound(uri, attributes);
        }

        @ForType(Notification.Builder.class)
        interface BuilderReflector {
            @Direct
            Notification.Builder setSound(Uri uri, AudioAttributes attributes);
        }
    }

    // Shared with app.backup.BackupJobsTest

    /** Settings opened from MainActivity's options menu, as the user opens them. */
    public static EditPreferences openSettings(MainActivity main) {
        // Clicking the menu item only records the started intent. The settings activity is then
        // built from that intent and taken through its setup.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        EditPreferences prefs = Robolectric.buildActivity(EditPreferences.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        TestApp.idle();
        return prefs;
    }

    /** Taps the row of the preference with this title in a preference list. */
    public static void tapPreference(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only Preference rows are matched, and other adapter items are skipped.
            // String.valueOf turns a missing title into the text "null", so it never throws here.
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                // Clicks the first matching row with that row's own position and id, as a real tap
                // would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                TestApp.idle();
                return;
            }
        }
        // Fails the test when no row carries this title, rather than doing nothing.
        throw new AssertionError("No preference " + title);
    }

    /** Answers the sign-in the settings asked for with this device account. */
    public static void signIn(Activity activity, String account) {
        // Requires that the activity has started an activity for result. This takes the next one
        // recorded.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A null account stands for the user backing out: the result is RESULT_CANCELED with no
        // data. Otherwise it is RESULT_OK with the account name in KEY_ACCOUNT_NAME.
        Intent answer = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        shadowOf(activity).receiveResult(request.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        TestApp.idle();
    }

    public static void goOffline(Context context) {
        // With no active network info set, the connectivity manager reports that the device has no
        // network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the app work until the condition holds (file work runs on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Stops at 100 idle rounds even if the condition never holds, and returns without failing.
        // The caller's own assertion has to catch that case.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestApp.idle();
        }
    }

    private static Toolbar toolbar(View view) {
        // Searches depth-first in child order and returns the first Toolbar found, or null if the
        // tree has none.
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View backArrow(Toolbar toolbar) {
        // Returns null when the toolbar has no ImageButton child, for example when no navigation
        // icon is set.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        return null;
    }
}
