/*
 * Assigns the presenter's store field directly, replacing whatever component injection set.
 */
package app.reminders;

import app.theme.ViewBinder;

public abstract class ReminderPresenterInjector {
  public static void setStore(ReminderListPresenter injectionTarget, ViewBinder store) {
    injectionTarget.store = store;
  }
}
