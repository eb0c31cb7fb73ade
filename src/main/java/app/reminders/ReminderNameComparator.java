/*
 * Orders reminders by title, ignoring case through toLowerCase: "apple" sorts before "Banana",
 * although plain compareTo would reverse them.
 */
package app.reminders;

import java.util.Comparator;

class ReminderNameComparator implements Comparator<Reminder> {
    public int compareNames(Reminder reminder1, Reminder reminder2) {
        return reminder1.getTitle().toLowerCase().compareTo(reminder2.getTitle().toLowerCase());
    }

    @Override
    public int compare(Reminder reminder1, Reminder reminder2) {
        return compareNames(reminder1, reminder2);
    }
}
