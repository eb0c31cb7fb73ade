/*
 * Shows the articles of one category in a list. onCreateView reads the category and parent from
 * its arguments, sets the toolbar subtitle and asks the presenter to load the list. The list comes
 * back through showArticlesList, which sets the adapter, restores the saved scroll position and
 * hides the progress bar. Thumbnail settings are read from shared preferences into fields that the
 * adapter queries, and onResume rebuilds the view when those settings have changed. Tapping a row
 * builds an article from its tags and replaces the main frame with the article text, keeping this
 * list on the back stack.
 */
package ua.gardarix.bravivan.navigation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.List;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;
import ua.gardarix.bravivan.textcontent.TextContentFragment;

/**
 * Fragment that displays a list of articles from a particular category.
 * Displays article name and optionally a thumbnail.
 */
public class ArticlesMenuFragment extends ListFragment implements ArticlesMenuContract.View {
    /**
     * Created in onCreate and used by onCreateView and onDestroyView, so both of those must run
     * after it.
     */
    private ArticlesMenuContract.Presenter presenter;

    private boolean showImages = true;
    private int currentImageSize = 100;
    private String parent;
    /**
     * Scroll position kept in memory rather than in saved instance state; it lasts as long as this
     * retained instance.
     */
    private Bundle state;

    void setPresenter(ArticlesMenuContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public boolean showImages() {
        return showImages;
    }

    public int getCurrentImageSize() {
        return currentImageSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new ArticlesMenuPresenter(this, SQLiteStructureRepository.getInstance()));
        // The instance survives configuration changes, so the presenter, the settings fields and
        // the scroll state are kept.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference is stored as a string; a value that is not a number throws here.
        int imageSize = Integer.valueOf(sharedPref.getString("pref_menu_images_size", "100"));

        boolean showImg = sharedPref.getBoolean("pref_display_menu_images", true);
        // Detaching and then attaching rebuilds the view, so onCreateView reads the new settings
        // and loads the list again. Only the size field is updated here; showImages is refreshed
        // by onCreateView.
        if((showImg != showImages || imageSize != currentImageSize) && getActivity() != null) {
            currentImageSize = imageSize;
            getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_menu_listview, null);
        String category = "";
        Bundle args = getArguments();
        if(args != null) {
            category = args.getString(getString(R.string.tag_category));
            parent = args.getString("parent");
        }

        // The subtitle shows the category name before the "all" word is stripped.
        setActionBarSubtitle(category);

        //if category is "All plants" get rid of "All"
        if(category.equals(getString(R.string.category_all_plants))) {
            // Removes the "all" string and trims the result, so the all-plants category is looked
            // up under the rest of its name.
            category = category.replace(getString(R.string.all), "").trim();
        }
        // Returns at once; the list arrives later through showArticlesList.
        presenter.loadArticlesList(category, parent);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        showImages = sharedPref.getBoolean("pref_display_menu_images", true);
        // With images off, the size field keeps its last value.
        if(showImages) {
            currentImageSize = Integer.valueOf(sharedPref.getString("pref_menu_images_size", "100"));
        }

        return view;
    }

    private void showHintOnFirstStartup() {
        //check if this is the first launch and display hint
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean firstLaunch = sharedPref.getBoolean("pref_articleMenu_first_launch", true);
        if(firstLaunch) {
            new ShowcaseView.Builder(getActivity())
                    .setTarget(new ViewTarget(getActivity().findViewById(R.id.toolbar)
                            .findViewById(R.id.action_search)))
                    .setContentText(getString(R.string.article_menu_pictures_hint))
                    .withHoloShowcase()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .hideOnTouchOutside()
                    .build();

            //update preferences that first launch already happened
            sharedPref.edit().putBoolean("pref_articleMenu_first_launch", false).apply();
        }
    }

    /**
     * A null subtitle or a missing action bar leaves the subtitle unchanged; the activity must be
     * a MainActivity.
     */
    void setActionBarSubtitle(String subtitle) {
        //get the toolbar
        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();

        //set the subtitle
        if(subtitle != null && actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    @Override
    public void onDestroyView() {
        // A list still loading is not shown into a view that is gone; onCreateView loads again.
        presenter.dispose();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        //save list scroll position so we can go back to it correctly
        saveListPosition();
        super.onPause();
    }

    private void saveListPosition() {
        int index = getListView().getFirstVisiblePosition();
        ListView lv = getListView();
        View v = lv.getChildAt(0);
        // Offset of the first visible row below the list padding, e.g. a top of 40 and padding of
        // 8 give 32; with no rows it is 0.
        int top = (v == null) ? 0 : (v.getTop() - getListView().getPaddingTop());

        // Created on the first pause and reused after that.
        if (state == null) {
            state = new Bundle();
        }
        // Save the first visible position and its offset as a Bundle
        state.putInt("selected_index", index);
        state.putInt("top", top);
    }

    void setupAdapter(List<ArticleData> articles) {
        this.setListAdapter(new ArticlesMenuAdapter(this, articles));
    }

    /**
     * The state is null until the fragment has paused once, so a first load starts at the top.
     */
    private void restoreListviewScrollPosition(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Retrieve list state and list/item positions
            int index = savedInstanceState.getInt("selected_index");
            int top = savedInstanceState.getInt("top");
            getListView().setSelectionFromTop(index, top);
        }
    }

    @Override
    public void showArticlesList(List<ArticleData> articles) {
        setupAdapter(articles);
        // Must follow setupAdapter, since the position applies to the new adapter's rows.
        restoreListviewScrollPosition(state);

        ((MainActivity)getActivity()).displayProgressbar(false);
        // Set again on each load; the handler works from the row view, not the position.
        getListView().setOnItemClickListener((parent, view, position, id) -> onItemClick(view));
    }

    /**
     * Reads the id that the adapter stored on the row and the title from its text view; the id tag
     * must be present, because unboxing a null id throws.
     */
    @VisibleForTesting
    void onItemClick(View v) {
        TextView tv = v.findViewById(R.id.text);
        int articleId = (int) v.getTag(R.string.tag_articleid);
        String articleTitle = tv.getText().toString();
        ArticleData article = new ArticleData(articleTitle, articleId);
        openArticle(article);
    }

    @Override
    public void openArticle(ArticleData article) {
        Bundle args = new Bundle();
        // The id and title are passed under the same string resource keys that the rows use as
        // tags.
        args.putInt(getString(R.string.tag_articleid), article.getId());
        args.putString(getString(R.string.tag_article_title), article.getTitle());

        ((MainActivity)getActivity()).displayProgressbar(true);

        Fragment textContentFragment = new TextContentFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        textContentFragment.setArguments(args);
        // Back returns to this list. Leaving it runs onPause and onDestroyView, which save the
        // scroll position and cancel any pending load.
        transaction.replace(R.id.main_frame, textContentFragment, "content_fragment")
                .addToBackStack(null)
                .commit();
    }
}
