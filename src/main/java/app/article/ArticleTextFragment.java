/*
 * Shows one article's HTML in a SelectableTextView that it creates once and keeps while the
 * instance lives, and uses the presenter to load article text, which comes back through
 * showArticle. openArticle is the one entry for loading: it tries an interstitial, asks the
 * presenter for the article, then records the id. A font-size preference change only sets a flag;
 * onResume acts on it by reapplying display settings and reopening the article. Image loading is
 * shared between the load-images menu item, page scripts calling back through the view, and a
 * download-complete receiver that is registered only between onResume and onPause.
 */
package app.article;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

import app.database.CatalogRepository;
import app.menu.MainMenuFragment;
import app.theme.BaseFragment;
import app.theme.BasePresenter;
import app.theme.ConnectivityUtils;

import ua.gardarix.bravivan.R;

import utils.ImageDownloader;
import utils.StringResources;

/**
 * Class that extends BaseFragment and implements TextContentContract.View and presents text content
 * of the articles of directory Structure. Each such fragment contains instance of presenter basing
 * on general MVP architecture approach.
 * Also manages actions it can do on WebView that displays actual text content of the article
 *
 * @see BaseFragment
 * @see TextContentContract.View
 * @see TextContentPresenter
 */
public class ArticleTextFragment extends BaseFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, TextContentContract.View {

    /**
     * Set by the preference listener, then read and cleared in onResume, so the reload happens
     * once, when the fragment is next resumed.
     */
    private boolean reloadNeeded = false;

    /**
     * Read from the ARTICLE_NOTE argument. Bundle.getString with a default gives "" rather than
     * null when the value is missing, so the page-finished handler can test isEmpty and highlights
     * matches only when this is non-empty.
     */
    private String searchText = "";
    /**
     * Built in onCreateView only while null and reused after that, so a recreated view shows the
     * page already loaded instead of reloading it.
     */
    private SelectableTextView webView;
    /**
     * Replaced each time the options menu is built and null before that, which is why the enable
     * and check methods test it first.
     */
    private MenuItem loadImagesBtn;
    private TextContentPresenter presenter;
    private InterstitialAd interstitialAd;

    public SelectableTextView getWebView() {
        return webView;
    }

    /**
     * Returns the same object as getWebView, under a second name.
     */
    public SelectableTextView getSelectionHandler() {
        return webView;
    }

