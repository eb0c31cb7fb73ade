/*
 * q rebuilds a reminder from stored fields, schedules it again if it repeats or sends it for
 * archiving if it runs once, then posts a notification with open and delete actions.
 * scheduleNotification writes the same keys that q and JobToReminderMapper read, under the tag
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

import androidx.core.app.p_2;

import com.evernote.android.job.b_2;
import com.evernote.android.job.i_2;

import java.util.Random;

import utils.ParcelUtils;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.manager.ArchiveReminderService;
import ua.gardarix.bravivan.manager.DeleteReminderService;

public class ReminderNotificationJob extends b_2 {

    private PendingIntent createActionIntent(int notificationId, Reminder reminder, String intentAction) {
        // An unknown action returns null. Each PendingIntent gets a random request code, so
        // several pending ones stay distinct rather than one replacing another's extras through
        // FLAG_UPDATE_CURRENT.
        switch (intentAction) {
            case "open reminder":
                Intent intent = new Intent(c(), MainActivity.class);
                intent.setAction(intentAction);
                intent.putExtra("reminder", (Parcelable) reminder);
                intent.putExtra("notification_id", notificationId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return PendingIntent.getActivity(c(), Math.abs(new Random().nextInt()), intent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
            case "delete reminder":
                Intent removeIntent = new Intent(c(), DeleteReminderService.class);
                // For a repeating reminder, this is the id that q set from scheduleNotification,
                // so the delete action targets the newly scheduled occurrence.
                removeIntent.putExtra("reminder id", reminder.getListId());
                removeIntent.putExtra("notification_id", notificationId);

                return PendingIntent.getService(c(), Math.abs(new Random().nextInt()), removeIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
            default:
                return null;
        }
    }

    private void archiveReminder(Reminder reminder) {
        // The reminder is turned into bytes with ParcelUtils and passed under "reminder" to
        // ArchiveReminderService.
        byte[] reminderBytes = ParcelUtils.toBytes(reminder);

        Intent archive = new Intent(c(), ArchiveReminderService.class);
        archive.putExtra("reminder", reminderBytes);
        c().startService(archive);
    }

    @Override
    protected b_2.c_2 q(b_2.b_3 params) {

        N0.b_2 bundle = params.a();

        String title = bundle.d("job_name", "");
        String text = bundle.d("job_text", "");
        // "water#@feed" is shown as "water; feed" only in the notification. The Reminder below
        // keeps the raw text, so rescheduling stores it unchanged.
        String processedText = text.replaceAll("#@", "; ");
        String place = bundle.d("job_note", "");
        // A missing mode reads as "" here, unlike the "once" default in JobToReminderMapper, so it
        // takes the repeating branch below.
        String repMode = bundle.d("job_repetition_mode", "");
        long time = bundle.c("job_time", 0L);
        int repVal = bundle.b("job_repetition_value", 0);

        Reminder reminder = new Reminder(params.b(), title, text, place, time, repMode, repVal);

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
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c());
        // Falls back to the system default notification sound when no sound is stored under this
        // key.
        String notificationUri = prefs.getString("prefs_notification_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());

        Uri alarmSound = Uri.parse(notificationUri);

        NotificationManager notificationManager = (NotificationManager) c().getSystemService(Context.NOTIFICATION_SERVICE);

        // Random and possibly negative. It is passed into both action intents so they can refer to
        // this notification.
        int notificationId = new Random().nextInt();

        p_2.e_2 mBuilder =
                new p_2.e_2(c(), "bravivan-reminders")
                        .k(title)
                        .x(title)
                        .j(processedText)
                        .f(true)
                        .v(alarmSound)
                        .i(createActionIntent(notificationId, reminder, "open reminder"))
                        .u(R.drawable.ic_notification_icon)
                        .h(c().getResources().getColor(R.color.primary_dark))
                        .w(new p_2.c_2().h(processedText + "\n" + place))
                        .a(R.drawable.ic__open_24dp, c().getString(R.string.action_open), createActionIntent(notificationId, reminder, "open reminder"))
                        .a(R.drawable.ic__delete_24dp, c().getString(2131886188), createActionIntent(notificationId, reminder, "delete reminder"));
        mBuilder.s(1);
        notificationManager.notify(notificationId, mBuilder.b());

        // Every path that reaches here returns SUCCESS.
        return b_2.c_2.SUCCESS;
    }

    int scheduleNotification(Reminder reminder) {
        N0.b_2 bundle = new N0.b_2();

        bundle.g("job_name", reminder.getTitle());
        bundle.g("job_text", reminder.getNote());
        bundle.f("job_time", reminder.getNextTime());
        bundle.g("job_note", reminder.getLocation());
        bundle.g("job_repetition_mode", reminder.getRepeatType());
        bundle.e("job_repetition_value", reminder.getRepeatInterval());

        // The delay is next time minus now: a next time 60000 ms ahead gives 60000. The returned
        // id becomes the reminder's list id, which ReminderRepositoryImpl.setState later uses.
        int jobId = new i_2.d_2("job_show_notification")
                .z(bundle)
                .x(reminder.getNextTime() - System.currentTimeMillis())
                .v()
                .I();

        return jobId;
    }
}
