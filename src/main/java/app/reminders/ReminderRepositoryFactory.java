/*
 * Supplies ViewBinder from a ReminderModule. create wraps a module, and get delegates to the
 * static provideRepository, which passes the module's result through Preconditions.checkNotNull.
 * Every get asks the module again, and the module returns the ReminderRepositoryImpl singleton.
 */
package app.reminders;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.theme.ViewBinder;

public final class ReminderRepositoryFactory implements Provider<ViewBinder> {
    private final ReminderModule module;

    public ReminderRepositoryFactory(ReminderModule module) {
        this.module = module;
    }

    public static ReminderRepositoryFactory create(ReminderModule instance) {
        return new ReminderRepositoryFactory(instance);
    }

    public static ViewBinder provideRepository(ReminderModule instance) {
        return Preconditions.checkNotNull(instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewBinder get() {
        return provideRepository(module);
    }
}
