/*
 * Callbacks ReminderPresenter uses to show suggestion lists and to report an added or deleted
 * reminder.
 */
package app.reminders;

import java.util.List;

interface ReminderFormView {
    void showReminders(List<String> words);

    void showUserTasks(List<String> userTasks);

    void onReminderAdded(Reminder reminder);

    void close();

    void onReminderDeleted(Reminder reminder);
}
