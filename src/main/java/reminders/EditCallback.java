/*
 * Receives the text the user typed into SpinnerGroupLayout's free-text field (a task of their own);
 * ReminderFragment implements it and saves the text as a user task.
 */
package reminders;

public interface EditCallback {
    void onOptionEntered(String text);
}
