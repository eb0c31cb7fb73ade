/*
 * Marks calendar days that have at least one reminder. The calendar asks shouldDecorate about a
 * day, and decorate gives every matching day the event background and white text.
 */
package app.tools;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

import org.threeten.bp.LocalDate;

import app.reminders.Reminder;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

class CalendarEventDecorator implements DayViewDecorator {
    private final int white = 0xffffff;
    private final List<Reminder> reminderList;

    CalendarEventDecorator(List<Reminder> reminderList) {
        this.reminderList = reminderList;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // One is added to the month, so a CalendarDay month of 0 becomes LocalDate month 1; the
        // calendar's months are treated as counting from zero.
        LocalDate date = LocalDate.of(day.getYear(), (day.getMonth() + 1), day.getDay());
        // Linear scan that stops at the first reminder on this date; an empty list decorates no
        // day.
        for(Reminder reminder : reminderList) {
            if((reminder.getDateTime()).toLocalDate().isEqual(date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(BraviVanApplication.getAppContext().getResources()
                .getDrawable(R.drawable.calendar_event_bkgrd_selector));
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
