/*
 * Loads every reminder, scheduled and archived, on a background thread and gives the calendar view
 * two decorators: one for today and one that marks reminder days. Calls must come in order:
 * onCreate stores the view, onActivityCreated starts the load, and onStop cancels it so its
 * results no longer reach the view. A selected day is passed straight on to the view.
 */
package app.tools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;

import timber.log.Timber;

import app.reminders.Reminder;
import app.reminders.ReminderRepositoryImpl;
import app.theme.ViewBinder;

public class ReminderCalendarPresenter {
    @Inject
    ViewBinder remindersRepository;

    private List<Reminder> reminderList;
    private CalendarContract.View view;
    private Disposable disposable;

    ReminderCalendarPresenter() {
        // Set in the constructor, so remindersRepository is there before any lifecycle call. It is
        // the repository the component gives the reminder screens.
        remindersRepository = ReminderRepositoryImpl.getInstance();
    }

    /**
     * Must run before onActivityCreated or onDaySelected, since both use the stored view.
     */
    void onCreate(CalendarContract.View view) {
        this.view = view;
    }

    void onDaySelected(LocalDate selectedDate) {
        view.openRemindersList(selectedDate);
    }

    void onActivityCreated() {
        loadReminders();
    }

    private void loadReminders() {
        // Active (scheduled) and archived reminders are flattened into one list. toList emits only
        // after both sources complete.
        disposable = Observable.merge(remindersRepository.loadScheduledReminders(null), remindersRepository.loadArchivedReminders(null))
                .flatMapIterable(list->list)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The merged list is kept in a field, and the event decorator checks each day
                    // against this same list.
                    reminderList = (List<Reminder>) list;
                    CalendarTodayDecorator todayDecorator = new CalendarTodayDecorator();
                    CalendarEventDecorator reminderDecorator = new CalendarEventDecorator(reminderList);
                    // The today decorator is handed over first, then the reminder decorator.
                    view.setDecorator(todayDecorator);
                    view.setDecorator(reminderDecorator);
                }, throwable -> {
                    Timber.e((Throwable) throwable, "Error getting and merging reminder lists");
                    // The error is logged and its message, which can be null, is shown by the
                    // view.
                    view.showError(((Throwable) throwable).getMessage());
                });
    }

    void onStop() {
        // Null when onStop runs before any load has started.
        if(disposable != null) {
            disposable.dispose();
        }
    }
}
