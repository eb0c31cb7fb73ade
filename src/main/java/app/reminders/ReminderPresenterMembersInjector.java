/*
 * Assigns ReminderPresenter's package-private analytics and repository fields. Each static method
 * stores the given value on the given instance.
 */
package app.reminders;

import app.theme.ViewBinder;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class ReminderPresenterMembersInjector {
    public static void injectAnalytics(ReminderPresenter instance, FirebaseAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectRepository(ReminderPresenter instance, ViewBinder repository) {
        instance.repository = repository;
    }
}
