/*
 * Shows each note in the fragment's list as a row with a title, a text snippet and a delete
 * button, reading the list live from NotebookFragment on every count and bind. A click opens the
 * note viewer. A long click stores the row's position as a tag on the RecyclerView and opens the
 * fragment's context menu, which reads that tag back. The delete button asks for confirmation and
 * then calls the fragment's removeNote.
 */
package ua.gardarix.bravivan.notes;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.gardarix.bravivan.R;

public class NotebookIconicAdapter extends RecyclerView.Adapter<NotebookIconicAdapter.RowHolder> {

    private NotebookFragment notebookFragment;

    public NotebookIconicAdapter(NotebookFragment notebookFragment) {
        this.notebookFragment = notebookFragment;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = notebookFragment.getActivity().getLayoutInflater();
        return (new RowHolder(inflater.inflate(R.layout.notebook_row, parent, false)));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.bindModel(position);
    }

    @Override
    public int getItemCount() {
        // The fragment only installs this adapter once showNotes has a non-empty list, so the list
        // is set here.
        return notebookFragment.getNoteList().size();
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        View row;
        TextView titleTv=null;
        TextView snippetTv=null;
        ImageButton deleteBtn = null;

        RowHolder(View row) {
            super(row);

            this.row = row;
            titleTv = (TextView) row.findViewById(R.id.title);
            snippetTv = (TextView) row.findViewById(R.id.snippet);
            deleteBtn = (ImageButton) row.findViewById(R.id.delete_btn);
        }

        /**
         * The bound position is used only to fill the texts. The listeners look up the position
         * when the event fires, because removals shift later rows: with three notes, deleting row
         * 0 moves the old row 2 to position 1.
         */
        void bindModel(final int position) {
            final String noteText = notebookFragment.getNoteList().get(position).getText();
            final String noteTitle = notebookFragment.getNoteList().get(position).getTitle();
            final int noteId = notebookFragment.getNoteList().get(position).getId();

            titleTv.setText(noteTitle);
            snippetTv.setText(noteText);

            //Set onClick listener for the delete button
            deleteBtn.setOnClickListener(view -> {
                AlertDialog.Builder adb = new AlertDialog.Builder(notebookFragment.getActivity());

                adb.setMessage(R.string.notes_delete_confirmation)
                        .setIcon(android.R.drawable.ic_delete)
                        .setCancelable(false)
                        .setNegativeButton(R.string.no, (dialogInterface, which)->dialogInterface.cancel())
                        .setPositiveButton(R.string.yes, (dialogInterface, which)->{
                            // The position is resolved when Yes is pressed, not when the dialog
                            // opens, so it matches the list after any earlier removal.
                            int itemPosition = notebookFragment.getRecyclerView().getChildAdapterPosition(row);
                            notebookFragment.removeNote(itemPosition);
                        });

                adb.create().show();
            });

            //Set onLongClick listener
            row.setOnLongClickListener(v -> {
                int itemPosition = notebookFragment.getRecyclerView().getChildAdapterPosition(v);
                // onCreateContextMenu and onContextItemSelected in the fragment read this tag to
                // find the chosen note.
                notebookFragment.getRecyclerView().setTag(R.string.tag_selected_child, itemPosition);

                // This reaches the fragment's context menu because the fragment registers the
                // RecyclerView for context menus.
                notebookFragment.getRecyclerView().showContextMenuForChild(v);

                return true; //returns true if the callback consumed the long click, false otherwise.
            });

            //Set onClick listener
            row.setOnClickListener(v -> {
                int itemPosition = notebookFragment.getRecyclerView().getChildAdapterPosition(v);
                // A row being removed has no position any more.
                if (itemPosition == RecyclerView.NO_POSITION) return;
                Note note = notebookFragment.getNoteList().get(itemPosition);

                notebookFragment.viewNote(note);
            });
        }
    }
}
