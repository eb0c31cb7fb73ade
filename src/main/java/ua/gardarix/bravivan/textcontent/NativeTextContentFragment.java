package ua.gardarix.bravivan.textcontent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import m7mdra.com.htmlrecycler.HtmlRecycler;
import m7mdra.com.htmlrecycler.adapter.DefaultElementsAdapter;
import m7mdra.com.htmlrecycler.source.StringSource;

import ua.gardarix.bravivan.ContentContract;
import ua.gardarix.bravivan.ContentFragment;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.util.DownloadHelper;

/**
 * Class that extends ContentFragment and implements TextContentContract.View to be used by presenter
 * And displays article html as native views in a RecyclerView
 *
 * @see ContentFragment
 * @see TextContentContract.View
 */
public class NativeTextContentFragment extends ContentFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, TextContentContract.View {


    private TextContentPresenter presenter;

    @Override
    protected ContentContract.Presenter setPresenter() {
        presenter = new TextContentPresenter(this);
        return presenter;
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
    }

    /**
     * Simply inflates the fragment layout
     *
     * @see ContentFragment
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_text_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The article loads only after the activity exists, because showArticle looks up the
        // RecyclerView through getView().
        openArticle(getArticleId());
    }

    /**
     * Sets new contentId for this fragment
     * Requests the presenter to load this article
     *
     * @param articleId id of article to be opened
     */
    public void openArticle(int articleId) {
        // The load is asynchronous, so the new id is stored before showArticle receives the HTML.
        presenter.loadArticle(articleId);
        setArticleId(articleId);
    }

    /**
     * Cancel downloads and unregister preference listener upon fragment destruction
     *
     * @see ContentFragment
     */
    @Override
    public void onDestroy() {
        // Downloads are cancelled and the listener is removed first. Then the presenter disposes
        // its pending load, and only after that does the superclass tear down.
        DownloadHelper.getInstance().cancelDownloads(getActivity());
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Listen to font size preference change
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals("pref_font_size")) {
        }
    }

    /**
     * Render the text content of article into the RecyclerView
     *
     * @param html article to display
     * @see TextContentContract.View
     */
    @Override
    public void showArticle(String html) {
        // A new layout manager and adapter are built on every call, replacing the previous
        // article's content. The fragment view must exist.
        RecyclerView recyclerView = getView().findViewById(R.id.native_web_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        StringSource source = new StringSource(html);
        new HtmlRecycler.Builder(getActivity())
                .setSource(source)
                .setAdapter(new DefaultElementsAdapter(getActivity(), (element, i, view) -> {
                    return Unit.INSTANCE;
                }))
                .setRecyclerView(recyclerView)
                .build();
    }
}