    public MenuItem getLoadImagesBtn() {
        return loadImagesBtn;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept as its concrete type so openArticle and onDestroy can call it
        // directly, and it is also returned to the base class.
        presenter = new TextContentPresenter(this);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle searchBundle = getArguments();
        // The search text is taken only when the key is present; otherwise it stays empty and
        // nothing is highlighted after loading.
        if (searchBundle != null)
            if (searchBundle.containsKey(getString(R.string.ARTICLE_NOTE)))
                searchText = searchBundle.getString(getString(R.string.ARTICLE_NOTE), "");
        // When ConnectivityUtils.isAdsAllowed is true (ads removed), interstitialAd stays null and
        // showInterstitialAd does nothing.
        if (!ConnectivityUtils.isAdsAllowed(getActivity()))
            interstitialAd = new InterstitialAd(getActivity());
        // Registered here and removed in onDestroy, so font-size changes are still noticed while
        // the fragment is paused or stopped.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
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
     * @see BaseFragment
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        LinearLayout layout = v.findViewById(R.id.linear_layout);
        // Only on first creation is the view built and the article opened; later view recreations
        // reattach the existing WebView with its page intact.
        if (webView == null) {
            webView = new SelectableTextView(ArticleTextFragment.this);
            openArticle(getArticleId());
        }
        // addView throws if the WebView still has a parent, which is why onDestroyView detaches it
        // from the old layout when the instance is retained.
        layout.removeAllViews();
        layout.addView(webView,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Register  download observer
     *
     * @see ImageDownloader#download(Context, String, String, String)
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // While resumed, every DownloadManager completion reaches onEvent; completions during a
        // pause are not handled here, because onPause unregisters the receiver.
        getActivity().registerReceiver(onEvent, filter);
        // Re-checked on every resume, so a change to the auto-load preference or to the network
        // takes effect on return.
        checkLoadAllImgButton();
        if (reloadNeeded) {
            // The font size is applied before reopening so the reloaded page uses the new size.
            webView.setDisplaySettings();
            openArticle(getArticleId());
            reloadNeeded = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A rebuilt menu gives a new item, so the enabled state carries over from the old item.
        // With no old item the button starts disabled and dimmed to alpha 100 of 255 until
        // checkLoadAllImgButton or a page script enables it.
        boolean loadImgBtnEnabled = false;
        if (loadImagesBtn != null)
            loadImgBtnEnabled = loadImagesBtn.isEnabled();
        loadImagesBtn = menu.findItem(R.id.action_load_images);
        loadImagesBtn.setEnabled(loadImgBtnEnabled);
        if (!loadImgBtnEnabled) loadImagesBtn.getIcon().setAlpha(100);
        loadImagesBtn.setVisible(true);
        loadImagesBtn.setOnMenuItemClickListener(menuItem -> {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The dialog appears unless the user ticked its checkbox on an earlier Yes. The
            // preference defaults to true.
            if (settings.getBoolean("pref_imgdwnld_show_confirmation", true)) {
                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.confirmation_chkbx, null);
                CheckBox showConfirmation = promptsView.findViewById(R.id.checkbox);
                new AlertDialog.Builder(getActivity())
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(R.string.title_imd_download)
                        .setMessage(R.string.img_download_confirmation)
                        .setView(promptsView)
                        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            loadAllImages();
                            // The checkbox is stored only on Yes, so ticking it and then pressing
                            // No keeps the prompt.
                            if (showConfirmation.isChecked())
                                settings.edit().putBoolean("pref_imgdwnld_show_confirmation", false).apply();
                        })
                        .setNegativeButton(R.string.no, null).show();
            } else {
                loadAllImages();
            }
            // Returning true marks the click as consumed.
            return true;
        });
    }

    private void loadAllImages() {
        // The page script fetches the images, and the button stays disabled and dimmed until
        // something calls enableLoadImagesButton.
        webView.loadUrl("javascript:loadAllImages()");
        loadImagesBtn.setEnabled(false);
        loadImagesBtn.getIcon().setAlpha(100);
    }

    @Override
    public void onDestroyView() {
        // Only a retained instance carries webView into the next view, so only then must it leave
        // the old hierarchy.
        if (getRetainInstance()) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two must stay balanced.
        getActivity().unregisterReceiver(onEvent);
        super.onPause();
    }

    /**
     * Cancel downloads and unregister preference listener upon fragment destruction
     *
     * @see BaseFragment
     */
    @Override
    public void onDestroy() {
        // Stops pending image downloads first, then releases the listener and the presenter.
        ImageDownloader.getInstance().cancelDownloads(getActivity());
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    private BroadcastReceiver onEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager manager = (DownloadManager)
                    getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // Looks up the completed download by its id; a null cursor or an empty cursor is
            // skipped without any message.
            Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (c != null) {
                if (c.moveToFirst()) {
                    // Only a successful status passes the stored tag to the page's loadImage. Any
                    // other status shows a failure toast and leaves the record in the map.
                    if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                            DownloadManager.STATUS_SUCCESSFUL) {
                        String downLoadTag = ImageDownloader.getInstance()
                                .getDownloadRecords().get(downloadId);
                        // JSONObject.quote turns the tag into a quoted, escaped string literal for
                        // the script call.
                        webView.loadUrl("javascript:loadImage(" + JSONObject.quote(downLoadTag) + ")");
                        // The record is dropped once the image is handed to the page, so finished
                        // downloads don't stay in the map.
                        ImageDownloader.getInstance().getDownloadRecords().remove(downloadId);
                    } else {
                        Toast.makeText(
                                getActivity().getApplicationContext(),
                                getString(R.string.error_download_failed),
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Runs for both an empty and a non-empty cursor once the query returned one.
                c.close();
            }
        }
    };

    /**
     * Load article with specified ID
     * Called from WebView javascript when article links are clicked
     *
     * @see SelectableTextView
     */
    public void openArticle(int articleId) {
        // The ad is tried before loading. The id is recorded after the presenter call, so
        // getArticleId still returns the previous id while loadArticle runs.
        showInterstitialAd();
        presenter.loadArticle(articleId);
        setArticleId(articleId);
    }

    /**
     * Only shows an ad that has already loaded; nothing here starts loading one.
     */
    private void showInterstitialAd() {
        //Interstitial
        if (interstitialAd != null)
            if (interstitialAd.isLoaded())
                interstitialAd.show();
    }

    /**
     * Listen to font size preference change
     * if such preference is changes, page must be reload with new preference, which is done on resuming fragment
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_font_size")) {
            setReloadNeeded(true);
        }
    }

    public void enableLoadImagesButton() {
        if (getLoadImagesBtn() != null) {
            getLoadImagesBtn().setEnabled(true);
            getLoadImagesBtn().setVisible(true);
            // Full alpha 255 marks the enabled state, while disabled states use 100.
            getLoadImagesBtn().getIcon().setAlpha(255);
        }
    }

    protected void checkLoadAllImgButton() {
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Auto-loading needs all three: the preference on (default off), a built menu item and a
        // network. Otherwise the button is enabled for manual loading, which does nothing while
        // the item is still null.
        if (settings.getBoolean("pref_auto_load_images", false) && loadImagesBtn != null
                && StringResources.isNetworkAvailable()) {
            webView.loadUrl("javascript:loadAllImages()");
            loadImagesBtn.setEnabled(false);
            loadImagesBtn.getIcon().setAlpha(100);
        } else {
            enableLoadImagesButton();
        }
    }

    /**
     * Reload webView with text content of article
     *
     * @param html article to display through WebView
     * @see TextContentContract.View
     */
    @Override
    public void showArticle(String html) {
        // A null or empty page means there is nothing to show, so the main menu replaces this
        // fragment.
        if (html != null && !html.isEmpty()) {
            // A link from outside the app names only the article's id: its title comes from the
            // catalog, now that the page has been read.
            if (getArticleTitle() == null || getArticleTitle().isEmpty()) {
                setArticleTitle(CatalogRepository.getInstance().getItem(getArticleId()).getTitle());
                setupToolbarTitle();
            }
            // Resets the scroll so a new article doesn't open at the previous page's offset.
            webView.scrollTo(0, 0);
            // With the asset base URL, relative links and resources in the HTML resolve to bundled
            // asset files; the same URL is given as the history URL.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "charset=UTF-8", "file:///android_asset/");
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, new MainMenuFragment()).commit();
        }
    }
}
