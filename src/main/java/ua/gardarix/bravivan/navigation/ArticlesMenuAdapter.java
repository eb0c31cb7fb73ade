/*
 * Builds the rows of the article list. Each row shows the article title and, when the fragment has
 * images turned on, a rounded thumbnail loaded from the app assets at the fragment's chosen
 * height, with a text size matched to that height. Rows are recycled through convertView and keep
 * a ViewHolder in their plain tag. The article id, audio URL and image path are stored under keyed
 * tags so click handlers and subclasses can read them back from the row. The image settings are
 * read from the fragment on every getView.
 */
package ua.gardarix.bravivan.navigation;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.R;

//Custom list adapter
//displays thumbnails next to an article name
class ArticlesMenuAdapter extends BaseAdapter {
    /**
     * Used as given; positions from the list view index straight into it.
     */
    private List<ArticleData> articles;
    private LayoutInflater inflater;
    private ArticlesMenuFragment fragment;

    ArticlesMenuAdapter(ArticlesMenuFragment fragment, List<ArticleData> articles) {
        this.articles = articles;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleData article = (ArticleData)getItem(position);
        View row = convertView;

        // Only a new row is inflated; a recycled row keeps its views and its holder.
        if(row == null) {
            row = inflater.inflate(R.layout.menu_articles_row, parent, false);
        }

        // The plain tag holds the holder, and the keyed tags below use other keys, so they don't
        // overwrite it.
        ViewHolder viewHolder = (ViewHolder)row.getTag();
        if(viewHolder == null) {
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        }

        TextView tv = viewHolder.tv;
        ImageView imageView = viewHolder.imageView;

        tv.setText(article.getTitle());

        //attach article id to every row
        row.setTag(R.string.tag_articleid, article.getId());
        //attach url for audio article content for every row
        row.setTag(R.string.tag_audioURL, article.getAudioURL());
        //attach asset image path for every row
        row.setTag(R.string.tag_imgPath, article.getImagePath());

        // When images are off, the text size and the image view are left as they were.
        if(fragment.showImages()) {
            tv.setTextSize(getMenuTextSize());
            showImagesInMenu(imageView, article);
        }
        return row;
    }

    //set text size based on selected thumbnail size
    private float getMenuTextSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        boolean showImgSettings = sharedPref.getBoolean("pref_display_menu_images", true);
        if(showImgSettings) {
            int imgSize = fragment.getCurrentImageSize();
            switch (imgSize) {
                case 100:
                    return 16;
                case 150:
                    return 19;
                case 200:
                    return 22;
                default:
                    return 16;
            }
        }else {
            return 1;
        }
    }

    //Get image bitmap from asset file and display it next to article name
    private void showImagesInMenu(ImageView iv, ArticleData article) {
        int height = fragment.getCurrentImageSize();
        // Height comes from the fragment's size setting, e.g. 200 pixels; the width follows the
        // image.
        iv.getLayoutParams().height = height;
        iv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        try {
            InputStream imgFile = null;

            String imgPath = article.getImagePath();
            // A recycled row drops the image of the article it showed before.
            iv.setImageDrawable(null);
            if (imgPath != null) {
                // The image path is relative to the app's assets folder.
                imgFile = fragment.getActivity().getAssets().open(imgPath);
                RoundedBitmapDrawable bitmap = RoundedBitmapDrawableFactory.create(fragment.getResources(), imgFile);
                // Corner radius in pixels.
                bitmap.setCornerRadius(30);
                iv.setImageDrawable(bitmap);
                imgFile.close();
            }
        } catch (IOException e) {
            // On a read error the row is left without an image, since the image was cleared above.
            e.printStackTrace();
        }
    }

    /**
     * Caches the two view lookups so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv;
        ImageView imageView;

        ViewHolder(View row) {
            tv = row.findViewById(R.id.text);
            imageView = row.findViewById(R.id.image);
        }
    }
}
