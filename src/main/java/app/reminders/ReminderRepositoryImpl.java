/*
 * Single shared ViewBinder that keeps scheduled reminders and ReminderStore in step. Reminders are
 * scheduled through ReminderNotificationJob.scheduleNotification and removed by id from both
 * g_2.u() and ReminderStore. They are listed either from entries tagged "job_show_notification",
 * mapped by JobToReminderMapper, or from ReminderStore.
 */
package app.reminders;

import app.database.ReminderStore;

import W3.o_2;

import app.theme.ViewBinder;

import com.evernote.android.job.g_2;

import l5.f_2;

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

    private static boolean matchesDate(f_2 date, Reminder reminder) {
        f_2 reminderDate = reminder.getDateTime().x();
        // A null date matches every reminder. Otherwise the result of getDateTime().x() is
        // compared with v.
        return (date == null || reminderDate.v(date));
    }

    @Override
    public void setState(int id) {
        // The same id is used for g_2.u().d and for the store delete. That works because
        // scheduleNotification's job id becomes the list id.
        g_2.u().d(id);
        ReminderStore.getInstance().deleteReminder(id);
    }

    @Override
    public void attach(Reminder reminder) {
        // The old id is removed before rescheduling, which produces a new id that detach does not
        // return.
        setState(reminder.getListId());
        detach(reminder);
    }

    @Override
    public o_2 createView(f_2 date) {
        JobToReminderMapper jobToReminderMapper = new JobToReminderMapper();

        return o_2.r(g_2.u().k("job_show_notification"))
                .v(jobToReminderMapper)
                .j(reminder -> matchesDate(date, (Reminder) reminder))
                .F()
                .q();
    }

    @Override
    public o_2 createLayout(f_2 date) {
        return ReminderStore.getInstance().loadReminders(date);
    }

    @Override
    public void detach(Reminder reminder) {
        new ReminderNotificationJob().scheduleNotification(reminder);
    }

    public void saveLocally(Reminder reminder) {
        ReminderStore.getInstance().insertReminder(reminder);
    }

    public o_2 getAllScheduled() {
        JobToReminderMapper jobToReminderMapper = new JobToReminderMapper();

        return o_2.r(g_2.u().k("job_show_notification"))
                .v(jobToReminderMapper)
                .F()
                .q();
    }
}
