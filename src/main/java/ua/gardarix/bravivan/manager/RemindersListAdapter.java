/*
 * Binds reminders to card rows in a RecyclerView. Each row shows the name with its task text. The
 * time appears as a full date, or only as hours and minutes when the callback reports a single
 * day. Reminders whose time has passed are greyed out. Delete and row taps go back to the callback
 * by position.
 */
package ua.gardarix.bravivan.manager;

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

class RemindersListAdapter extends RecyclerView.Adapter<RemindersListAdapter.RowHolder> {

    private Context context;
    /**
     * The list instance is kept, not copied, so changes the owner makes to it appear after the
     * matching notify call.
     */
    private List<Reminder> reminderList;
    private RemindersAdapterCallback callback;

    RemindersListAdapter(Context context, RemindersAdapterCallback callback, List<Reminder> list) {
        this.context = context;
        this.reminderList = list;
        this.callback = callback;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.reminder_menu_card, parent, false);

        return new RowHolder(v);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        holder.bindModel(position);
    }

    @Override
    public int getItemCount() {
        return reminderList.size();
    }

    class RowHolder extends RecyclerView.ViewHolder {
        TextView taskTv = null;
        TextView dateTv = null;
        ImageButton deleteBtn;
        View row;

        RowHolder(View row) {
            super(row);

            this.row = row;
            taskTv = row.findViewById(R.id.name_task);
            dateTv = row.findViewById(R.id.date);
            deleteBtn = row.findViewById(R.id.delete_btn);
        }

        void bindModel(final int position) {
            String name = reminderList.get(position).getName();
            // Tasks are stored joined by #@ and shown joined by semicolons, so "water#@feed"
            // becomes "water; feed".
            String task = reminderList.get(position).getTask().replaceAll("#@", "; ");
            long time = reminderList.get(position).getTime();

            //Make the item appear differently if reminder date time has passed
            boolean reminder_has_passed = System.currentTimeMillis() > time;

            if (reminder_has_passed) {
                taskTv.setTextColor( context.getResources().getColor(R.color.grey));
                dateTv.setTextColor( context.getResources().getColor(R.color.grey));
            } else {
                taskTv.setTextColor( context.getResources().getColor(R.color.colorPrimaryDark));
                dateTv.setTextColor( context.getResources().getColor(R.color.colorPrimaryDark));
            }

            // With an empty task only the name is shown, with no trailing colon.
            if (!task.isEmpty()) taskTv.setText(name + ":  " + task);
            else taskTv.setText(name);

            String pattern = "dd MMMM yyyy г., HH:mm";
            // A single-day list already names the day in the subtitle, so its rows show only the
            // time.
            if (callback.isShowingOneDate()) pattern = "HH:mm";

            // Formats in the device's default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            String dateString = formatter.format(new Date(time));
            dateTv.setText(dateString);

            // The listeners capture the position at bind time; they stay correct after a removal
            // only because the fragment rebinds the rows that follow.
            deleteBtn.setOnClickListener((View v) -> callback.removeReminderClicked(position));
            row.setOnClickListener((View v) -> callback.onItemClick(position));
        }
    }
}
