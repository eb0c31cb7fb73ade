/*
 * The list screen's view side, which the list presenter drives to show, empty, refresh or shorten
 * the reminder list and to open the editor.
 */
package ua.gardarix.bravivan.manager;

import java.util.List;

interface ReminderListContract {
    interface View {
        void showReminderList(List<Reminder> data);
        void showError(String msg);
        void openEditorFragment(Reminder reminder);
        void showEmptyList();
        void removeReminderFromView(int position);
        void refresh();
    }
}
