/*
 * Stores the list presenter in ReminderListFragment's package-private presenter field.
 */
package app.reminders;

public abstract class ReminderListFragmentMembersInjector {
    public static void injectPresenter(ReminderListFragment instance, ReminderListPresenter presenter) {
        instance.presenter = presenter;
    }
}
