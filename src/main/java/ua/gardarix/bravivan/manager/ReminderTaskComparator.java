/*
 * Orders reminders by task text, comparing lowercased copies; a null task throws
 * NullPointerException.
 */
package ua.gardarix.bravivan.manager;

import java.util.Comparator;

class ReminderTaskComparator implements Comparator<Reminder> {

    @Override
    public int compare(Reminder o1, Reminder o2) {
        return o1.getTask().toLowerCase().compareTo(o2.getTask().toLowerCase());
    }
}
