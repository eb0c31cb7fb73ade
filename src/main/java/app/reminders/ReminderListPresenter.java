/*
 * Drives a reminder list screen. attach supplies the view and date, and must come before loading
 * or creating. loadReminders merges scheduled and archived reminders from the injected store on an
 * IO thread and delivers them on the main thread. There the list is sorted by name and shown, or
 * replaced by an empty view. Later sorting and deletion change that same list in place and notify
 * the view by position, and dispose drops pending subscriptions.
 */
package app.reminders;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import app.logging.AppLogger;

import app.theme.ViewBinder;

import ua.gardarix.bravivan.BraviVanApplication;

public class ReminderListPresenter {
  private ReminderListView view;
  private LocalDate date;
  private List reminders;
  private CompositeDisposable subscriptions = new CompositeDisposable();

  @Inject ViewBinder store;

  public ReminderListPresenter() {
    BraviVanApplication.getComponent().inject(this);
  }

  private void onRemindersLoaded(List result) {
    reminders = result;
    if (result == null || result.isEmpty()) {
      this.view.showEmptyView();
      return;
    }
    // Sorts in place; later deletes and re-sorts work on this same list instance.
    Collections.sort(reminders, ReminderComparators.comparatorFor("name"));
    view.showList(reminders);
  }

  private void onLoadError(Throwable error) {
    AppLogger.error(error, "Error getting and merging reminder lists");
    view.showMessage(error.getMessage());
  }

  List<Reminder> getReminders() {
    return reminders;
  }

  void loadReminders(LocalDate dateTime) {
    Observable scheduled = store.loadScheduledReminders(dateTime);
    Observable archived = store.loadArchivedReminders(dateTime);
    subscriptions.add(
        Observable.merge(scheduled, archived)
            .flatMapIterable(list -> ReminderListPresenter.asIterable((List) list))
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                list -> onRemindersLoaded((List) list),
                error -> onLoadError((Throwable) error)));
  }

  private static Iterable asIterable(List list) {
    return list;
  }

  void createNewReminder() {
    // With no attached date, the details view opens with no reminder at all.
    if(date == null) {
      view.openDetails(null);
      return;
    }
    // Midnight of the attached date in the system zone, as epoch milliseconds.
    long time = date.atStartOfDay(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli();
    Reminder reminder = new Reminder(-1, null, null, null, time);
    view.openDetails(reminder);
  }

  void attach(ReminderListView view, LocalDate date) {
    this.view = view;
    this.date = date;
  }

  void deleteReminder(int position) {
    int id = ((Reminder) reminders.get(position)).getListId();
    store.deleteReminder(id);
    // Removing from the list and the view at the same position keeps the two in step.
    reminders.remove(position);
    view.removeItemAt(position);
    if (reminders.isEmpty()) {
      view.showEmptyView();
    }
  }

  void dispose() {
    subscriptions.clear();
  }

  void sortReminders(String sort) {
    if (reminders == null || reminders.isEmpty()) return;
    Collections.sort(reminders, ReminderComparators.comparatorFor(sort));
    view.refreshList();
  }
}
