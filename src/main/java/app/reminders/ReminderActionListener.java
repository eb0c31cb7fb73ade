/*
 * Row events ReminderListAdapter sends to the fragment, plus whether the list is tied to one date.
 */
package app.reminders;

interface ReminderActionListener {
    void onItemClicked(int position);

    void onDeleteRequested(int position);

    boolean hasDate();
}
