package app.theme;

import app.filter.ReminderFilter;
import app.reactive.ReactiveStream;
import app.reminders.Reminder;

/**
 * Both create methods take a ReminderFilter and return a ReactiveStream.
 */
public interface ViewBinder {

    void setState(int state);

    void attach(Reminder reminder);

    ReactiveStream createView(ReminderFilter filter);

    ReactiveStream createLayout(ReminderFilter filter);

    void detach(Reminder reminder);
}
