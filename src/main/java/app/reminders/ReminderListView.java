/*
 * Operations ReminderListFragment implements to show, trim and refresh the reminder list.
 */
package app.reminders;

import java.util.List;

public interface ReminderListView {
    void showList(List<Reminder> reminders);

    void showEmptyView();

    void removeItemAt(int position);

    void showMessage(String message);

    void refreshList();

    void openDetails(Reminder reminder);
}
