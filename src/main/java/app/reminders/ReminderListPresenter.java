package app.reminders;

import W3.o_2;

import Z3.a_2;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import l5.f_2;
import l5.q_2;

import logging.AppLogger;

import app.theme.ViewBinder;

import ua.gardarix.bravivan.BraviVanApplication;

public class ReminderListPresenter {
  private ReminderListView view;
  private f_2 date;
  private List reminders;
  private a_2 subscriptions = new a_2();

  @Inject ViewBinder store;

  public ReminderListPresenter() {
    BraviVanApplication.getAppComponent().inject(this);
  }

  private void onRemindersLoaded(List result) {
    if (result == null || result.isEmpty()) {
      this.view.showEmpty();
      return;
    }
    reminders = result;
    // New results always start in name order, and sortReminders reorders them later.
    Collections.sort(reminders, ReminderComparators.comparatorFor("name"));
    view.showReminders(reminders);
  }

  private void onLoadError(Throwable error) {
    AppLogger.d(error, "Error getting and merging reminder lists");
    view.showError(error.getMessage());
  }

  List getReminders() {
    return reminders;
  }

  void loadReminders(f_2 dateTime) {
    o_2 viewWithFilter = store.createView(dateTime);
    o_2 layoutWithFilter = store.createLayout(dateTime);
    subscriptions.a(
        o_2.w(viewWithFilter, layoutWithFilter)
            .o(list -> ReminderListPresenter.asIterable((List) list))
            .F()
            .o(t4.a_2.b())
            .j(Y3.a_2.a())
            .m(
                list -> onRemindersLoaded((List) list),
                error -> onLoadError((Throwable) error)));
  }

  private static Iterable asIterable(List list) {
    return list;
  }

  void createNewReminder() {
    // Without an attached date, the editor opens with no reminder.
    if(date == null) {
      view.openReminder(null);
      return;
    }
    long time = date.z(q_2.w())
        .u()
        .I();
    // Only the time is prefilled from the attached date, and listId is -1.
    Reminder reminder = new Reminder(-1, null, null, null, time);
    view.openReminder(reminder);
  }

  void attach(ReminderListView activity, f_2 date) {
    view = activity;
    this.date = date;
  }

  void deleteReminder(int position) {
    // The id is read before the entry is removed, because removal shifts later positions. position
    // must be a valid index into the current list.
    int id = ((Reminder) reminders.get(position)).getListId();
    store.setState(id);
    reminders.remove(position);
    view.removeItem(position);
    if (reminders.isEmpty()) {
      view.showEmpty();
    }
  }

  void dispose() {
    subscriptions.e();
  }

  void sortReminders(String sort) {
    // With nothing loaded there is nothing to sort, so the view is not refreshed.
    if (reminders == null || reminders.isEmpty()) return;
    Collections.sort(reminders, ReminderComparators.comparatorFor(sort));
    view.refreshList();
  }
}
