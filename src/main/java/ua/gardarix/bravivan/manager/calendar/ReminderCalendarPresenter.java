package ua.gardarix.bravivan.manager.calendar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;

import timber.log.Timber;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.manager.Reminder;

public class ReminderCalendarPresenter {
    @Inject
    Repository.RemindersRepository remindersRepository;

    private List<Reminder> reminderList;
    private CalendarContract.View view;
    private Disposable disposable;

    ReminderCalendarPresenter() {
        // Injection happens in the constructor, so remindersRepository is set before any lifecycle
        // call.
        BraviVanApplication.getAppComponent().inject(this);
    }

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
        // Active and archived reminders are flattened into one list. toList emits only after both
        // sources complete.
        disposable = Observable.merge(remindersRepository.getReminders(null), remindersRepository.getArchivedReminders(null))
                .flatMapIterable(list->list)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // This runs on the main thread, so the view can be touched directly.
                    reminderList = list;
                    CalendarTodayDecorator todayDecorator = new CalendarTodayDecorator();
                    CalendarEventDecorator reminderDecorator = new CalendarEventDecorator(reminderList);
                    view.setDecorator(todayDecorator);
                    view.setDecorator(reminderDecorator);
                }, throwable -> {
                    Timber.e(throwable, "Error getting and merging reminder lists");
                    // The message is shown as is, and getMessage can return null.
                    view.showError(throwable.getMessage());
                });
    }

    void onStop() {
        // Disposing keeps a late result or error from reaching the view after onStop.
        if(disposable != null) {
            disposable.dispose();
        }
    }
}
