/*
 * Binds the list fragment's notes into rows that show title and content, and wires each row's
 * taps. The adapter keeps no copy of the data: item count and row contents are read from the
 * fragment's list on every call, so removals made by deleteArticle show up once it notifies the
 * adapter. Each row works out its position when it is clicked, then hands the action back to the
 * fragment: delete after a confirm dialog, open the detail screen, or show the context menu.
 */
package app.articles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.gardarix.bravivan.R;

public class ArticleAdapter extends RecyclerView.Adapter {
    private ArticleListFragment fragment;

    public ArticleAdapter(ArticleListFragment f){
        fragment = f;
    }

    /**
     * Inner, not static, so its handlers can reach the owning adapter's fragment.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView = null;
        TextView subtitleView = null;
        ImageButton deleteButton = null;

        private static void cancelDelete(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }

        /**
         * The position is looked up when OK is pressed rather than captured in bind, so it follows
         * rows that moved after earlier deletions.
         */
        private void confirmDelete(DialogInterface dialogInterface, int i) {
            int position = fragment.getRecyclerView().getChildAdapterPosition(itemView);
            fragment.deleteArticle(position);
        }

        private void showDeleteDialog(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setMessage(R.string.MESSAGE_DELETE_ARTICLE).setIcon(android.R.drawable.ic_delete)
                    .setCancelable(false)
                    .setNegativeButton(R.string.BUTTON_CANCEL, (dialogInterface, i) -> cancelDelete(dialogInterface, i))
                    .setPositiveButton(R.string.BUTTON_OK, (dialogInterface, i) -> confirmDelete(dialogInterface, i));
            AlertDialog alertDlg = builder.create();
            alertDlg.show();
        }

        /**
         * Stores the row's position as a tag on the RecyclerView before opening the menu, because
         * the fragment's onCreateContextMenu and onContextItemSelected read it back from there;
         * returning true consumes the long press so no click follows it.
         */
        private boolean showContextMenu(View view) {
            int position = fragment.getRecyclerView().getChildAdapterPosition(view);
            fragment.getRecyclerView().setTag(R.string.MENU_ARTICLE_POSITION, position);
            fragment.getRecyclerView().showContextMenuForChild(view);
            return true;
        }

        private void openArticle(View view) {
            int position = fragment.getRecyclerView().getChildAdapterPosition(view);
            // A row being removed has no position any more.
            if (position == RecyclerView.NO_POSITION) return;
            Note article = (Note) fragment.getArticles().get(position);
            fragment.openDetail(article);
        }

        ArticleViewHolder(View v) {
            super(v);
            itemView = v;
            titleView = v.findViewById(R.id.filename);
            subtitleView = v.findViewById(R.id.file_details);
            deleteButton = v.findViewById(R.id.show_file_menu);
        }

        void bind(int position) {
            String articleContent = ((Note)(fragment.getArticles().get(position))).getContent();
            String articleTitle = ((Note)(fragment.getArticles().get(position))).getTitle();
            titleView.setText(articleTitle);
            subtitleView.setText(articleContent);
            // Listeners are set again on every bind, replacing those left from the row's previous
            // position.
            deleteButton.setOnClickListener(this::showDeleteDialog);
            itemView.setOnLongClickListener(this::showContextMenu);
            itemView.setOnClickListener(this::openArticle);
        }
    }

    public void bind(ArticleViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.file_list_item_frame, parent,
                        false);
        return new ArticleViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return fragment.getArticles().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ArticleViewHolder)holder, position);
    }
}
