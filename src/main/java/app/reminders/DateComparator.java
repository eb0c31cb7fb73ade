/*
 * Orders reminders by next due time, earliest first, through each reminder's getNextTime.
 */
package app.reminders;

import java.util.Comparator;

class DateComparator implements Comparator<Reminder> {
  @Override
  public int compare(Reminder o1, Reminder o2) {
    return Long.valueOf(o1.getNextTime()).compareTo(o2.getNextTime());
  }
}
