/*
 * Cancels a reminder from its notification. Each start command dismisses the notification whose id
 * is in the "notification_id" extra. A single worker thread created in onCreate then deletes the
 * reminder named by the "reminder id" extra through the repository and stops the service.
 */
package ua.gardarix.bravivan.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import app.reminders.ReminderRepositoryImpl;

public class DeleteReminderService extends Service {
	private boolean running;
	private Thread thread;
	private int reminderId;

	private Runnable reminderTask = () -> cancelReminder();

	@Override
	public IBinder onBind(Intent intent) {
		reminderId = intent.getIntExtra("reminder id", -1);
		return null;
	}

	@Override
	public void onCreate() {
		running = false;
		thread = new Thread(reminderTask);
	}

	@Override
	public void onDestroy() {
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int notificationId = intent.getIntExtra("notification_id", 0);
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
		notificationManager.cancel(notificationId);

		// The id field starts at 0, so the start intent supplies it only if onBind has not set it,
		// and a missing extra gives -1.
		if (reminderId == 0) {
			reminderId = intent.getIntExtra("reminder id", -1);
		}

		if (!running) {
			running = true;
			thread.start();
		}
		return START_REDELIVER_INTENT;
	}

	private void cancelReminder() {
		ReminderRepositoryImpl.getInstance().deleteReminder(reminderId);
		stopSelf();
	}
}
