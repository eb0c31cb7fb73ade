/*
 * Shows the reminder list, optionally limited to one date, and forwards every user action to the
 * injected ReminderListPresenter. The presenter calls back through ReminderListView to fill or
 * trim the list, and ReminderListAdapter reports row events through ReminderActionListener. Row
 * positions index presenter.getReminders(). The date travels as a long fragment argument and is
 * read back into selectedDate before the presenter is attached.
 */
package app.reminders;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;

import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import app.theme.NavigationHost;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ReminderListFragment extends Fragment implements ReminderListView, ReminderActionListener {

    ReminderListPresenter presenter;

    private RecyclerView recyclerView;
    /**
     * Null means no date filter. It is passed to the presenter on attach and on every reload.
     */
    private LocalDate selectedDate;

    public ReminderListFragment() {
        BraviVanApplication.getComponent().injectReminderListFragment(this);
    }

    private void onAddClicked(View view) {
        presenter.createNewReminder();

    }

    private static void onCancelClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
        presenter.deleteReminder(position);
    }

    public static ReminderListFragment newInstance() {
        return new ReminderListFragment();
    }

    public static ReminderListFragment newInstanceForDate(LocalDate date) {
        ReminderListFragment fragment = newInstance();
        Bundle args = new Bundle();
        // Stored as a long under "date". onCreate converts it back with the same ZoneId, so both
        // conversions must change together.
        args.putLong("date", date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        fragment.setArguments(args);

        return fragment;
    }

    public void showEmptyView() {
        // Does nothing when getView() is null. The recycler's child views are removed, but its
        // adapter is left in place.
        if (getView() != null) {
            TextView emptyView = getView().findViewById(R.id.no_active_reminders);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.removeAllViews();
        }
    }

    @Override
    public void removeItemAt(int position) {
        final ReminderListAdapter adapter = (ReminderListAdapter) recyclerView.getAdapter();
        adapter.notifyItemRemoved(position);
        // The range starts at the removed position, and its size is getItemCount(), which the
        // adapter takes from its list size.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("date")) {
            selectedDate = Instant.ofEpochMilli(arguments.getLong("date")).atZone(ZoneId.systemDefault()).toLocalDate();
        }

        // The presenter is attached before the super call and gets selectedDate, which stays null
        // when no date argument was given.
        presenter.attach(this, selectedDate);

        setRetainInstance(true);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reminder_list, menu);

        ActionBar supportActionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            String title = getString(R.string.reminders_title);
            if (hasDate()) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yy");
                // With a date, the title gets that date appended in dd.MM.yy form. Without one, it
                // is the plain reminders title.
                title += " на " + selectedDate.format(formatter);
            }
            supportActionBar.setSubtitle(title);
        }

        MenuItem createReminderItem = menu.findItem(R.id.action_add_reminder);
        createReminderItem.setEnabled(true);
        createReminderItem.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder_list, container, false);

        recyclerView = rootView.findViewById(R.id.reminders);
        recyclerView.setHasFixedSize(true);

        FloatingActionButton addButton = rootView.findViewById(R.id.fab_add_reminder);
        // The button's only effect here is presenter.createNewReminder().
        addButton.setOnClickListener(this::onAddClicked);

        return rootView;
    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_reminder:
                presenter.createNewReminder();
                break;
            case R.id.action_sort_reminders_by_name:
                // Each menu id maps to a sort key string for the presenter. Handled ids return
                // true, and others fall through to super.
                presenter.sortReminders("name");
                break;
            case R.id.action_sort_reminders_by_text:
                presenter.sortReminders("task");
                break;
            case R.id.action_sort_reminders_by_date:
                presenter.sortReminders("date");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The old adapter is dropped before the reload, so removeItemAt and refreshList, which
        // read the adapter, depend on showList installing a new one first.
        recyclerView.removeAllViews();
        recyclerView.setAdapter(null);

        presenter.loadReminders(selectedDate);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.dispose();
    }

    @Override
    public void onItemClicked(int position) {
        // position comes from the adapter's bind, so it must index presenter.getReminders() in the
        // same order as the list given to showList.
        Reminder reminder = presenter.getReminders().get(position);
        ((MainActivity) getActivity()).setAdsVisible(true);
        ReminderFragment fragment = ReminderFragment.newInstance(getActivity(), reminder);
        ((NavigationHost) getActivity()).replaceFragment(fragment);
    }

    @Override
    public void refreshList() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void openDetails(Reminder reminder) {
        ReminderFragment fragment = ReminderFragment.newInstance(getActivity(), reminder);

        // Unlike onItemClicked, this places the fragment in content_view under the tag
        // "content_fragment" through the fragment manager rather than NavigationHost, and leaves
        // ads as they are.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_view, fragment, "content_fragment").addToBackStack(null).commit();
    }

    @Override
    public void onDeleteRequested(int position) {
        Reminder reminder = presenter.getReminders().get(position);
        // Repeating reminders get the next_reminder_date text appended after a space.
        String message = !reminder.isRepeating() ?
                getString(R.string.reminder_message) :
                getString(R.string.reminder_message) + " " + getString(R.string.next_reminder_date);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The dialog cannot be cancelled, so it closes only through its buttons. Only the positive
        // button calls presenter.deleteReminder.
        builder.setMessage(message)
                .setIcon(android.R.drawable.ic_delete)
                .setCancelable(false)
                .setNegativeButton(R.string.action_cancel, ReminderListFragment::onCancelClicked)
                .setPositiveButton(R.string.action_delete, (dialog, which) -> onDeleteConfirmed(position, dialog, which));
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    @Override
    public boolean hasDate() {
        // ReminderListAdapter reads this to choose the short time-only format.
        return selectedDate != null;
    }

    public void showList(List<Reminder> reminders) {
        ReminderListAdapter adapter = new ReminderListAdapter(getActivity(), this, reminders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter wraps the given list on every call, and ads stay hidden while the list is
        // shown.
        recyclerView.setAdapter(adapter);
        ((MainActivity) getActivity()).setAdsVisible(false);
    }
}
