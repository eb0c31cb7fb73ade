/*
 * Maps "job_show_notification", the tag scheduleNotification uses, to a new
 * ReminderNotificationJob. Any other tag gives null.
 */
package app.reminders;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class ReminderJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "job_show_notification":
                return new ReminderNotificationJob();
        }
        return null;
    }
}
