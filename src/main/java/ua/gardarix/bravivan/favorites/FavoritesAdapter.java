/*
 * Lists the owning fragment's favorite articles and lets each row either open its article or,
 * after a confirm dialog, drop it from favorites. The adapter keeps no list of its own: item count
 * and row data are read each time from the fragment's list, so removing from that list and then
 * notifying keeps both in step. A row tap builds a Bundle of id and title and replaces the main
 * frame with a content fragment on the back stack. Audio rows first fetch the image path and audio
 * URL through an Rx lookup, and dispose() cancels that lookup.
 */
package ua.gardarix.bravivan.favorites;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.ContentType;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.audiocontent.AudioArticleFragment;
import ua.gardarix.bravivan.sqlite.SQLiteFavoritesRepository;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;
import ua.gardarix.bravivan.textcontent.TextContentFragment;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.RowHolder> {
    
    /**
     * Owning fragment; it supplies the shared list, the RecyclerView, the activity and string
     * resources.
     */
    private FavoritesFragment favoritesFragment;
    /**
     * Holds only the subscription of the latest audio row tap, and each audio tap assigns it
     * again.
     */
    private Disposable lookup;
    
    public FavoritesAdapter(FavoritesFragment fragment){
        this.favoritesFragment = fragment;
    }
    
    /** Called when the list's view goes: an audio lookup still running is dropped with its progress bar. */
    void dispose() {
        if (lookup != null && !lookup.isDisposed()) {
            lookup.dispose();
            ((MainActivity) favoritesFragment.getActivity()).displayProgressbar(false);
        }
    }
    
    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = favoritesFragment.getActivity().getLayoutInflater();
        // Passing the parent with false gives the row the parent's layout params while leaving
        // attachment to RecyclerView.
        return new RowHolder(inflater.inflate(R.layout.favorites_row, parent, false));
    }
    
    @Override
    public void onBindViewHolder(RowHolder rowHolder, int position) {
        // Data is looked up by position in the fragment's live list, not cached in the holder.
        rowHolder.bindModel(position);
    }
    
    @Override
    public int getItemCount() {
        // Reads the live size of the list shared with the fragment, so a removal there plus
        // notifyItemRemoved keeps the count right.
        return favoritesFragment.getFavList().size();
    }
    
    /**
     * Keeps the row's views; bindModel installs fresh listeners on each bind, so a recycled holder
     * always acts on the data it was last bound to.
     */
    public class RowHolder extends RecyclerView.ViewHolder {
        
        View row = null;
        TextView titleTv = null;
        ImageButton deleteBtn;
        
        RowHolder(View row) {
            super(row);
            this.row = row;
            titleTv = row.findViewById(R.id.title);
            deleteBtn = row.findViewById(R.id.delete_btn);
        }
        
        void bindModel(int position) {
            // Title, id and type are captured here for the listeners, so they reflect the list as
            // it stood at bind time.
            final List<ArticleData> favList = favoritesFragment.getFavList();
            final String title = favList.get(position).getTitle();
            final int id = favList.get(position).getId();
            final ContentType type = favList.get(position).getType();
            titleTv.setText(title);
            
            deleteBtn.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(favoritesFragment.getActivity());
                // Not cancelable, so only the yes or no button closes the dialog.
                builder.setMessage(R.string.action_favorites_delete_confirmation).setIcon(android.R.drawable.ic_delete).setCancelable(false)
                        .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel()).setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Position is asked of the row when the user confirms, not taken from bind
                    // time, since earlier removals shift rows: a row bound at 3 sits at 2 after
                    // row 1 is removed, and pos is then 2.
                    int pos = favoritesFragment.getRecyclerView().getChildAdapterPosition(row);
                    favoritesFragment.getFavList().remove(pos);
                    // Animates the row out and shifts later rows without rebinding the whole list.
                    favoritesFragment.getAdapter().notifyItemRemoved(pos);
                    // The database entry is removed by the captured article id, after the
                    // in-memory list.
                    SQLiteFavoritesRepository.getInstance().removeFavorite(id);
                });
                AlertDialog delDialog = builder.create();
                delDialog.show();
            });
            
            row.setOnClickListener(view -> {
                Bundle args = new Bundle();
                
                args.putInt(favoritesFragment.getString(R.string.tag_articleid), id);
                args.putString(favoritesFragment.getString(R.string.tag_article_title), title);
                
                ((MainActivity)favoritesFragment.getActivity()).displayProgressbar(true);
                
                Fragment nFragment;
                
                // TEXT and any unknown type both open TextContentFragment; only AUDIO takes the
                // asynchronous path.
                switch(type) {
                    case TEXT:
                        nFragment = new TextContentFragment();
                        break;
                    case AUDIO: {
                        // audio articles need image path and audio URL loaded before the fragment is shown
                        final Fragment audioFragment = new AudioArticleFragment();
                        // Strips every " - " plus audio-label suffix from the title, which is used
                        // as a regular expression; with a label "Audio", "Song - Audio" becomes
                        // "Song".
                        final String trimmedTitle = title.replaceAll(" - " + favoritesFragment.getString(R.string.audio), "");
                        // Overwrites the untrimmed title stored under the same key above.
                        args.putString(favoritesFragment.getString(R.string.tag_article_title), trimmedTitle);
                        // The article lookup runs on the io scheduler, and the fragment is
                        // committed on the main thread only after data arrives. An error is
                        // logged, the progress bar hidden and no fragment is shown.
                        lookup = Single.fromCallable(() -> SQLiteStructureRepository.getInstance().getArticleData(id))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(articleData -> {
                                    // Runs on the main thread, so the fragment transaction may be
                                    // built here directly.
                                    args.putString(favoritesFragment.getString(R.string.tag_imgPath), articleData.getImagePath());
                                    args.putString(favoritesFragment.getString(R.string.tag_audioURL), articleData.getAudioURL());
                                    FragmentTransaction transaction = favoritesFragment.getActivity().getSupportFragmentManager().beginTransaction();
                                    audioFragment.setArguments(args);
                                    // Same container and tag as the text path, so both kinds of
                                    // content replace each other in one slot.
                                    transaction.replace(R.id.main_frame, audioFragment, "content_fragment").addToBackStack(null).commit();
                                }, throwable -> {
                                    Timber.e(throwable, "Error getting article data");
                                    ((MainActivity) favoritesFragment.getActivity()).displayProgressbar(false);
                                });
                        // Returning skips the shared commit below; the audio fragment is committed
                        // only from the lookup's success callback.
                        return;
                    }
                    default:
                        nFragment = new TextContentFragment();
                }
                
                // Reached only for text content, which needs no lookup and is shown at once.
                FragmentTransaction transaction = favoritesFragment.getActivity().getSupportFragmentManager().beginTransaction();
                nFragment.setArguments(args);
                transaction.replace(R.id.main_frame, nFragment, "content_fragment").addToBackStack(null).commit();
            });
        }
    }
}
