/*
 * Rebuilds a Reminder from the keys that ReminderNotificationJob.scheduleNotification writes. Null
 * input gives null.
 */
package app.reminders;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import io.reactivex.functions.Function;

class JobToReminderMapper implements Function {
    public Reminder toReminder(JobRequest job) {
        if (job == null) return null;

        PersistableBundleCompat bundle = job.getExtras();

        int id = job.getJobId();

        // The defaults given are empty text, 0 time, "once" and 0. "job_note" holds the location
        // and "job_text" the note.
        String title = bundle.getString("job_name", "");
        String note = bundle.getString("job_text", "");
        String place = bundle.getString("job_note", "");
        long time = bundle.getLong("job_time", 0L);
        String repMode = bundle.getString("job_repetition_mode", "once");
        int repValue = bundle.getInt("job_repetition_value", 0);

        return new Reminder(id, title, note, place, time, repMode, repValue);
    }

    @Override
    public Object apply(Object job) {
        return toReminder((JobRequest) job);
    }
}
