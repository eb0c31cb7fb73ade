/*
 * Adds a quiz badge to the article rows. After the base adapter builds a row, the badge is shown
 * only when this context's PlayerCache contains the article's key, and is removed from layout
 * otherwise.
 */
package app.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.theme.Article;

import bravivan.player.PlayerCache;

import com.danikula.videocache.HttpProxyCacheServer;

import ua.gardarix.bravivan.R;

class BadgeMenuAdapter extends MenuAdapter {

    private ArticleListFragment fragment;

    BadgeMenuAdapter(ArticleListFragment articlesListFragment, List entries) {
        super(articlesListFragment, entries);
        this.fragment = articlesListFragment;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        View root = super.getView(pos, view, viewGroup);

        Article article = (Article) getItem(pos);
        HttpProxyCacheServer playerCache = PlayerCache.getCache(fragment.getActivity());
        ImageView quizBadge = root.findViewById(R.id.quiz);
        // Visibility is set on every bind, so a recycled row never keeps a badge from an earlier
        // article.
        quizBadge.setVisibility(playerCache.isCached(article.getAudioURL()) ? View.VISIBLE : View.GONE);

        return root;
    }

}
