/*
 * Takes the presenter from the module's providePresenter and passes it to b_2.c with a message
 * about null.
 */
package app.reminders;

import N3.b_2;

import w4.a_2;

public abstract class ReminderPresenterProvider implements a_2<ReminderPresenter> {
    public static ReminderPresenter provideReminderPresenter(ReminderModule instance) {
        return b_2.c(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
