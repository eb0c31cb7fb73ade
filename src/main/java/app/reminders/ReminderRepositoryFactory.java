/*
 * Supplies ViewBinder from a ReminderModule. create wraps a module, and get delegates to the
 * static provideRepository, which passes the module's result through b_2.c. Every get asks the
 * module again, and the module returns the ReminderRepositoryImpl singleton.
 */
package app.reminders;

import N3.b_2;

import w4.a_2;

import app.theme.ViewBinder;

public final class ReminderRepositoryFactory implements a_2<ViewBinder> {
    private final ReminderModule module;

    public ReminderRepositoryFactory(ReminderModule module) {
        this.module = module;
    }

    public static ReminderRepositoryFactory create(ReminderModule instance) {
        return new ReminderRepositoryFactory(instance);
    }

    public static ViewBinder provideRepository(ReminderModule instance) {
        return b_2.c(instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewBinder get() {
        return provideRepository(module);
    }
}
