/*
 * Callbacks ReminderPresenter uses to show suggestion lists, to report an added reminder and to
 * fill the form with the reminder being edited.
 */
package app.reminders;

import java.util.List;

interface ReminderFormView {
    void setTitleSuggestions(List<String> words);

    void setGroupSuggestions(List<String> userTasks);

    void showSavedMessage(Reminder reminder);

    void goBack();

    void bindReminder(Reminder reminder);
}
