/*
 * Marks today on the reminders calendar with bold text in the accent colour. Today is taken when
 * the decorator is made, which happens on each load of the calendar screen.
 */
package app.tools;

import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

class CalendarTodayDecorator implements DayViewDecorator {
    private final CalendarDay today = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(
                ContextCompat.getColor(BraviVanApplication.getAppContext(), R.color.colorAccent)));
    }
}
