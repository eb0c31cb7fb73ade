/*
 * A WebView that shows article HTML for ArticleTextFragment and treats messages the page's scripts
 * write to the console as commands with '%'-separated arguments. These commands request image
 * downloads, open linked articles, save history entries or notes, and open feedback; replies to
 * the page go through loadUrl with javascript: URLs. Back navigation uses its own WebViewHistory
 * of Article entries instead of the WebView's history, so canGoBack and goBack follow only the
 * article and anchor steps recorded here. The view calls back into its fragment for the activity,
 * titles, ids, the load-images button and opening articles.
 */
package app.article;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import app.articles.Note;
import app.database.CatalogRepository;
import app.database.NotesRepository;
import app.theme.Article;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.feedback.FeedbackFragment;

import utils.ImageDownloader;
import utils.StringResources;

public class SelectableTextView extends WebView {

    /**
     * The owning fragment, used as the source of the activity, preferences, strings, title and
     * article id.
     */
    private ArticleTextFragment fragment;
    /**
     * Back stack of articles and anchors left behind. goBack reads it instead of the WebView's own
     * back list.
     */
    private WebViewHistory history = new WebViewHistory();
    /**
     * Holds only the most recent title lookup, since each loadPage message overwrites it.
     */
    private Disposable disposable;

    public SelectableTextView(ArticleTextFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // Settings are applied first so JavaScript is enabled before any page loads.
        setDisplaySettings();
        setupWebViewClient();
        manageConsoleMessages();
    }

    /**
     * Set JavaScript enabled and default text font size, default encoding
     *
     * @see WebSettings
     */
    protected void setDisplaySettings() {
        int defaultSize;
        // The font-size preference is stored as a string (default "16") and parsed into the
        // integer setDefaultFontSize takes. The fragment calls this again after the preference
        // changes.
        defaultSize = Integer.parseInt(PreferenceManager.
                getDefaultSharedPreferences(fragment.getActivity().getApplicationContext())
                .getString("pref_font_size", "16"));
        // JavaScript must be on for the javascript: calls and the console messages, and DOM
        // storage is enabled for the page's scripts.
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setDefaultTextEncodingName("utf-8");
        this.getSettings().setDefaultFontSize(defaultSize);
    }

