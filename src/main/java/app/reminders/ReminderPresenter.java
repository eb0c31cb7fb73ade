/*
 * Drives the reminder edit form. attach stores the view and the reminder being edited, then starts
 * two background loads whose results go to view.showReminders and view.showUserTasks. addReminder
 * schedules the reminder through the injected repository, logs an analytics event, saves its title
 * as a suggestion name and tells the view to finish. addUserTask saves a free-text task. Every
 * subscription is added to disposables and detach calls d() on that same object, so attach must
 * come first and detach last.
 */
package app.reminders;

import app.database.CatalogRepository;
import app.database.ReminderStore;

import app.theme.ViewBinder;

import utils.Language;

import W3.o_2;

import app.logging.AppLogger;

import Z3.a_2;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import ua.gardarix.bravivan.BraviVanApplication;

public class ReminderPresenter {

    /**
     * Package-private, like analytics, so ReminderPresenterMembersInjector can assign them from
     * outside the class.
     */
    ViewBinder repository;
    FirebaseAnalytics analytics;
    private ReminderFormView view;
    private Reminder reminder;

    private a_2 disposables = new a_2();

    ReminderPresenter() {
        BraviVanApplication.getComponent().injectReminderPresenter(this);
    }

    private void loadReminders() {
        o_2<List<String>> articles = CatalogRepository.getInstance().getArticleNames(Language.getLanguage());
        o_2<List<String>> plants = ReminderStore.getInstance().getPlantNames(Language.getLanguage());
        // flatten both name lists, drop duplicates and names that start with a digit
        disposables.a(o_2.w(articles, plants)
                .o(list -> list)
                .g()
                .j(s -> !s.matches("\\d.+"))
                .F()
                .j(Y3.a_2.a())
                .o(t4.a_2.b())
                .m(words -> view.showReminders(words), e -> AppLogger.logMessage(e.getMessage())));
    }

    private void loadUserTasks() {
        o_2<List<String>> tasks = ReminderStore.getInstance().getUserTasks(Language.getLanguage());

        disposables.a(tasks.x(Y3.a_2.a())
                .C(t4.a_2.b())
                .z(userTasks -> view.showUserTasks(userTasks), e -> AppLogger.logError(e, "Error getting reminder tasks from repository")));

    }

    void deleteReminder() {
        // Only a presenter attached with a reminder to edit can delete. With null it does nothing.
        if (reminder != null) {
            view.onReminderDeleted(reminder);
        }
    }

    protected void attach(ReminderFormView view, Reminder reminderToEdit) {
        this.view = view;
        this.reminder = reminderToEdit;
        loadReminders();
        loadUserTasks();
    }

    void detach() {
        disposables.d();
    }

    void addReminder(Reminder reminder) {
        // A negative list id means the reminder was never scheduled, so it is only scheduled.
        // Otherwise attach is used; in the module's ReminderRepositoryImpl that removes the old id
        // before scheduling again.
        if (reminder.getListId() < 0) {
            repository.detach(reminder);
        } else {
            repository.attach(reminder);
        }

        Bundle event = new Bundle();
        event.putString("repetition_mode", reminder.getRepeatType());
        analytics.logEvent("add_reminder", event);

        disposables.a(o_2.q(() -> {
                    ReminderStore.getInstance().insertPlantName(reminder.getTitle(), Language.getLanguage());
                    return true;
                })
                .x(Y3.a_2.a())
                .C(t4.a_2.b())
                .z(aBoolean -> {
                }, e -> AppLogger.logError(e, "Error saving reminder")));

        // Runs at once, without waiting for the title insert above to finish or fail.
        view.onReminderAdded(reminder);
        view.close();
    }

    void addUserTask(String task) {
        disposables.a(o_2.q(() -> {
                    ReminderStore.getInstance().insertUserTask(task, Language.getLanguage());
                    return true;
                })
                .x(Y3.a_2.a())
                .C(t4.a_2.b())
                .z(aBoolean -> {
                }, e -> AppLogger.logError(e, "Error saving user reminder task")));
    }

}
