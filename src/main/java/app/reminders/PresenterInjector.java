/*
 * Assigns the given presenter to the fragment's package-private presenter field.
 */
package app.reminders;

public abstract class PresenterInjector {
    public static void injectPresenter(final ReminderFragment fragment, final ReminderPresenter presenter) {
        fragment.presenter = presenter;
    }
}
