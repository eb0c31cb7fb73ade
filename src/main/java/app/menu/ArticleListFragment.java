/*
 * Shows the articles of one category as a list. onCreateView reads the category name and optional
 * parent from the arguments, sets the toolbar title and asks its CategoryLoader, an
 * ArticlePresenter, to load. The presenter later calls showList, which installs a MenuAdapter,
 * restores the saved scroll position and wires row clicks that open ArticleTextFragment. The image
 * display preferences are read when the view is created and checked again in onResume, where a
 * change triggers a fragment transaction on this fragment.
 */
package app.menu;

import app.database.CatalogRepository;

import app.theme.Article;

import app.article.ArticleTextFragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ArticleListFragment extends androidx.fragment.app.ListFragment implements ArticleListView {

    private CategoryLoader categoryLoader;
    private boolean displayImages = true;
    private int imageSize = 100;
    private String parent;

    /**
     * Holds the first visible row and its pixel offset between saveScrollState and the next
     * showList. It lives only as long as this fragment instance.
     */
    private Bundle savedState;

    private void saveScrollState(){
        int selected = getListView().getFirstVisiblePosition();
        ViewGroup parentView = getListView();
        View childAt = parentView.getChildAt(0);
        // The offset is measured from the list's top padding. Example: a first row at getTop of
        // -40 with padding 8 gives -48. An empty list gives 0.
        int top = (childAt == null ? 0 : childAt.getTop() - getListView().getPaddingTop());
        if (savedState == null) savedState = new Bundle();
        savedState.putInt("selected_index", selected);
        savedState.putInt("top", top);
    }

    private void restoreScrollState(Bundle state){
        if (state != null) {
            int index = state.getInt("selected_index");
            int top = state.getInt("top");
            getListView().setSelectionFromTop(index, top);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new ArticlePresenter(this, CatalogRepository.getInstance()));
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list, null);
        // Without arguments the title stays an empty string and parent stays null, which the
        // presenter turns into queryList with two empty strings.
        Bundle args = getArguments();
        String title = "";
        if (args != null) {
            title = args.getString(getString(R.string.category_name));
            parent = args.getString("parent");
        }
        setToolbarTitle(title);
        // For the favourites title, the view-favourites text is removed and the result trimmed
        // before it is used for the query. The toolbar has already received the unchanged title.
        if ((title.equals(getString(R.string.title_favourites)))) {
            title = title.replace(getString(R.string.title_view_favourites), "").trim();
        }

        // The load returns before the list exists, and showList arrives later with the result.
        categoryLoader.load(title, parent);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        displayImages = sharedPref.getBoolean("pref_display_menu_images", true);

        // The size preference is stored as a string and parsed here. When images are off,
        // imageSize keeps its earlier value, which starts at 100.
        if (displayImages) imageSize = Integer.valueOf(sharedPref.getString("pref_menu_images_size", "100"));

        return root;
    }

    @Override
    public void onDestroyView() {
        // A list still loading is not shown into a view that is gone; onCreateView loads again.
        categoryLoader.dispose();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The scroll position is captured before super runs, while the list still has its
        // children.
        saveScrollState();
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean displayImages = sharedPref.getBoolean("pref_display_menu_images", true);
        int newImageSize = Integer.valueOf(sharedPref.getString("pref_menu_images_size", "100"));

        // Rebuild the view when the menu image preferences have changed
        if ((this.displayImages != displayImages || newImageSize != imageSize) && getActivity() != null) {

            // Only imageSize is updated here; displayImages is assigned only in onCreateView.
            imageSize = newImageSize;
            androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
        }
        super.onResume();
    }

    @Override
    public void showList(List articles) {
        // The adapter is set first so that restoreScrollState has rows to position against. With
        // no saved state, the list stays at the top.
        setAdapter(articles);
        restoreScrollState(savedState);
        ((MainActivity)getActivity()).setAdsVisible(false);
        getListView().setOnItemClickListener(this::onItemClick);
    }

    public int getImageSize() {
        return imageSize;
    }

    void onArticleClicked(View view) {
        TextView title = view.findViewById(R.id.articleTitle);
        // The id comes from the tag that MenuAdapter.getView sets, but the title comes from the
        // row's visible text rather than a tag.
        int articleId = (int) view.getTag(R.string.article_id);
        String articleTitle = title.getText().toString();
        Article a = new Article(articleTitle, articleId);
        openArticle(a);
    }

    /**
     * The id and title travel under "article_id" and "article_title", and the new fragment is
     * tagged "content_fragment".
     */
    public void openArticle(Article article) {
        Bundle b = new Bundle();
        b.putInt("article_id", article.getId());
        b.putString("article_title", article.getTitle());

        ((MainActivity) getActivity()).setAdsVisible(true);
        Fragment fragment = new ArticleTextFragment();
        androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragment.setArguments(b);
        transaction.replace(R.id.content_view, fragment, "content_fragment").addToBackStack(null).commit();
    }

    void setToolbarTitle(String title) {
        androidx.appcompat.app.ActionBar tb = ((MainActivity)getActivity()).getSupportActionBar();
        if (title == null || tb == null) return;
        tb.setSubtitle(title);
    }

    /**
     * The adapter view, position and id are ignored, because the row's own tags identify the
     * article.
     */
    private void onItemClick(@SuppressWarnings("UnusedParameters") AdapterView<?> a, View row, int position, long id) {
        onArticleClicked(row);
    }

    void setPresenter(CategoryLoader categoryLoader) {
        this.categoryLoader = categoryLoader;
    }

    void setAdapter(List items){
        setListAdapter(new MenuAdapter(this, items));
    }

    public boolean isDisplayImages() {
        return displayImages;
    }
}
