package app.theme;

import io.reactivex.Observable;

import org.threeten.bp.LocalDate;

import app.reminders.Reminder;

/**
 * Both load methods take a LocalDate and return an Observable.
 */
public interface ViewBinder {

    void deleteReminder(int id);

    void rescheduleReminder(Reminder reminder);

    Observable loadScheduledReminders(LocalDate date);

    Observable loadArchivedReminders(LocalDate date);

    void scheduleReminder(Reminder reminder);
}