    /**
     * Set WebViewClient for custom actions executing when page has finished or started loading
     *
     * @see WebViewClient
     */
    protected void setupWebViewClient() {
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ((MainActivity) fragment.getActivity()).showProgress(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The fragment can already be detached when a load finishes, so the progress and
                // button updates are skipped in that case.
                if (fragment.getActivity() != null) {
                    ((MainActivity) fragment.getActivity()).showProgress(false);
                    fragment.checkLoadAllImgButton();
                }
                super.onPageFinished(view, url);
                // After each load, any search text from the arguments is highlighted: findAllAsync
                // on API 16 and later, the blocking findAll before that.
                if (!fragment.getSearchText().isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        findAllAsync(fragment.getSearchText());
                    } else {
                        findAll(fragment.getSearchText());
                    }
                }
            }
        });
    }

    /**
     * Manage custom messages passed by javascript from html page display
     *
     * @see WebChromeClient
     */
    protected void manageConsoleMessages() {
        this.setWebChromeClient(new WebChromeClient() {
            // One toast is reused and shown only when it isn't already on screen, so repeated
            // failed image requests don't stack.
            Toast toast = null;

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Messages are matched in this order, and all but the first use contains(), so a
                // message holding several keywords goes to the earliest branch. Arguments follow
                // the keyword, separated by '%'. For example,
                // "img_download_request%<image name>%<description>" gives msg[1] = image name and
                // msg[2] = description.
                if (message.message().equals("activate_loadimages_btn")) {
                    fragment.checkLoadAllImgButton();
                } else if (message.message().contains("img_download_request")) {
                    String[] msg = message.message().split("%");
                    String downloadURL = msg[1];
                    String downloadDescription = msg[2];
                    // Without a network nothing is requested: the button is re-enabled for a
                    // retry, and the page's imageDownloadFailed gets the description as a quoted
                    // script string.
                    if (StringResources.isNetworkAvailable()) {
                        ImageDownloader.getInstance().download(
                                fragment.getActivity(), downloadURL, "Image download", downloadDescription);
                    } else {
                        fragment.enableLoadImagesButton();
                        if (toast == null) {
                            toast = Toast.makeText(
                                    fragment.getActivity(),
                                    fragment.getString(R.string.error_network_connection_false),
                                    Toast.LENGTH_SHORT);
                        }
                        if (toast.getView() == null || !toast.getView().isShown()) {
                            toast.show();
                        }
                        loadUrl("javascript:imageDownloadFailed(" + JSONObject.quote(downloadDescription) + ")");
                    }
                } else if (message.message().contains("loadPage")) {
                    String[] msg = message.message().split("%");
                    int articleId = Integer.parseInt(msg[1]);
                    // The title is fetched on the io scheduler and set on the main thread when it
                    // arrives, which can be after openArticle has begun.
                    disposable = Single.fromCallable(
                            () -> CatalogRepository.getInstance().getItem(articleId).getTitle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    title -> {
                                        fragment.setArticleTitle(title);
                                    },
                                    err -> Timber.e(err, "Error getting article title"));
                    // The article being left is saved before openArticle runs, while getArticleTitle
                    // and getArticleId still describe it. After openArticle, getArticleId would
                    // return the new id.
                    Article currentArticle = new Article(fragment.getArticleTitle(), fragment.getArticleId());
                    history.save(currentArticle);
                    fragment.openArticle(articleId);
                } else if (message.message().contains("saveToHistory")) {
                    String[] msg = message.message().split("%");
                    String title = msg[1];
                    // Saved with id 0, so goBack treats this title as an anchor name within the
                    // page.
                    history.save(new Article(title, 0));
                } else if (message.message().contains("saveToNotes")) {
                    String[] msg = message.message().split("%");
                    // A selection must follow the keyword. "saveToNotes%" also splits to one
                    // element, because split drops trailing empty strings, so an empty selection
                    // takes the error path.
                    if (msg.length >= 2) {
                        String selection = msg[1];
                        Note newNote = new Note(
                                fragment.getArticleTitle(), fragment.getArticleId(), selection);
                        NotesRepository.getInstance().saveNote(newNote);
                        Toast.makeText(fragment.getActivity(), R.string.notes_toast_note_added,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.getActivity(), R.string.error_saving_note,
                                Toast.LENGTH_SHORT).show();
                        Timber.w("Error saving note: : " + message.message());
                    }
                } else if (message.message().contains("errorFeedback")) {
                    // Runs only while attached. The feedback screen receives the title and the
                    // selection ("" when absent) and goes on the back stack, so Back returns to
                    // the article.
                    if (fragment.getActivity() != null) {
                        String[] msg = message.message().split("%");
                        String selection = msg.length >= 2 ? msg[1] : "";
                        Bundle editModeArgs = new Bundle();
                        editModeArgs.putString(
                                fragment.getString(R.string.tag_article_title), fragment.getArticleTitle());
                        editModeArgs.putString(
                                fragment.getString(R.string.tag_selected_text), selection);
                        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                        FeedbackFragment newFragment = new FeedbackFragment();
                        newFragment.setArguments(editModeArgs);
                        transaction.setCustomAnimations(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left,
                                R.anim.slide_in_left,
                                R.anim.slide_out_right);
                        transaction.replace(R.id.content_view, newFragment)
                                .addToBackStack(null).commit();
                    }
                }
                // Each message, handled or not, is still passed to the default handler.
                return super.onConsoleMessage(message);
            }
        });
    }

    public void handle(String textSelected) {
        // Calls the page's getSelectedText with the text placed inside single quotes.
        this.loadUrl("javascript:getSelectedText('" + textSelected + "')");
    }

    /**
     * Overriding method to move back in internal WebView historyList instead of WebViews default
     */
    @Override
    public void goBack() {
        // Steps back only through this class's history, and does nothing when it is empty.
        if (history.getSize() > 0) {
            Article lastItem = history.popLast();
            int articleId = lastItem.getId();
            String title = lastItem.getTitle();
            // Entries with id 0 are anchors within the current page and are reached by script, not
            // by loading an article. The anchor name goes in as a quoted script string.
            if (articleId == 0) {
                this.loadUrl("javascript:jumpToAnchor(" + JSONObject.quote(title) + ",'null')");
            } else {
                // Because the title is set first, showArticle finds it non-empty and skips the
                // catalog lookup.
                fragment.setArticleTitle(title);
                fragment.openArticle(articleId);
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // Uses the same size test as goBack, so it is true exactly when goBack will act.
        return history.getSize() > 0;
    }
}
