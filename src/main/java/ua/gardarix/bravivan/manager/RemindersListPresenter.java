/*
 * Keeps one reminder list that is both the presenter's state and the adapter's data, so sorting
 * and removal change it in place and then only notify the view. loadRemindersList merges active
 * and archived reminders and sorts them by name, or shows the empty state when there are none.
 * onStop clears the subscriptions instead of disposing them, so the next load on resume can still
 * subscribe.
 */
package ua.gardarix.bravivan.manager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import timber.log.Timber;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.Repository;

/**
 * This presenter is responsible for loading and sorting the lists of Reminders. It populates the
 * view if lists are loaded from repositories and refreshes it if lists are sorted. Presenter reacts
 * on user clicks and calls the view to open ReminderEditorFragment.
 */
public class RemindersListPresenter {
    @Inject
    Repository.RemindersRepository remindersRepository;

    /**
     * Null until the first load. The same instance is the adapter's data.
     */
    private List<Reminder> reminderList;
    /**
     * Set in onCreate, which must run before any method that talks to the view.
     */
    private ReminderListContract.View view;
    /**
     * The day chosen for the screen, used when adding a reminder; loadRemindersList takes its day
     * as an argument instead.
     */
    private LocalDate date;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public RemindersListPresenter() {
        BraviVanApplication.getAppComponent().inject(this);
    }

    List<Reminder> getReminderList() {
        return reminderList;
    }

    void onCreate(ReminderListContract.View view, LocalDate date) {
        this.view = view;
        this.date = date;
    }

    /**
     * Does nothing before the first load or on an empty list. Otherwise it sorts in place with the
     * factory's comparator for the given mode.
     */
    void sortList(String sortingMode) {
        if (reminderList != null && !reminderList.isEmpty()) {
            Collections.sort(reminderList, ReminderComparatorFactory.getComparator(sortingMode));
            view.refresh();
        }
    }

    void loadRemindersList(LocalDate date) {
        Observable<List<Reminder>> repositoryObservable = remindersRepository.getReminders(date);
        Observable<List<Reminder>> archivedObservable = remindersRepository.getArchivedReminders(date);

        // merge subscribes to both sources, and toList waits for both to finish and gathers every
        // reminder into one list. A failure in either source goes to the error handler, and
        // nothing is shown.
        compositeDisposable.add(Observable.merge(repositoryObservable, archivedObservable)
                .flatMapIterable(list -> list).toList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(reminders -> {
                    // Stored even when empty, so sortList and removals work on the latest result.
                    reminderList = reminders;
                    if (reminders == null || reminders.isEmpty()) view.showEmptyList();
                    else {
                        // Each load starts sorted by name, whatever sort was chosen before.
                        Collections.sort(reminderList, ReminderComparatorFactory.getComparator("name"));
                        view.showReminderList(reminderList);
                    }
                }, e -> {
                    Timber.e(e, "Error getting and merging reminder lists");
                    view.showError(e.getMessage());
                }));
    }

    void onReminderClick(Reminder reminder) {
        view.openEditorFragment(reminder);
    }

    void onRemoveReminderButtonClick(int position) {
        // The id is read before the row leaves the list. The repository, the list and the view
        // must all drop the same position.
        remindersRepository.removeReminder(reminderList.get(position).getId());
        reminderList.remove(position);
        view.removeReminderFromView(position);

        // After the last row goes, the empty-list text is shown.
        if (reminderList.isEmpty()) view.showEmptyList();
    }

    void onAddReminderButtonClick() {
        if (date == null) view.openEditorFragment(null);
        else {
            // With a day chosen, the editor gets a new Reminder built from -1, three nulls and
            // that day's local midnight in epoch millis. Without a day it gets null.
            long timeInMilis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            Reminder reminder = new Reminder(-1, null, null, null, Long.valueOf(timeInMilis));
            view.openEditorFragment(reminder);
        }
    }

    void onStop() {
        // clear disposes the current subscriptions but keeps the container usable for later adds,
        // unlike dispose.
        compositeDisposable.clear();
    }
}
