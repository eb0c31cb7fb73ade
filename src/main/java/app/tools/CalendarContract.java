package app.tools;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;

import org.threeten.bp.LocalDate;

interface CalendarContract {
    interface Presenter {

        void onDayClicked();
    }

    /**
     * Implemented by ReminderSettingsFragment. The presenter calls these methods from the main
     * thread.
     */
    interface View {

        void openRemindersList(LocalDate selectedDate);

        void setDecorator(DayViewDecorator decorator);

        void showError(String message);
    }
}
