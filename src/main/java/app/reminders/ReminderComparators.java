/*
 * Maps a sort key to a reminder comparator: task, date or name, with name also used for any other
 * key.
 */
package app.reminders;

import java.util.Comparator;

public abstract class ReminderComparators {
  public static Comparator comparatorFor(String sort) {
    switch (sort) {
      case "task":
        return new ReminderTextComparator();
      case "date":
        return new DateComparator();
      case "name":
        return new ReminderNameComparator();
    }
    return new ReminderNameComparator();
  }
}
