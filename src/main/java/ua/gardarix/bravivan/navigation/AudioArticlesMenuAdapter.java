package ua.gardarix.bravivan.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.audiocontent.ProxyFactory;

//Adapter for Audio articles menu
//Displays article name, icon and optionally thumbnail image and cached icon
//if article is cached
class AudioArticlesMenuAdapter extends ArticlesMenuAdapter {
    /**
     * A separate reference is kept because the superclass field is private.
     */
    private ArticlesMenuFragment fragment;

    AudioArticlesMenuAdapter(ArticlesMenuFragment fragment, List<ArticleData> articles) {
        super(fragment, articles);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ArticleData article = (ArticleData)getItem(position);

        //check if article is cached and display cached indicator
        ImageView cachedAudioIcon = row.findViewById(R.id.cached_icon);
        // Visibility is set both ways because rows are reused. Otherwise a reused row would keep
        // the previous article's icon.
        if(ProxyFactory.getProxy(fragment.getActivity()).isCached(article.getAudioURL())) {
            cachedAudioIcon.setVisibility(View.VISIBLE);
        }else {
            cachedAudioIcon.setVisibility(View.GONE);
        }

        return row;
    }
}
