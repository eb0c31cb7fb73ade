/*
 * Exercises the reminder screens under Robolectric, reached through the toolbox as a user would,
 * in ru-RU. The tests check the job extras scheduled with the android-job library, the merged
 * reminder list, the calendar marks, and what happens when a job's alarm goes off. runScheduledJob
 * fires the pending exact alarm, runs the platform service it starts and waits for the
 * notification. runService then replays intents captured from notifications or started services,
 * which is how the archive and delete services are reached. The form helpers fill, once and time
 * always choose 09:30, which matches the value at computes for the expected job time.
 */
package app.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.database.ReminderStore;
import app.menu.MenuFragment;
import app.tools.ReminderSettingsFragment;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;
import ua.gardarix.bravivan.manager.ArchiveReminderService;
import ua.gardarix.bravivan.manager.DeleteReminderService;

/** The reminder jobs, run from the toolbox as the user reaches them (the app runs in ru-RU). */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * Runs before each test so the shadow alarm manager reports that exact alarms may be
     * scheduled; runScheduledJob expects the exact-alarm service to be the one started.
     */
    @Before
    public void exactAlarmsAllowed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * Saving a one-time reminder with a chosen task and a typed one schedules one job. Its extras
     * hold the name, the tasks joined by #@, the note, the mode once and a time tomorrow at 09:30.
     * Saving also shows a toast, logs an analytics event and returns to the toolbox, and reopening
     * the form then suggests the saved title and the typed task.
     */
    @Test
    public void addFromTheToolboxSchedulesTheJobAndOffersTheNameAndTypedTaskNextTime() {
        MainActivity activity = toolbox("Новое напоминание");
        fill(activity, "Гортензія", "Полити");
        // The first child of the task group is the task spinner; position 1 brings up the text
        // field for a typed task.
        Spinner tasks = (Spinner) ((ViewGroup) activity.findViewById(R.id.dv_group)).getChildAt(0);
        tasks.setSelection(1);
        TestApp.idle();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Мульчувати");
        // Confirming adds the typed text as a second task next to the one chosen in fill.
        TestApp.tap(activity.findViewById(R.id.edit_confirm_button));
        once(activity, 1);
        ((EditText) activity.findViewById(R.id.note)).setText("біля ганку");
        TestApp.tap(activity.findViewById(R.id.save));

        PersistableBundleCompat job = onlyJob().getExtras();
        assertEquals("Гортензія", job.getString("job_name", null));
        assertEquals("Полити#@Мульчувати", job.getString("job_text", null));
        assertEquals("біля ганку", job.getString("job_note", null));
        assertEquals("once", job.getString("job_repetition_mode", null));
        assertEquals(at(LocalDate.now().plusDays(1)), job.getLong("job_time", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Нагадування збережено на "));
        List<android.util.Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // The newest logged analytics event must be the add event.
        assertEquals("add_reminder", events.get(events.size() - 1).first);
        assertTrue(TestApp.shown(activity) instanceof MenuFragment);

        TestApp.tap(TestApp.find(activity, "Новое напоминание"));
        ListAdapter titles = ((AutoCompleteTextView) activity.findViewById(R.id.et_title)).getAdapter();
        assertTrue(contains(titles, "Гортензія") && contains(titles, "Фикус"));
        tasks = (Spinner) ((ViewGroup) activity.findViewById(R.id.dv_group)).getChildAt(0);
        tasks.setSelection(1);
        TestApp.idle();
        assertTrue(contains(((AutoCompleteTextView) activity.findViewById(R.id.edit_text)).getAdapter(), "Мульчувати"));
    }

    /**
     * A weekly reminder for tomorrow's weekday is saved, then opened from the list. The form must
     * show its title, weekday and time, and saving an edit replaces the old job with one that has
     * a new id.
     */
    @Test
    public void editingFromTheListFillsTheFormAndSavingReplacesTheOldJob() {
        MainActivity activity = toolbox("Новое напоминание");
        fill(activity, "Роза", "Полити");
        TestApp.tap(activity.findViewById(R.id.button_repeat));
        TestApp.tap(activity.findViewById(R.id.day_of_week));
        ListView weekdays = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Weekday index with Monday as 0. getDayOfWeek().getValue() runs from 1 for Monday to 7
        // for Sunday, so a Wednesday tomorrow gives 3 - 1 = 2; that is both the row clicked here
        // and the repetition value stored.
        int tomorrow = LocalDate.now().plusDays(1).getDayOfWeek().getValue() - 1;
        shadowOf(weekdays).performItemClick(tomorrow);
        TestApp.idle();
        time(activity, 9, 30);
        TestApp.tap(activity.findViewById(R.id.save));
        int oldId = onlyJob().getJobId();

        TestApp.tap(TestApp.find(activity, "Список напоминаний"));
        // List rows print the title and the task joined by a colon and two spaces.
        TestApp.tap(TestApp.find(activity, "Роза:  Полити"));
        assertEquals("Роза", ((EditText) activity.findViewById(R.id.et_title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.weekday_values)[tomorrow],
                ((TextView) activity.findViewById(R.id.day_of_week)).getText().toString());
        assertEquals("09:30", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_title)).setText("Роза чайна");
        TestApp.tap(activity.findViewById(R.id.save));

        JobRequest job = onlyJob();
        assertNotEquals(oldId, job.getJobId());
        assertEquals("Роза чайна", job.getExtras().getString("job_name", null));
        assertEquals("every weekday", job.getExtras().getString("job_repetition_mode", null));
        assertEquals(tomorrow, job.getExtras().getInt("job_repetition_value", -1));
        // The first weekly time is tomorrow at 09:30, because the weekday picked is tomorrow's.
        assertEquals(at(LocalDate.now().plusDays(1)), job.getExtras().getLong("job_time", 0));
    }

    /**
     * The list shows the scheduled reminder and an archived one together, and re-sorts them by
     * date and by text through the menu. Each row is deleted with confirmation, the empty message
     * then shows, and the add button opens a blank form.
     */
    @Test
    public void theListMergesScheduledAndArchivedSortsDeletesAndAdds() {
        MainActivity activity = toolbox("Новое напоминание");
        fill(activity, "Роза", "Полити");
        once(activity, 1);
        TestApp.tap(activity.findViewById(R.id.save));
        // This archived reminder fell due one hour ago (3600000 ms), earlier than the scheduled
        // one due tomorrow, so sorting by date puts it first.
        ReminderStore.getInstance().insertReminder(
                new Reminder(77, "Явір", "Розпушити ґрунт", "", System.currentTimeMillis() - 3600000L));

        TestApp.tap(TestApp.find(activity, "Список напоминаний"));
        assertEquals(List.of("Роза:  Полити", "Явір:  Розпушити ґрунт"), rows(activity));
        shadowOf(activity).clickMenuItem(R.id.action_sort_reminders_by_date);
        TestApp.idle();
        assertEquals(List.of("Явір:  Розпушити ґрунт", "Роза:  Полити"), rows(activity));
        shadowOf(activity).clickMenuItem(R.id.action_sort_reminders_by_text);
        TestApp.idle();
        assertEquals(List.of("Роза:  Полити", "Явір:  Розпушити ґрунт"), rows(activity));

        delete(activity, "Роза:  Полити");
        // Deleting the scheduled row must also cancel its job.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("job_show_notification").isEmpty());
        assertEquals(List.of("Явір:  Розпушити ґрунт"), rows(activity));
        delete(activity, "Явір:  Розпушити ґрунт");
        await(() -> archived().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_active_reminders).getVisibility());

        TestApp.tap(activity.findViewById(R.id.fab_add_reminder));
        assertTrue(TestApp.shown(activity) instanceof ReminderFragment);
        assertEquals("", ((EditText) activity.findViewById(R.id.et_title)).getText().toString());
    }

    /**
     * A reminder with an empty task is listed by its title alone and opens with only the spinner
     * in the task group. After it is removed from the store and the empty list is shown again,
     * sorting by name must still leave the empty message visible.
     */
    @Test
    public void aReminderWithNoTaskIsListedByItsTitleOpensWithNoTaskRowAndTheEmptiedListStillSorts() {
        MainActivity activity = TestApp.startMain();
        ReminderStore.getInstance().insertReminder(new Reminder(77, "Явір", "", "", at(LocalDate.now().plusDays(1))));
        TestApp.tap(TestApp.find(activity, "Инструменты"));
        TestApp.tap(TestApp.find(activity, "Список напоминаний"));
        assertEquals(List.of("Явір"), rows(activity));
        TestApp.tap(TestApp.find(activity, "Явір"));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.dv_group)).getChildCount());

        ReminderStore.getInstance().deleteReminder(77);
        await(() -> archived().isEmpty());
        activity.onBackPressed();
        TestApp.idle();
        shadowOf(activity).clickMenuItem(R.id.action_sort_reminders_by_name);
        TestApp.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_active_reminders).getVisibility());
    }

    @Test
    public void aDatePickedAcrossAClockChangeIsThatManyDaysAhead() {
        // The day count shown in the form must equal whole calendar days, even when a clock change
        // lies between today and the picked day.
        TimeZone host = TimeZone.getDefault();
        try {
            // a zone whose clocks go forward within a year: the day picked beyond that is not a whole
            // number of 24-hour days ahead
            int days = 0;
            // Looks for the first day within a year whose UTC offset is larger than today's. It
            // tries the first zone, then, if none is found there, the second, setting each as the
            // default zone while trying. If neither has such a day, days stays 0 and the picked
            // day is today.
            for (String zone : new String[] {"Europe/Kiev", "Australia/Sydney"}) {
                java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneId.of(zone));
                for (int d = 1; days == 0 && d < 366; d++) {
                    if (now.plusDays(d).getOffset().getTotalSeconds() > now.getOffset().getTotalSeconds()) days = d;
                }
                // The default zone must be set before LocalDate.now below and before the form
                // opens.
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                if (days > 0) break;
            }
            MainActivity activity = toolbox("Новое напоминание");
            TestApp.tap(activity.findViewById(R.id.button_once));
            TestApp.tap(activity.findViewById(R.id.date));
            // Example: if the clocks go forward 10 days from now, that day's midnight is 239 hours
            // ahead rather than 240, so dividing by 24 hours would give 9; the field must still
            // read 10.
            LocalDate day = LocalDate.now().plusDays(days);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
            picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.idle();
            assertEquals(String.valueOf(days), ((EditText) activity.findViewById(R.id.days)).getText().toString());
        } finally {
            // Restoring the host zone keeps the change from reaching later tests.
            TimeZone.setDefault(host);
        }
    }

    /**
     * With native graphics and a font scale of 2, the weekday row's text wraps. Idling for a
     * second lets the panel finish opening before heights are compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(fontScale = 2f)
    public void theRepeatPanelOpensToTheHeightOfItsWrappedText() {
        MainActivity activity = toolbox("Новое напоминание");
        TestApp.tap(activity.findViewById(R.id.button_repeat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup panel = activity.findViewById(R.id.widget_intervals);
        // the weekday row wraps to two lines; the day-of-month row below it keeps its full height
        assertEquals(panel.getChildAt(0).getHeight(), panel.getChildAt(2).getHeight());
    }

    @Test
    public void theCalendarMarksTodayAndTheReminderDaysAndADayOpensItsReminders() {
        LocalDate today = LocalDate.now();
        // Picks a day next to today within the same month: tomorrow up to day 27, yesterday from
        // day 28 on, since every month has at least 28 days.
        LocalDate day = today.getDayOfMonth() < 28 ? today.plusDays(1) : today.minusDays(1);
        MainActivity activity = TestApp.startMain();
        ReminderStore.getInstance().insertReminder(new Reminder(77, "Явір", "Полити", "", at(day)));
        TestApp.tap(TestApp.find(activity, "Инструменты"));
        TestApp.tap(TestApp.find(activity, "Календарь напоминаний"));
        assertTrue(TestApp.shown(activity) instanceof ReminderSettingsFragment);

        TextView marked = dayView(activity, day);
        // A reminder day is drawn with a white foreground span and today with a bold span. A day a
        // week away in the same month carries no span of any kind: it is 7 days later before the
        // 15th (at most the 21st), otherwise 7 days earlier (at least the 8th).
        assertEquals(0xffffffff, span(marked, ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.BOLD, span(dayView(activity, today), StyleSpan.class).getStyle());
        assertNull(span(dayView(activity, today.getDayOfMonth() < 15 ? today.plusDays(7) : today.minusDays(7)), Object.class));
        // Tapping the marked day opens the reminder list showing that day's reminder.
        TestApp.tap(marked);
        assertTrue(TestApp.shown(activity) instanceof ReminderListFragment);
        assertEquals(List.of("Явір:  Полити"), rows(activity));
    }

    @Test
    public void theNotificationSettingsTileOpensTheRemindersChannelPage() {
        MainActivity activity = toolbox("Уведомления");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("bravivan-reminders", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * When its alarm fires, a one-time job posts a notification on the reminders channel, with the
     * note below the task in the expanded text and open and delete actions. The job is not
     * rescheduled, and the archive service is started. The delete action removes the archived
     * reminder and the notification, and the content intent reopens the filled form.
     */
    @Test
    public void aOneTimeJobNotifiesIsArchivedAndItsDeleteAndOpenActionsWork() {
        MainActivity activity = toolbox("Новое напоминание");
        fill(activity, "Роза", "Полити");
        once(activity, 1);
        ((EditText) activity.findViewById(R.id.note)).setText("біля ганку");
        TestApp.tap(activity.findViewById(R.id.save));
        Application application = activity.getApplication();

        Notification notification = runScheduledJob(application);
        assertEquals("bravivan-reminders", notification.getChannelId());
        assertEquals("Роза", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Полити", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Полити\nбіля ганку", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Відкрити", notification.actions[0].title.toString());
        assertEquals("Видалити", notification.actions[1].title.toString());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("job_show_notification").isEmpty());
        // The next started service after the alarm must be the archive service; runService asserts
        // its class.
        runService(ArchiveReminderService.class, shadowOf(application).getNextStartedService());
        await(() -> archived().size() == 1);
        assertEquals("Роза", archived().get(0).getTitle());

        runService(DeleteReminderService.class, shadowOf(notification.actions[1].actionIntent).getSavedIntent());
        await(() -> archived().isEmpty());
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Builds a new activity from the intent held in the notification's content pending intent.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        TestApp.idle();
        assertTrue(TestApp.shown(opened) instanceof ReminderFragment);
        assertEquals("Роза", ((EditText) opened.findViewById(R.id.et_title)).getText().toString());
        assertEquals("біля ганку", ((EditText) opened.findViewById(R.id.note)).getText().toString());
    }

    /**
     * A reminder repeating every 2 days is first due two days out at 09:30. Firing it schedules a
     * replacement job with a new id and the same mode and interval, and starts no archive service;
     * the delete action then cancels that next job.
     */
    @Test
    public void aRepeatingJobNotifiesAndSchedulesItsNextTimeWhichItsDeleteActionCancels() {
        MainActivity activity = toolbox("Новое напоминание");
        fill(activity, "Роза", "Полити");
        TestApp.tap(activity.findViewById(R.id.button_repeat));
        TestApp.tap(activity.findViewById(R.id.pager));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets the interval number picker inside the dialog to 2.
        findView(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time(activity, 9, 30);
        TestApp.tap(activity.findViewById(R.id.save));
        int firstId = onlyJob().getJobId();
        assertEquals(at(LocalDate.now().plusDays(2)), onlyJob().getExtras().getLong("job_time", 0));
        Application application = activity.getApplication();

        Notification notification = runScheduledJob(application);
        assertEquals("Роза", notification.extras.getString(Notification.EXTRA_TITLE));
        JobRequest next = onlyJob();
        assertNotEquals(firstId, next.getJobId());
        assertEquals("every n days", next.getExtras().getString("job_repetition_mode", null));
        assertEquals(2, next.getExtras().getInt("job_repetition_value", -1));
        assertNull(shadowOf(application).getNextStartedService());

        runService(DeleteReminderService.class, shadowOf(notification.actions[1].actionIntent).getSavedIntent());
        await(() -> JobManager.instance().getAllJobRequestsForTag("job_show_notification").isEmpty());
    }

    // --- helpers ---

    private static MainActivity toolbox(String tile) {
        // Starts the main activity, opens the toolbox tile and then the named tile, and returns
        // the activity for further steps.
        MainActivity activity = TestApp.startMain();
        TestApp.tap(TestApp.find(activity, "Инструменты"));
        TestApp.tap(TestApp.find(activity, tile));
        return activity;
    }

    /**
     * Sets the title and selects the spinner entry equal to the task. When several entries match,
     * the last one wins; when none does, the selection stays as it was.
     */
    private static void fill(MainActivity activity, String title, String task) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        Spinner tasks = (Spinner) ((ViewGroup) activity.findViewById(R.id.dv_group)).getChildAt(0);
        for (int i = 0; i < tasks.getCount(); i++) {
            if (task.equals(tasks.getItemAtPosition(i))) tasks.setSelection(i);
        }
        TestApp.idle();
    }

    /**
     * Chooses a one-time reminder due after the given number of days, at 09:30.
     */
    private static void once(MainActivity activity, int days) {
        TestApp.tap(activity.findViewById(R.id.button_once));
        ((EditText) activity.findViewById(R.id.days)).setText(String.valueOf(days));
        time(activity, 9, 30);
    }

    /**
     * Opens the time picker by tapping the time field and confirms the given time; the latest
     * dialog is taken to be that picker.
     */
    static void time(MainActivity activity, int hour, int minute) {
        TestApp.tap(activity.findViewById(R.id.time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Epoch milliseconds for 09:30 on the date in the system default zone; in a zone at UTC+3, for
     * example, that is 06:30 UTC.
     */
    static long at(LocalDate date) {
        return date.atTime(9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Asserts that exactly one pending job with the notification tag exists and returns it; the
     * jobs are copied into a list so the single one can be taken by index.
     */
    private static JobRequest onlyJob() {
        List<JobRequest> jobs = new ArrayList<>(JobManager.instance().getAllJobRequestsForTag("job_show_notification"));
        assertEquals(1, jobs.size());
        return jobs.get(0);
    }

    /**
     * Blocks for the first list the store emits for a null argument; the unchecked cast assumes
     * the store emits reminders.
     */
    @SuppressWarnings("unchecked")
    private static List<Reminder> archived() {
        return (List<Reminder>) ReminderStore.getInstance().loadReminders(null).blockingFirst();
    }

    /** What the host does when the job's exact alarm goes off: the receiver, then the job service. */
    private static Notification runScheduledJob(Application application) {
        // Fires the earliest scheduled alarm, checks that it started the exact-alarm platform
        // service, and runs that service. It then waits until exactly one notification is posted
        // and returns it. Callers must have only this alarm pending, since the earliest one is
        // taken.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        TestApp.idle();
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), service.getComponent().getClassName());
        runService(PlatformAlarmServiceExact.class, service);
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /**
     * Checks that the intent targets the given service class, then creates the service and
     * delivers the intent with flags 0 and start id 1.
     */
    private static void runService(Class<? extends Service> service, Intent intent) {
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /**
     * Idles up to 50 times until the condition holds, then asserts it, so a condition that is
     * never reached fails the test here.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            TestApp.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Compares items with equals, so adapter items that are not strings never match.
     */
    private static boolean contains(ListAdapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) return true;
        }
        return false;
    }

    /**
     * Reads only the rows attached as children of the reminders view group, in their order.
     */
    private static List<String> rows(MainActivity activity) {
        ViewGroup list = activity.findViewById(R.id.reminders);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.reminder_item_title)).getText().toString());
        }
        return titles;
    }

    private static void delete(MainActivity activity, String row) {
        // The delete button is looked up in the parent of the view showing the row text; the
        // confirmation dialog's positive button is then clicked.
        TestApp.tap(((View) TestApp.find(activity, row).getParent()).findViewById(R.id.delete_entry_button));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * the type, or null when there is none.
     */
    static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The calendar's day cell of this month's page for the date. */
    private static TextView dayView(MainActivity activity, LocalDate date) {
        List<TextView> cells = new ArrayList<>();
        // Matches are collected in view order. A day before the 15th takes the first match, which
        // is this month's, because the next month's duplicate comes later; a later day takes the
        // last match, which comes after the previous month's duplicate.
        collectDays(activity.getWindow().getDecorView(), String.valueOf(date.getDayOfMonth()), cells);
        // a page also shows the ends of the months beside it: late days first, early days last
        return cells.get(date.getDayOfMonth() < 15 ? 0 : cells.size() - 1);
    }

    /**
     * Collects the cells, matched by simple class name, whose text is the day number. A cell
     * counts only if its visible rect on screen is more than 10 pixels wide, so cells that are not
     * on screen, or are narrower, are left out.
     */
    private static void collectDays(View view, String text, List<TextView> cells) {
        Rect shown = new Rect();
        if (view.getClass().getSimpleName().equals("DayView") && ((TextView) view).getText().toString().equals(text)
                && view.getGlobalVisibleRect(shown) && shown.width() > 10) {
            cells.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDays(((ViewGroup) view).getChildAt(i), text, cells);
            }
        }
    }

    /**
     * Returns the first span of the type across the whole text, or null when the text is not
     * spanned or has none; passing Object.class asks whether there is any span at all.
     */
    private static <T> T span(TextView view, Class<T> type) {
        CharSequence text = view.getText();
        if (!(text instanceof Spanned)) return null;
        T[] spans = ((Spanned) text).getSpans(0, text.length(), type);
        return spans.length == 0 ? null : spans[0];
    }
}
