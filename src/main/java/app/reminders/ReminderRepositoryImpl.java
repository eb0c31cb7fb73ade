/*
 * Single shared ViewBinder that keeps scheduled reminders and ReminderStore in step. Reminders are
 * scheduled through ReminderNotificationJob.scheduleNotification and removed by id from both
 * JobManager.instance() and ReminderStore. They are listed either from entries tagged "job_show_notification",
 * mapped by JobToReminderMapper, or from ReminderStore.
 */
package app.reminders;

import app.database.ReminderStore;

import io.reactivex.Observable;

import app.theme.ViewBinder;

import com.evernote.android.job.JobManager;

import org.threeten.bp.LocalDate;

public class ReminderRepositoryImpl implements ViewBinder {

    private static ReminderRepositoryImpl instance;

    private ReminderRepositoryImpl() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ReminderRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new ReminderRepositoryImpl();
        }
        return instance;
    }

    private static boolean matchesDate(LocalDate date, Reminder reminder) {
        LocalDate reminderDate = reminder.getDateTime().toLocalDate();
        // A null date matches every reminder. Otherwise the reminder's date must equal it.
        return (date == null || reminderDate.isEqual(date));
    }

    @Override
    public void deleteReminder(int id) {
        // The same id is used for the job cancel and for the store delete. That works because
        // scheduleNotification's job id becomes the list id.
        JobManager.instance().cancel(id);
        ReminderStore.getInstance().deleteReminder(id);
    }

    @Override
    public void rescheduleReminder(Reminder reminder) {
        // The old id is removed before rescheduling, which produces a new id that scheduleReminder
        // does not return.
        deleteReminder(reminder.getListId());
        scheduleReminder(reminder);
    }

    @Override
    public Observable loadScheduledReminders(LocalDate date) {
        JobToReminderMapper jobToReminderMapper = new JobToReminderMapper();

        return Observable.fromIterable(JobManager.instance().getAllJobRequestsForTag("job_show_notification"))
                .map(jobToReminderMapper)
                .filter(reminder -> matchesDate(date, (Reminder) reminder))
                .toList()
                .toObservable();
    }

    @Override
    public Observable loadArchivedReminders(LocalDate date) {
        return ReminderStore.getInstance().loadReminders(date);
    }

    @Override
    public void scheduleReminder(Reminder reminder) {
        new ReminderNotificationJob().scheduleNotification(reminder);
    }

    public void saveLocally(Reminder reminder) {
        ReminderStore.getInstance().insertReminder(reminder);
    }

    public Observable getAllScheduled() {
        JobToReminderMapper jobToReminderMapper = new JobToReminderMapper();

        return Observable.fromIterable(JobManager.instance().getAllJobRequestsForTag("job_show_notification"))
                .map(jobToReminderMapper)
                .toList()
                .toObservable();
    }
}
