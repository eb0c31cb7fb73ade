/*
 * Shows the reminders calendar and hands its events to a ReminderCalendarPresenter, which the
 * fragment builds itself and binds to itself in onCreate. The presenter answers through the
 * CalendarContract.View methods: it adds day decorators, opens the reminder list for a day, or
 * shows an error. The fragment forwards onActivityCreated and onStop to the presenter, so the
 * presenter has the view before any other call reaches it. A tapped calendar day becomes a
 * threeten LocalDate before it goes to the presenter.
 */
package app.tools;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import org.threeten.bp.LocalDate;

import app.reminders.ReminderListFragment;
import app.theme.NavigationHost;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import utils.StringResources;

/**
 * Fragment that displays a calendar with dates marked for reminders (the toolbox's reminders
 * calendar). Displays Reminders list upon clicking the date
 */
public class ReminderSettingsFragment extends Fragment implements OnDateSelectedListener, CalendarContract.View {
    /**
     * Made in the constructor, so it exists before any lifecycle call and lives as long as this
     * fragment instance.
     */
    private ReminderCalendarPresenter presenter;
    private MaterialCalendarView calendarView;

    public static ReminderSettingsFragment newInstance() {
        return new ReminderSettingsFragment();
    }

    public ReminderSettingsFragment() {
        presenter = new ReminderCalendarPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds this view before super.onCreate, so the presenter already has it when any later
        // callback arrives.
        presenter.onCreate(this);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The cast assumes the host is MainActivity; the subtitle is set only when that activity
        // has an action bar.
        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        if(actionBar != null) {
            actionBar.setSubtitle(getString(R.string.menu_reminders_calendar));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder_calendar, container, false);

        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setOnDateChangedListener(this);

        //in landscape, fit the tiles to the height of the layout
        ViewTreeObserver vto = container.getViewTreeObserver();
        // The listener removes itself on its first call, so the tile height is set once per view
        // creation, after the root view has its real height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older devices need the
                // deprecated removeGlobalOnLayoutListener.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int rootLayoutHeight = rootView.getHeight();
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // For example, a root view 800 px tall gives tiles 100 px tall; in portrait
                    // the widget keeps its own tile size.
                    calendarView.setTileHeight(rootLayoutHeight / 8);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The code adds 1 to getMonth, so these months count from 0 and LocalDate's from 1: a
        // CalendarDay with month 0 becomes January.
        presenter.onDaySelected(LocalDate.of(date.getYear(), (date.getMonth() + 1), date.getDay()));
    }

    @Override
    public void setDecorator(DayViewDecorator decorator) {
        // Decorators add up; each call stacks another on the widget.
        calendarView.addDecorator(decorator);
    }

    @Override
    public void openRemindersList(LocalDate selectedDate) {
        // The host activity must implement NavigationHost; the list screen replaces this fragment.
        ReminderListFragment remindersListFragment = ReminderListFragment.newInstanceForDate(selectedDate);
        ((NavigationHost)getActivity()).replaceFragment(remindersListFragment);
    }

    @Override
    public void showError(String message) {
        StringResources.showStyledToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
