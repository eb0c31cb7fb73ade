/*
 * Takes the list presenter from the module's provideListPresenter and passes it to
 * Preconditions.checkNotNull with a message about null.
 */
package app.reminders;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public abstract class ReminderListPresenterProvider implements Provider<ReminderListPresenter> {
    public static ReminderListPresenter provideListPresenter(ReminderModule instance) {
        return Preconditions.checkNotNull(instance.provideListPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
