/*
 * List adapter that renders article rows for ArticleListFragment. Each row shows an Article's
 * title and, when the fragment has images enabled, an asset image sized to the fragment's image
 * size, with the text scaled to match. Rows are recycled through a ViewHolder kept in the view's
 * tag. Each row also carries the article's id, key and image path as keyed tags, which the
 * fragment's click handler reads back.
 */
package app.menu;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.theme.Article;

import ua.gardarix.bravivan.R;

class MenuAdapter extends BaseAdapter {

    /**
     * Every element must be an Article, because getView casts each one and would throw
     * ClassCastException otherwise.
     */
    private List items;
    private LayoutInflater inflater;
    private ArticleListFragment fragment;

    MenuAdapter(ArticleListFragment articlesListFragment, List entries) {
        this.items = entries;
        this.inflater = LayoutInflater.from(articlesListFragment.getActivity());
        this.fragment = articlesListFragment;
    }

    private class ViewHolder {

        TextView title;
        ImageView image;

        ViewHolder(View view) {
            this.title = view.findViewById(R.id.articleTitle);
            this.image = view.findViewById(R.id.item_image);
        }
    }

    /**
     * Maps the three supported image sizes to text sizes: 100 gives 16, 150 gives 19 and 200 gives
     * 22. Any other size keeps the default 16. With the images preference off the result is 1, but
     * getView only calls this when the fragment reports that images are enabled.
     */
    private float getTextSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        boolean displayImages = sharedPref.getBoolean("pref_display_menu_images", true);
        float textSize = 16F;

        if (displayImages) {
            switch (fragment.getImageSize()) {
                case 100:
                    textSize = 16F;
                    break;
                case 150:
                    textSize = 19F;
                    break;
                case 200:
                    textSize = 22F;
                    break;
            }
        } else textSize = 1F;
        return textSize;
    }

    private void loadImage(ImageView imageView, Article article) {
        // The height is set straight to the image size value in pixels, so 150 means 150 px, and
        // the width wraps the drawable.
        imageView.getLayoutParams().height = fragment.getImageSize();
        imageView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
        String imagePath = article.getImagePath();
        // A recycled row drops the image of the article it showed before.
        imageView.setImageDrawable(null);
        if (imagePath != null) {
            try {
                Resources res = fragment.getResources();

                InputStream inputStream = fragment.getActivity().getAssets().open(imagePath);
                androidx.core.graphics.drawable.RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, inputStream);

                drawable.setCornerRadius(30);

                imageView.setImageDrawable(drawable);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list contents change.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        Article article = (Article) getItem(pos);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item, viewGroup, false);
        }
        // A recycled view already holds its ViewHolder in the tag, while a freshly inflated one
        // gets a new holder created and stored here.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        TextView title = holder.title;
        ImageView imageView = holder.image;
        title.setText(article.getTitle());

        // These keyed tags sit beside the holder tag. ArticleListFragment.onArticleClicked reads
        // article_id back and casts it to int.
        view.setTag(R.string.article_id, article.getId());
        view.setTag(R.string.article_title, article.getAudioURL());
        view.setTag(R.string.article_image, article.getImagePath());

        // With images off, neither the text size nor the image is set, so the layout's defaults
        // apply.
        if (fragment.isDisplayImages()){

            title.setTextSize(getTextSize());
            loadImage(imageView, article);
        }
        return view;
    }

}
