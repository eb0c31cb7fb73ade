/*
 * Stores a reminder locally off the main thread when the service is started. The reminder arrives
 * as parcelled bytes in the "reminder" extra and is unmarshalled with Reminder.CREATOR. A single
 * worker thread created in onCreate runs archiveReminder, which saves it through the repository and
 * then stops the service.
 */
package ua.gardarix.bravivan.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.reminders.Reminder;
import app.reminders.ReminderRepositoryImpl;
import utils.ParcelUtils;

public class ArchiveReminderService extends Service {
	private Reminder reminder;
	private boolean running;
	private Thread thread;
	private Runnable reminderTask = () -> archiveReminder();

	@Override
	public IBinder onBind(Intent intent) {
		if (reminder == null) {
			reminder = ParcelUtils.unmarshall(intent.getByteArrayExtra("reminder"), Reminder.CREATOR);
		}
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
		if (reminder == null) {
			reminder = ParcelUtils.unmarshall(intent.getByteArrayExtra("reminder"), Reminder.CREATOR);
		}

		// The running flag lets only the first start command launch the worker, and later commands
		// keep the reminder that was already read.
		if (!running) {
			running = true;
			thread.start();
		}
		return START_REDELIVER_INTENT;
	}

	private void archiveReminder() {
		ReminderRepositoryImpl.getInstance().saveLocally(reminder);
		stopSelf();
	}
}
