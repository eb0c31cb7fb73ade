/*
 * Adding a reminder schedules a notification job. Removing one cancels the job with that id and
 * deletes the archive entry with the same id. Updating is a remove followed by an add. One
 * instance is created lazily and shared.
 */
package ua.gardarix.bravivan.manager;

import com.evernote.android.job.JobManager;

import io.reactivex.Observable;

import java.util.List;

import org.threeten.bp.LocalDate;

import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.sqlite.SQLiteUserDataRepository;

/**
 * Active reminders are taken from the jobs scheduled in JobManager, archived ones from SQLite.
 */
public class RemindersJobRepository implements Repository.RemindersRepository {
    private static RemindersJobRepository instance;

    private RemindersJobRepository() {}

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized RemindersJobRepository getInstance() {
        if (instance == null) instance = new RemindersJobRepository();
        return instance;
    }

    @Override
    public void addReminder(Reminder reminder) {
        NotificationJob job = new NotificationJob();
        job.scheduleJob(reminder);
    }

    /**
     * The same id serves as the job id to cancel and as the archive key, so one call clears the
     * reminder from both stores.
     */
    @Override
    public void removeReminder(int id) {
        JobManager.instance().cancel(id);
        SQLiteUserDataRepository.getInstance().removeReminderFromArchive(id);
    }

    @Override
    public void updateReminder(Reminder reminder) {
        // The old job and archive entry are dropped first, then the reminder is scheduled again as
        // a new job.
        removeReminder(reminder.getId());
        addReminder(reminder);
    }

    @Override
    public Observable<List<Reminder>> getReminders(LocalDate date) {
        // Job requests are read when this method is called, not when the result is subscribed to.
        // Each request becomes a Reminder, which is kept when no day was given or when its date
        // equals that day.
        return Observable.fromIterable(JobManager.instance()
                .getAllJobRequestsForTag("job_show_notification"))
                .map(new JobrequestsToRemindersMapper())
                .filter(i -> {
                    LocalDate reminderDate = i.getDate().toLocalDate();
                    return (date == null || reminderDate.isEqual(date));
                }).toList().toObservable();
    }

    @Override
    public Observable<List<Reminder>> getReminders() {
       // The same mapping with no date filter.
       return Observable.fromIterable(JobManager.instance()
               .getAllJobRequestsForTag("job_show_notification"))
               .map(new JobrequestsToRemindersMapper())
                .toList()
                .toObservable();
   }

    @Override
    public void archiveReminder(Reminder reminder) {
        SQLiteUserDataRepository.getInstance().archiveReminder(reminder);
    }

    @Override
    public Observable<List<Reminder>> getArchivedReminders(LocalDate date) {
        return SQLiteUserDataRepository.getInstance().getRemindersArchive(date);
    }
}
