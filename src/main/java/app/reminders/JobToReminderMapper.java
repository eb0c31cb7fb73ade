/*
 * Rebuilds a Reminder from the keys that ReminderNotificationJob.scheduleNotification writes. Null
 * input gives null.
 */
package app.reminders;

import N0.b_2;

import com.evernote.android.job.i_2;

class JobToReminderMapper implements c4.e_2 {
    public Reminder toReminder(i_2 job) {
        if (job == null) return null;

        b_2 bundle = job.i();

        int id = job.n();

        // The defaults given are empty text, 0 time, "once" and 0. "job_note" holds the location
        // and "job_text" the note.
        String title = bundle.d("job_name", "");
        String note = bundle.d("job_text", "");
        String place = bundle.d("job_note", "");
        long time = bundle.c("job_time", 0L);
        String repMode = bundle.d("job_repetition_mode", "once");
        int repValue = bundle.b("job_repetition_value", 0);

        return new Reminder(id, title, note, place, time, repMode, repValue);
    }

    @Override
    public Object apply(Object job) {
        return toReminder((i_2) job);
    }
}
