/*
 * Drives the reminder edit form. attach stores the view and the reminder being edited, then starts
 * two background loads whose results go to view.setTitleSuggestions and view.setGroupSuggestions.
 * addReminder schedules the reminder through the injected repository, logs an analytics event,
 * saves its title as a suggestion name and tells the view to finish. addUserTask saves a free-text
 * task. Every subscription is added to disposables and detach calls dispose() on that same object,
 * so attach must come first and detach last.
 */
package app.reminders;

import app.database.CatalogRepository;
import app.database.ReminderStore;

import app.theme.ViewBinder;

import utils.Language;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.logging.AppLogger;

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

    private CompositeDisposable disposables = new CompositeDisposable();

    ReminderPresenter() {
        BraviVanApplication.getComponent().injectReminderPresenter(this);
    }

    private void loadTitleSuggestions() {
        Observable<List<String>> articles = CatalogRepository.getInstance().getArticleNames(Language.getLanguage());
        Observable<List<String>> plants = ReminderStore.getInstance().getPlantNames(Language.getLanguage());
        // flatten both name lists, drop duplicates and names that start with a digit
        disposables.add(Observable.merge(articles, plants)
                .flatMapIterable(list -> list)
                .distinct()
                .filter(s -> !s.matches("\\d.+"))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(words -> view.setTitleSuggestions(words), e -> AppLogger.logMessage(e.getMessage())));
    }

    private void loadUserTasks() {
        Observable<List<String>> tasks = ReminderStore.getInstance().getUserTasks(Language.getLanguage());

        disposables.add(tasks.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userTasks -> view.setGroupSuggestions(userTasks), e -> AppLogger.logError(e, "Error getting reminder tasks from repository")));

    }

    void showReminderToEdit() {
        // Only a presenter attached with a reminder to edit hands it to the view to fill the form.
        // With null it does nothing.
        if (reminder != null) {
            view.bindReminder(reminder);
        }
    }

    protected void attach(ReminderFormView view, Reminder reminderToEdit) {
        this.view = view;
        this.reminder = reminderToEdit;
        loadTitleSuggestions();
        loadUserTasks();
    }

    void detach() {
        disposables.dispose();
    }

    void addReminder(Reminder reminder) {
        // A negative list id means the reminder was never scheduled, so it is only scheduled.
        // Otherwise rescheduleReminder is used; in the module's ReminderRepositoryImpl that removes the old id
        // before scheduling again.
        if (reminder.getListId() < 0) {
            repository.scheduleReminder(reminder);
        } else {
            repository.rescheduleReminder(reminder);
        }

        Bundle event = new Bundle();
        event.putString("repetition_mode", reminder.getRepeatType());
        analytics.logEvent("add_reminder", event);

        disposables.add(Observable.fromCallable(() -> {
                    ReminderStore.getInstance().insertPlantName(reminder.getTitle(), Language.getLanguage());
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aBoolean -> {
                }, e -> AppLogger.logError(e, "Error saving reminder")));

        // Runs at once, without waiting for the title insert above to finish or fail.
        view.showSavedMessage(reminder);
        view.goBack();
    }

    void addUserTask(String task) {
        disposables.add(Observable.fromCallable(() -> {
                    ReminderStore.getInstance().insertUserTask(task, Language.getLanguage());
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aBoolean -> {
                }, e -> AppLogger.logError(e, "Error saving user reminder task")));
    }

}
