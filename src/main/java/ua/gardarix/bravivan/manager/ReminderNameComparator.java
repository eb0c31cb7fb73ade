/*
 * Orders reminders by name, ignoring letter case, so "apple" sorts before "Banana"; a null name
 * throws NullPointerException.
 */
package ua.gardarix.bravivan.manager;

import java.util.Comparator;

class ReminderNameComparator implements Comparator<Reminder> {

    @Override
    public int compare(Reminder o1, Reminder o2) {
        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
    }
}
