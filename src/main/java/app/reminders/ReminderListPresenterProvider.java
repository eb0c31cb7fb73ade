/*
 * Takes the list presenter from the module's provideListPresenter and passes it to b_2.c with a
 * message about null.
 */
package app.reminders;

import N3.b_2;

import w4.a_2;

public abstract class ReminderListPresenterProvider implements a_2<ReminderListPresenter> {
    public static ReminderListPresenter provideListPresenter(ReminderModule instance) {
        return b_2.c(instance.provideListPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
