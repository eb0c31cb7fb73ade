/*
 * Binds each reminder to a list row showing its title, note and next time, and colours the row as
 * overdue once that time has passed. Row taps and delete taps go to the ReminderActionListener
 * with the row's position. The fragment uses that position to index the presenter's list, so the
 * list given here must keep the same order.
 */
package app.reminders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ua.gardarix.bravivan.R;

class ReminderListAdapter extends RecyclerView.Adapter<ReminderListAdapter.ReminderViewHolder> {

    private Context context;
    private List<Reminder> reminders;
    private ReminderActionListener listener;

    ReminderListAdapter(Context context, ReminderActionListener listener, List<Reminder> reminders) {
        this.context = context;
        // The given list is kept by reference, so getItemCount() and bind see any changes made to it
        // elsewhere.
        this.reminders = reminders;
        this.listener = listener;
    }

    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_reminder, parent, false);

        return new ReminderViewHolder(view);
    }

    /**
     * The row count is the list size. The fragment's removeItemAt uses it as a range size.
     */
    public int getItemCount() {
        return reminders.size();
    }

    public void onBindViewHolder(ReminderViewHolder reminderViewHolder, int position) {
        reminderViewHolder.bind(position);
    }

    class ReminderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView = null;
        TextView dateView = null;
        ImageButton deleteButton;
        View rootView;

        ReminderViewHolder(View view) {
            super(view);
            rootView = view;

            titleView = view.findViewById(R.id.reminder_item_title);
            dateView = view.findViewById(R.id.reminder_item_date);
            deleteButton = view.findViewById(R.id.delete_entry_button);
        }

        private void onDeleteClicked(int position, View view) {
            listener.onDeleteRequested(position);
        }

        private void onItemClicked(int position, View view) {
            listener.onItemClicked(position);
        }

        void bind(int position) {
            String title = reminders.get(position).getTitle();
            String note = reminders.get(position).getNote().replaceAll("#@", "; ");
            long reminderDate = reminders.get(position).getNextTime();
            long currentDate = System.currentTimeMillis();

            // overdue reminders are highlighted
            titleView.setTextColor(context.getResources().getColor(currentDate > reminderDate ? R.color.warning : R.color.secondary_text));
            dateView.setTextColor(context.getResources().getColor(currentDate > reminderDate ? R.color.warning : R.color.secondary_text));

            if (!note.isEmpty()) {
                // A note "a#@b" on title "Rose" shows as "Rose:  a; b", with two spaces after the
                // colon.
                titleView.setText(title + ":  " + note);
            } else {
                titleView.setText(title);
            }

            String dateFormat = "dd MMMM yyyy \u0433., HH:mm";
            // The short pattern is used when the fragment has a date, because that date already
            // appears in the screen title.
            if (listener.hasDate()) {
                dateFormat = "HH:mm";
            }

            SimpleDateFormat dtFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            String time = dtFormatter.format(new Date(reminderDate));
            dateView.setText(time);

            // Both handlers capture the position at bind time rather than reading it when clicked.
            deleteButton.setOnClickListener(v -> onDeleteClicked(position, v));
            rootView.setOnClickListener(v -> onItemClicked(position, v));
        }
    }
}
