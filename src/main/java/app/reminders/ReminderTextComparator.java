/*
 * Orders reminders by note, ignoring case as ReminderNameComparator does. Notes are compared raw,
 * with their "#@" separators included.
 */
package app.reminders;

import java.util.Comparator;

class ReminderTextComparator implements Comparator<Reminder> {
    public int compareTexts(Reminder reminder1, Reminder reminder2) {
        return reminder1.getNote().toLowerCase().compareTo(reminder2.getNote().toLowerCase());
    }

    @Override
    public int compare(Reminder reminder1, Reminder reminder2) {
        return compareTexts(reminder1, reminder2);
    }
}
