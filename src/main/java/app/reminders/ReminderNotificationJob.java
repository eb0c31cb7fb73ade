/*
 * onRunJob rebuilds a reminder from stored fields, schedules it again if it repeats or sends it for
 * archiving if it runs once, then posts a notification with open and delete actions.
 * scheduleNotification writes the same keys that onRunJob and JobToReminderMapper read, under the tag
 * that ReminderJobCreator maps back to this class. Key names and the tag must therefore stay in
 * step across all three.
 */
package app.reminders;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Random;

import utils.ParcelUtils;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.manager.ArchiveReminderService;
import ua.gardarix.bravivan.manager.DeleteReminderService;

public class ReminderNotificationJob extends Job {

    private PendingIntent createActionIntent(int notificationId, Reminder reminder, String intentAction) {
        // An unknown action returns null. Each PendingIntent gets a random request code, so
        // several pending ones stay distinct rather than one replacing another's extras through
        // FLAG_UPDATE_CURRENT.
        switch (intentAction) {
            case "open reminder":
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setAction(intentAction);
                intent.putExtra("reminder", (Parcelable) reminder);
                intent.putExtra("notification_id", notificationId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return PendingIntent.getActivity(getContext(), Math.abs(new Random().nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
            case "delete reminder":
                Intent removeIntent = new Intent(getContext(), DeleteReminderService.class);
                // For a repeating reminder, this is the id that onRunJob set from scheduleNotification,
                // so the delete action targets the newly scheduled occurrence.
                removeIntent.putExtra("reminder id", reminder.getListId());
                removeIntent.putExtra("notification_id", notificationId);

                return PendingIntent.getService(getContext(), Math.abs(new Random().nextInt()), removeIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
            default:
                return null;
        }
    }

    private void archiveReminder(Reminder reminder) {
        // The reminder is turned into bytes with ParcelUtils and passed under "reminder" to
        // ArchiveReminderService.
        byte[] reminderBytes = ParcelUtils.toBytes(reminder);

        Intent archive = new Intent(getContext(), ArchiveReminderService.class);
        archive.putExtra("reminder", reminderBytes);
        getContext().startService(archive);
    }

    @Override
    protected Job.Result onRunJob(Job.Params params) {

        PersistableBundleCompat bundle = params.getExtras();

        String title = bundle.getString("job_name", "");
        String text = bundle.getString("job_text", "");
        // "water#@feed" is shown as "water; feed" only in the notification. The Reminder below
        // keeps the raw text, so rescheduling stores it unchanged.
        String processedText = text.replaceAll("#@", "; ");
        String place = bundle.getString("job_note", "");
        // A missing mode reads as "" here, unlike the "once" default in JobToReminderMapper, so it
        // takes the repeating branch below.
        String repMode = bundle.getString("job_repetition_mode", "");
        long time = bundle.getLong("job_time", 0L);
        int repVal = bundle.getInt("job_repetition_value", 0);

        Reminder reminder = new Reminder(params.getId(), title, text, place, time, repMode, repVal);

        // repeating reminders are scheduled again, one-time reminders are archived
        if (!repMode.equals("once")) {
            // Rescheduling happens before the notification is built, so the new id is already on
            // the reminder when the delete intent reads getListId().
            int listID = scheduleNotification(reminder);
            reminder.setListId(listID);
        } else {
            archiveReminder(reminder);
        }

        //create notification
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Falls back to the system default notification sound when no sound is stored under this
        // key.
        String notificationUri = prefs.getString("prefs_notification_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());

        Uri alarmSound = Uri.parse(notificationUri);

        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Random and possibly negative. It is passed into both action intents so they can refer to
        // this notification.
        int notificationId = new Random().nextInt();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getContext(), "bravivan-reminders")
                        .setContentTitle(title)
                        .setTicker(title)
                        .setContentText(processedText)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(createActionIntent(notificationId, reminder, "open reminder"))
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setColor(getContext().getResources().getColor(R.color.primary_dark))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(processedText + "\n" + place))
                        .addAction(R.drawable.ic__open_24dp, getContext().getString(R.string.action_open), createActionIntent(notificationId, reminder, "open reminder"))
                        .addAction(R.drawable.ic__delete_24dp, getContext().getString(R.string.action_delete), createActionIntent(notificationId, reminder, "delete reminder"));
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationManager.notify(notificationId, mBuilder.build());

        // Every path that reaches here returns SUCCESS.
        return Job.Result.SUCCESS;
    }

    int scheduleNotification(Reminder reminder) {
        PersistableBundleCompat bundle = new PersistableBundleCompat();

        bundle.putString("job_name", reminder.getTitle());
        bundle.putString("job_text", reminder.getNote());
        bundle.putLong("job_time", reminder.getNextTime());
        bundle.putString("job_note", reminder.getLocation());
        bundle.putString("job_repetition_mode", reminder.getRepeatType());
        bundle.putInt("job_repetition_value", reminder.getRepeatInterval());

        // The delay is next time minus now: a next time 60000 ms ahead gives 60000. The returned
        // id becomes the reminder's list id, which ReminderRepositoryImpl.deleteReminder later uses.
        return new JobRequest.Builder("job_show_notification")
                .setExtras(bundle)
                .setExact(reminder.getNextTime() - System.currentTimeMillis())
                .build()
                .schedule();
    }
}
