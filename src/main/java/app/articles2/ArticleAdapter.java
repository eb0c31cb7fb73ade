/*
 * Binds the fragment's article list into rows that each show a title, open the article on a tap
 * and offer removal from the more button. The adapter keeps no list of its own: count and row data
 * are read from ArticlesFragment on every call, so a removal there must be followed by a notify
 * call, as deleteArticle does. Text articles open at once by replacing the content view and adding
 * a back-stack entry. Audio articles first fetch their catalog record off the main thread, and
 * that pending fetch is kept in lookup so dispose can drop it.
 */
package app.articles2;

import app.database.CatalogRepository;
import app.database.FavoritesRepository;

import app.article.ArticleTextFragment;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import app.logging.AppLogger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.theme.Article;
import app.theme.ArticleType;

import bravivan.player.ArticlePlayerFragment;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ArticleAdapter
        extends RecyclerView.Adapter {

    private ArticlesFragment articlesFragment;
    /**
     * Holds only the latest audio fetch; a new tap on an audio row replaces the reference, so
     * dispose can reach just that one.
     */
    private Disposable lookup;

    public ArticleAdapter(ArticlesFragment fragment) {
        articlesFragment = fragment;
    }

    /** Called when the list's view goes: an audio lookup still running is dropped with its progress. */
    void dispose() {
        // Nothing happens when no audio fetch was started or the last one has already ended.
        if (lookup != null && !lookup.isDisposed()) {
            lookup.dispose();
            ((MainActivity) articlesFragment.getActivity()).showProgress(false);
        }
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and viewType is not read; attachToRoot is false so
        // RecyclerView attaches the row itself.
        return new ArticleHolder(articlesFragment.getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ArticleHolder) holder, position);
    }

    public void bindItem(ArticleHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Read live from the fragment, so the count drops as soon as deleteArticle removes an
        // entry.
        return articlesFragment.getArticles().size();
    }

    public class ArticleHolder extends RecyclerView.ViewHolder {

        TextView titleView = null;
        View itemView;
        ImageButton moreButton;

        ArticleHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.article_name);
            moreButton = itemView.findViewById(R.id.more);
        }

        private static void cancelDialog(DialogInterface dialog, int which) {
            dialog.cancel();
        }

        private void deleteArticle(int id, DialogInterface dialog, int which) {
            // The position is looked up from the row's view at click time rather than taken from
            // bind, because earlier removals shift later rows; the same index is removed from the
            // list and then announced, so count and data stay in step.
            int deletedArticlePosition = articlesFragment.getRecyclerView().getChildAdapterPosition(itemView);
            articlesFragment.getArticles().remove(deletedArticlePosition);
            articlesFragment.getAdapter().notifyItemRemoved(deletedArticlePosition);
            // The stored favourite is removed by id only after the list and the view are updated.
            FavoritesRepository.getInstance().removeFavorite(id);
        }

        private void showDeleteDialog(int id, View v) {
            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(articlesFragment.getActivity());
            // Not cancelable, so the dialog closes only through No, which cancels it, or Yes,
            // which deletes.
            deleteDialog.setMessage(R.string.really_delete)
                    .setIcon(android.R.drawable.ic_delete)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (dialog, which) -> cancelDialog(dialog, which))

                    .setPositiveButton(R.string.yes, (dialog, which) -> deleteArticle(id, dialog, which));

            AlertDialog delDialog = deleteDialog.create();
            delDialog.show();
        }

        private static Article loadArticle(int id) {
            // Called from inside the Single in openArticle, so this repository read runs on the io
            // scheduler.
            return CatalogRepository.getInstance().getItem(id);
        }

        private void showArticle(Bundle bundle, Fragment fragment, Article article) {
            // Adds the audio URL and image path to the bundle that already holds id and title,
            // then swaps the player in with a back-stack entry so Back returns to the list.
            bundle.putString(articlesFragment.getString(R.string.ARTICLE_AUDIO_URL), article.getAudioURL());
            bundle.putString(articlesFragment.getString(R.string.ARTICLE_IMAGE), article.getImagePath());
            FragmentTransaction fragmentTransaction =
                    articlesFragment.getActivity().getSupportFragmentManager().beginTransaction();
            fragment.setArguments(bundle);
            fragmentTransaction
                    .replace(R.id.content_view, fragment, "content_fragment")
                    .addToBackStack(null)
                    .commit();
        }

        private static void logLoadError(Throwable t) {
            AppLogger.error(t, "Error getting article data");
        }

        private void openArticle(int id, String name, ArticleType type, View v) {
            Fragment articleFragment;
            Bundle itemBundle = new Bundle();
            // The opened fragment reads its id and title from these bundle keys.
            itemBundle.putInt("article_id", id);
            itemBundle.putString("article_title", name);

            (((MainActivity) articlesFragment.getActivity())).showProgress(true);
            // Only AUDIO takes the background path and returns early; TEXT and any other type
            // share the transaction below.
            switch (type) {
                case TEXT:
                    articleFragment = new ArticleTextFragment();
                    break;
                case AUDIO:
                    // Audio articles load their data in the background before the player opens
                    Fragment fragment = new ArticlePlayerFragment();
                    // Audio titles drop the " - " plus PLAY suffix (added by AudioPlayerPresenter)
                    // before going to the player.
                    itemBundle.putString("article_title", name.replaceAll(" - " + articlesFragment.getString(R.string.PLAY), ""));
                    // The article is fetched on a background scheduler and the fragment is shown
                    // on the main thread; a failure is logged and the progress hidden.
                    lookup = Single.fromCallable(() -> loadArticle(id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    article -> showArticle(itemBundle, fragment, article),
                                    throwable -> {
                                        logLoadError(throwable);
                                        ((MainActivity) articlesFragment.getActivity()).showProgress(false);
                                    });
                    // Skips the shared transaction; for audio it runs in showArticle once the
                    // fetch succeeds.
                    return;
                default:
                    articleFragment = new ArticleTextFragment();
                    break;
            }
            FragmentTransaction fragmentTransaction =
                    articlesFragment.getActivity().getSupportFragmentManager().beginTransaction();
            articleFragment.setArguments(itemBundle);
            // Same container, tag and back-stack handling as showArticle, so both kinds of article
            // replace the list the same way.
            fragmentTransaction
                    .replace(R.id.content_view, articleFragment, "content_fragment")
                    .addToBackStack(null)
                    .commit();
        }

        /**
         * The article's id, title and type are copied into locals so each listener uses the values
         * of the item bound here; both listeners are set again on every bind because holders are
         * reused for other positions.
         */
        void bind(int position) {
            String articleName;
            int id;
            ArticleType articleType;

            List list = articlesFragment.getArticles();
            articleName = ((Article) list.get(position)).getTitle();
            id = ((Article) list.get(position)).getId();
            articleType = ((Article) list.get(position)).getType();
            titleView.setText(articleName);
            moreButton.setOnClickListener((v) -> showDeleteDialog(id, v));

            itemView.setOnClickListener((v) -> openArticle(id, articleName, articleType, v));
        }
    }

}
