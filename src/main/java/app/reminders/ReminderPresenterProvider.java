/*
 * Takes the presenter from the module's providePresenter and passes it to
 * Preconditions.checkNotNull with a message about null.
 */
package app.reminders;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public abstract class ReminderPresenterProvider implements Provider<ReminderPresenter> {
    public static ReminderPresenter provideReminderPresenter(ReminderModule instance) {
        return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
