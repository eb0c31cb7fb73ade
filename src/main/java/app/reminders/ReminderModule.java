/*
 * providePresenter and provideListPresenter create a new presenter on each call, while
 * provideRepository always returns the ReminderRepositoryImpl singleton.
 */
package app.reminders;

import app.theme.ViewBinder;

public class ReminderModule {

    ReminderPresenter providePresenter() {
        return new ReminderPresenter();
    }

    ReminderListPresenter provideListPresenter() {
        return new ReminderListPresenter();
    }

    ViewBinder provideRepository() {
        return ReminderRepositoryImpl.getInstance();
    }
}
