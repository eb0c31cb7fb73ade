/*
 * Backs the reminder editor screen. On creation it loads autocomplete suggestions for plant names
 * and tasks off the main thread and hands them to the view. On save it adds or updates the
 * reminder, logs an analytics event and stores the entered name. onCreate must run before
 * onActivityCreated, because the latter reads the view and reminder that onCreate stores. All
 * background work goes into one CompositeDisposable, which onDestroy disposes.
 */
package ua.gardarix.bravivan.manager;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;
import ua.gardarix.bravivan.sqlite.SQLiteUserDataRepository;
import ua.gardarix.bravivan.util.Locale;

public class ReminderEditorPresenter {
    /**
     * Disposed for good in onDestroy; anything added to it after that is disposed at once instead
     * of running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The reminder being edited; when it is null, onActivityCreated leaves the fields empty.
     */
    private Reminder reminder;
    private ReminderEditorView view;
    @Inject
    Repository.RemindersRepository remindersRepository;
    @Inject
    FirebaseAnalytics analytics;

    /**
     * The application component fills remindersRepository and analytics here, so they are set
     * before any other method runs.
     */
    ReminderEditorPresenter() {
        BraviVanApplication.getAppComponent().inject(this);
    }

    protected void onCreate(ReminderEditorView view, Reminder reminder) {
        this.view = view;
        this.reminder = reminder;
        getPlantNames();
        getTasks();
    }

    void onActivityCreated() {
        if (reminder != null) view.fillTextFields(reminder);
    }

    private void getPlantNames() {
        // Article names and user-entered names are read for the same locale and merged, and toList
        // waits for both sources to finish before the view gets one list. distinct drops repeats
        // across both sources. The filter removes entries such as "3 roses" that begin with a
        // digit followed by at least one more character, while a bare "7" is kept.
        Observable<List<String>> entopiaObservable = SQLiteStructureRepository.getInstance().getArticleNames(Locale.getLocale());
        Observable<List<String>> userInputObservable = SQLiteUserDataRepository.getInstance().getUserInputNames(Locale.getLocale());
        //Concat two lists of names into one, remove duplicates and names starting with numbers
        disposables.add(Observable.merge(entopiaObservable, userInputObservable)
                .flatMapIterable(list -> list)
                .distinct()
                .filter(t -> !t.matches("\\d.+")).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(list -> view.setNameAutocomplete(list), throwable -> Timber.e(throwable.getMessage()))
        );
    }

    /**
     * Task suggestions come only from the user's saved tasks. An error is only logged, and the
     * task autocomplete is left unset.
     */
    private void getTasks() {
        Observable<List<String>> tasksObservable = SQLiteUserDataRepository.getInstance().getUserTasks(Locale.getLocale());
        disposables.add(tasksObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(list -> view.setTaskAutocomplete(list), throwable -> Timber.e(throwable, "Error getting reminder tasks from repository")));
    }

    /**
     * A negative id marks a reminder not yet stored, so it is added; any other id updates the
     * existing one. The add_reminder event is logged in both cases, with the reminder's repetition
     * mode as its parameter.
     */
    void onSaveButtonClicked(Reminder reminder) {
        if (reminder.getId() < 0) remindersRepository.addReminder(reminder);
        else remindersRepository.updateReminder(reminder);
        Bundle params = new Bundle();
        params.putString("repetition_mode", reminder.getRepetitionMode());
        analytics.logEvent("add_reminder", params);

        // RxJava 2's fromCallable must return a non-null value, hence the true. The name is saved
        // on the io scheduler and the result is ignored.
        disposables.add(Observable.fromCallable(() -> {
            SQLiteUserDataRepository.getInstance().saveUserInputName(reminder.getName(), Locale.getLocale());
            return true;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(state -> {}, error -> Timber.e(error, "Error saving reminder")));

        // The view is told to close at once. The name save above goes on in the background unless
        // onDestroy disposes it first.
        view.showSuccessMessage(reminder);
        view.closeFragment();
    }

    /**
     * Saves a task the user entered under the current locale, on the io scheduler; a failure is
     * only logged.
     */
    void submitUserInputTask(String task) {
        disposables.add(Observable.fromCallable(() -> {
            SQLiteUserDataRepository.getInstance().saveUserTask(task, Locale.getLocale());
            return true;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {}, error -> Timber.e(error, "Error saving user reminder task")));
    }

    /**
     * Stops pending loads and saves, so no callback reaches the view after teardown.
     */
    void onDestroy() {
        disposables.dispose();
    }
}
