/*
 * Maps "job_show_notification", the tag scheduleNotification uses, to a new
 * ReminderNotificationJob. Any other tag gives null.
 */
package app.reminders;

import K0.a_2;

import com.evernote.android.job.b_2;

public class ReminderJobCreator implements a_2 {
    @Override
    public b_2 a(String tag) {
        switch (tag) {
            case "job_show_notification":
                return new ReminderNotificationJob();
        }
        return null;
    }
}
