package app.theme;

import io.reactivex.Observable;

import org.threeten.bp.LocalDate;

import app.reminders.Reminder;

/**
 * Both create methods take a LocalDate and return an Observable.
 */
public interface ViewBinder {

    void setState(int state);

    void attach(Reminder reminder);

    Observable createView(LocalDate filter);

    Observable createLayout(LocalDate filter);

    void detach(Reminder reminder);
}
