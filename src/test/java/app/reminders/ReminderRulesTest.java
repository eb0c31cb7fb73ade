/*
 * Tests drive the reminder form inside MainActivity and check its date rules on a bare Reminder.
 * The form test fills one field at a time and taps save after each step. Each save must raise the
 * expected toast and leave JobManager with no job requests. A final save with exact alarms
 * withdrawn must open the permission dialog instead. The date tests turn a past local time into
 * epoch milliseconds in the system zone, build a Reminder with a repeat type and interval, and
 * compare getDateTime with the next occurrence worked out from today.
 */
package app.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.YearMonth;
import org.threeten.bp.ZoneId;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

/** The next time of a repeating reminder, and what the reminder form refuses. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    @Test
    public void theFormRefusesEachGapWithItsToastAndWithoutExactAlarmsOffersTheSetting() {
        // Exact alarms stay allowed until just before the last save, so the earlier saves are
        // refused on the form's fields alone.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = TestApp.startMain();
        TestApp.tap(TestApp.find(activity, "Инструменты"));
        TestApp.tap(TestApp.find(activity, "Новое напоминание"));
        // With nothing filled in, the first refusal is the one for the missing title.
        assertRefused(activity, "Вкажіть назву рослини");
        ((EditText) activity.findViewById(R.id.et_title)).setText("Роза");
        TestApp.tap(activity.findViewById(R.id.button_repeat));
        assertRefused(activity, "Оберіть, як повторювати нагадування");
        TestApp.tap(activity.findViewById(R.id.button_once));
        assertRefused(activity, "Оберіть хоча б одне завдання");
        ((Spinner) ((ViewGroup) activity.findViewById(R.id.dv_group)).getChildAt(0)).setSelection(2);
        TestApp.idle();
        assertRefused(activity, "Вкажіть час нагадування");
        // A time of 00:00 on the form's day is already behind the current clock, so the save is
        // refused as past.
        ReminderJobsTest.time(activity, 0, 0);
        assertRefused(activity, "Цей час уже минув");

        ((EditText) activity.findViewById(R.id.days)).setText("1");
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        TestApp.tap(activity.findViewById(R.id.save));
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && TestApp.find(dialog.getWindow().getDecorView(), "Немає дозволу на точні нагадування") != null);
        TestApp.tap(TestApp.find(dialog.getWindow().getDecorView(), "Налаштування"));
        // The dialog's settings button starts the system exact-alarm request screen, while the
        // reminder form stays the shown fragment.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(TestApp.shown(activity) instanceof ReminderFragment);
    }

    @Test
    public void everyWeekdayFromAPastTimeGoesToTheNextSuchDayAtItsTimeOfDayEvenFromAnEarlierYear() {
        LocalDate today = LocalDate.now();
        // today's weekday, at a time of day already past: next week
        LocalDateTime stored = today.minusDays(400).atTime(LocalTime.MIDNIGHT);
        // The stored date is more than a year back, so only its time of day carries over; today's
        // weekday at midnight has already passed, giving today plus seven days.
        assertEquals(today.plusDays(7).atTime(LocalTime.MIDNIGHT), next(stored, "every weekday", weekday(today)));
        // tomorrow's weekday: tomorrow
        stored = today.minusDays(400).atTime(23, 59);
        // Tomorrow's weekday with the stored 23:59 gives tomorrow at 23:59, not a week on.
        assertEquals(today.plusDays(1).atTime(23, 59), next(stored, "every weekday", weekday(today.plusDays(1))));
    }

    @Test
    public void everyNDaysStepsNPlusOneDaysFromThePastTime() {
        LocalDate today = LocalDate.now();
        // -13, -10, -7, -4, -1, +2 days
        assertEquals(today.plusDays(2).atTime(9, 30), next(today.minusDays(13).atTime(9, 30), "every n days", 2));
    }

    @Test
    public void aDayOfMonthPastTheMonthsEndFallsOnItsLastDay() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime expected = YearMonth.from(now).atEndOfMonth().atTime(9, 30);
        // On the month's last day after 9:30 the end of this month is past, so the expected value
        // moves to the next month's last day.
        if (expected.isBefore(now)) expected = YearMonth.from(now).plusMonths(1).atEndOfMonth().atTime(9, 30);
        // A stored day 31 is clamped to the month's length, so in a 30-day month the expected day
        // is the 30th.
        assertEquals(expected, next(LocalDate.of(2025, 1, 31).atTime(9, 30), "every n day of month", 31));
    }

    private static int weekday(LocalDate date) {
        // Monday maps to 0 and Sunday to 6, the index the weekday repeat takes as its interval.
        return date.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue();
    }

    private static LocalDateTime next(LocalDateTime stored, String repeatType, int repeatInterval) {
        long time = stored.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // getDateTime on the new Reminder works out the next occurrence from the stored millis,
        // the repeat type and the interval.
        return new Reminder(5, "Роза", "Полити", "", time, repeatType, repeatInterval).getDateTime();
    }

    private static void assertRefused(MainActivity activity, String toast) {
        TestApp.tap(activity.findViewById(R.id.save));
        // Only the latest toast is compared, so each step's refusal must replace the previous one.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
    }
}
