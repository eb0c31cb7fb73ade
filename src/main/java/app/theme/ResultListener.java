package app.theme;

import app.reminders.ReminderFragment;
import app.reminders.ReminderListFragment;
import app.reminders.ReminderListPresenter;
import app.reminders.ReminderPresenter;
import app.tools.ReminderCalendarPresenter;

/**
 * The app's component (BraviVanApplication.getComponent()): each method injects what one reminder
 * screen or presenter needs. AppComponent implements it.
 */
public interface ResultListener {

    void inject(ReminderFragment fragment);

    void injectReminderPresenter(ReminderPresenter presenter);

    void injectReminderListFragment(ReminderListFragment fragment);

    void inject(ReminderListPresenter presenter);

    void inject(ReminderCalendarPresenter presenter);
}
