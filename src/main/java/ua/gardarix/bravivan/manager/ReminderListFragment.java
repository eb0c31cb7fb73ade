/*
 * Shows the reminders list: every reminder, or only those of one day passed in the arguments. User
 * actions go to the injected RemindersListPresenter. The presenter reloads the data each time the
 * fragment resumes and calls back through ReminderListContract.View. The adapter reports row taps
 * and deletes through RemindersAdapterCallback. The sort menu reorders the presenter's list in
 * place, and the action bar subtitle names the chosen day when there is one.
 */
package ua.gardarix.bravivan.manager;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import ua.gardarix.bravivan.BaseActivity;
import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ReminderListFragment extends Fragment implements ReminderListContract.View, RemindersAdapterCallback {
    private RecyclerView rv;
    @Inject
    RemindersListPresenter presenter;

    /**
     * The day being shown; null means every reminder is listed, which is what isShowingOneDate
     * reports.
     */
    private LocalDate date;
    public static final String TAG_DATE = "date";

    /**
     * The presenter field is filled here from the application component, so it exists before
     * onCreate uses it.
     */
    public ReminderListFragment() {
        BraviVanApplication.getAppComponent().inject(this);
    }

    public static ReminderListFragment newInstance() {
        return new ReminderListFragment();
    }

    public static ReminderListFragment newInstance(LocalDate date) {
        ReminderListFragment fragment = newInstance();
        Bundle bundle = new Bundle();
        // The day travels as the epoch millis of its local midnight. onCreate turns that back into
        // the same day using the same system zone.
        long timeInMilis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        bundle.putLong(TAG_DATE, timeInMilis);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(TAG_DATE))  {
            long millis = args.getLong(TAG_DATE);
            date = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        }

        // Called before super.onCreate. The presenter keeps this view and day for later loads and
        // for adding reminders.
        presenter.onCreate(this, date);

        // The fragment instance, and with it the presenter and its list, survives configuration
        // changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            String subtitleText = getString(R.string.menu_reminders);
            // In single-day mode the subtitle adds the day as two-digit day, month and year
            // separated by dots.
            if (isShowingOneDate()) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yy");
                subtitleText = subtitleText + " на " + formatter.format(date);
            }
            actionBar.setSubtitle(subtitleText);
        }
        MenuItem item = menu.findItem(R.id.action_sort);
        item.setEnabled(true);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort choice passes a mode string to the presenter, which sorts its list in place
        // and refreshes the adapter. Nothing happens while the list is empty or not yet loaded.
        switch (item.getItemId()) {
            case R.id.menuSortName:
                presenter.sortList("name");
                return true;
            case R.id.menuSortDate:
                presenter.sortList("date");
                return true;
            case R.id.menuSortTask:
                presenter.sortList("task");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminders_list, container, false);
        rv = rootView.findViewById(R.id.recyclerview_reminders);
        rv.setHasFixedSize(true);

        FloatingActionButton fab = rootView.findViewById(R.id.add_reminder_fab);
        // The presenter decides whether the new reminder comes preset to the shown day.
        fab.setOnClickListener(v -> presenter.onAddReminderButtonClick());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The old adapter is dropped before the reload, so rows from the previous load do not
        // linger. The list is fetched again on every resume.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.removeAllViews();
        rv.setAdapter(null);
        presenter.loadRemindersList(date);
    }

    @Override
    public void removeReminderClicked(int position) {
        // Repeating reminders get an extra warning appended to the confirmation text. The position
        // indexes the presenter's list, which is the same list the adapter shows.
        String confirmationText = presenter.getReminderList().get(position).isRepeating() ?
                getString(R.string.action_reminders_delete_confirmation) + " "
                        + getString(R.string.action_reminder_alert_remove_repetitions) :
                getString(R.string.action_reminders_delete_confirmation);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be dismissed without a choice. Only Yes removes the reminder, through
        // the presenter.
        alertBuilder.setMessage(confirmationText)
                .setIcon(android.R.drawable.ic_delete)
                .setCancelable(false)
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.yes, (dialog, which) -> presenter.onRemoveReminderButtonClick(position));
        final AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    @Override
    public void removeReminderFromView(int position) {
        // notifyItemRemoved animates the removal, and the range change rebinds the rows after it.
        // Their click listeners capture positions at bind time, so this keeps them pointing at the
        // new positions.
        RemindersListAdapter adapter = (RemindersListAdapter) rv.getAdapter();
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    }

    @Override
    public void refresh() {
        rv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Shows the progress bar before opening the editor through the activity; showReminderList
        // is where the bar is hidden again.
        Reminder saveReminder = presenter.getReminderList().get(position);
        ((MainActivity) getActivity()).displayProgressbar(true);
        ReminderEditorFragment fragment = ReminderEditorFragment.getInstance(getActivity(), saveReminder);
        ((BaseActivity) getActivity()).launchFragment(fragment);
    }

    @Override
    public boolean isShowingOneDate() {
        return date != null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the presenter's pending loads so no result arrives while stopped; the presenter
        // stays usable for the next onResume.
        presenter.onStop();
    }

    @Override
    public void showReminderList(List<Reminder> data) {
        // A new adapter wraps the presenter's own list instance, so later in-place sorts and
        // removals only need notify calls.
        RemindersListAdapter adapter = new RemindersListAdapter(getActivity(), this, data);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        MainActivity ma = (MainActivity)getActivity();
        ma.displayProgressbar(false);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openEditorFragment(Reminder reminder) {
        ReminderEditorFragment fragment = ReminderEditorFragment.getInstance(getActivity(), reminder);
        // The editor replaces the content frame and goes on the back stack, so Back returns to
        // this list.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_frame, fragment, "content_fragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showEmptyList() {
        // Skipped when no view exists yet; otherwise it shows the empty-list text and clears the
        // rows.
        if (getView() != null) {
            TextView tv = (getView()).findViewById(R.id.textview_reminders_empty);
            tv.setVisibility(View.VISIBLE);
            rv.removeAllViews();
        }
    }
}
