/*
 * Robolectric tests of the article reader. Each test starts MainActivity from a link or intent and
 * pumps the main looper with TestApp.idle until the article is shown. They then drive the reader
 * as the page and the user would: console messages such as "loadPage%202" go to its
 * WebChromeClient, and toolbar actions, selection menus and download broadcasts are sent to the
 * activity. Results are read back from the shadow WebView's last loaded URL and data, from toasts
 * and dialogs, and from the notes and favourites repositories.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.articles.ArticleListFragment;
import app.articles.Note;
import app.database.FavoritesRepository;
import app.database.NotesRepository;
import app.menu.MainMenuFragment;
import app.reminders.ReminderFragment;
import app.theme.ConnectivityUtils;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;
import ua.gardarix.bravivan.feedback.FeedbackFragment;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

    /**
     * Runs in landscape. A link with id=201 opens that article, loads its HTML against the asset
     * base URL and shows the title as the toolbar subtitle.
     */
    @Test
    @Config(qualifiers = "land")
    public void aViewLinkOpensTheArticlePageWithItsTitle() {
        // open returns the controller once the article is up, or after 100 idle rounds if it never
        // comes up.
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        assertEquals(201, reader.getArticleId());
        assertEquals("file:///android_asset/", shadowOf(reader.getWebView()).getLastLoadDataWithBaseURL().baseUrl);
        String page = page(reader);
        assertTrue(page.contains("Фикус — неприхотливое комнатное растение"));
        // Links inside the page are relative "?id=" links, which the asset base URL resolves.
        assertTrue(page.contains("<a href=\"?id=202\">Роза</a>"));
        assertTrue(page.endsWith("<script>initPage();</script></body></html>"));
        assertEquals("Фикус", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void anArticleWithNoTextGoesBackToTheMainMenu() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        // An id with no article text makes the activity fall back to the main menu instead of
        // leaving an empty reader.
        console((ArticleTextFragment) TestApp.shown(activity), "loadPage%999");
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
    }

    @Test
    public void loadImagesAsksFirstThenLoadsThemAllAndRemembersDontAskAgain() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        // The page is marked as loaded, as the WebViewClient would report, before the load-images
        // action is used.
        finished(reader);
        menu(activity, R.id.action_load_images);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing has been sent to the page yet, because the dialog is still waiting for an
        // answer.
        assertNull(shadowOf(reader.getWebView()).getLastLoadedUrl());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // The box is ticked before confirming; the second half of the test depends on that stored
        // don't-ask-again choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("javascript:loadAllImages()", shadowOf(reader.getWebView()).getLastLoadedUrl());
        assertFalse(reader.getLoadImagesBtn().isEnabled());

        // Clearing the dialog record means a new dialog would show up in getLatestDialog. Loading
        // about:blank means the later loadAllImages check can only pass if the call is sent again.
        ShadowDialog.reset();
        reader.enableLoadImagesButton();
        reader.getWebView().loadUrl("about:blank");
        menu(activity, R.id.action_load_images);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("javascript:loadAllImages()", shadowOf(reader.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aRequestedImageIsDownloadedAndShownAndAFailedDownloadToasts() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // The page asks for an image with the message name "img_download_request" and the file
        // name given twice. The reader enqueues a download into its images folder.
        console(reader, "img_download_request%ficus-large.jpg%ficus-large.jpg");
        // lastDownload takes the last row the query returns, which here is the request just
        // enqueued.
        long first = lastDownload(manager);
        DownloadManager.Request request = shadowOf(manager).getRequest(first);
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/images/ficus-large.jpg"));
        // The status is set on the shadow request before the completion broadcast, because the
        // reader checks the status when the broadcast arrives.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(activity, first);
        assertEquals("javascript:loadImage(\"ficus-large.jpg\")", shadowOf(reader.getWebView()).getLastLoadedUrl());

        console(reader, "img_download_request%rose-large.jpg%rose-large.jpg");
        long second = lastDownload(manager);
        // The same path with a failed status gives an error toast instead of a loadImage call.
        shadowOf(shadowOf(manager).getRequest(second)).setStatus(DownloadManager.STATUS_FAILED);
        complete(activity, second);
        assertEquals(activity.getString(R.string.error_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesLoadAtOnceWithAutoLoadAndFailWithoutNetwork() {
        // Written before the activity starts so the reader sees auto-load as soon as it opens;
        // commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_auto_load_images", true).commit();
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        finished(reader);
        // With auto-load on, page-finished alone sends loadAllImages and no dialog is shown.
        assertEquals("javascript:loadAllImages()", shadowOf(reader.getWebView()).getLastLoadedUrl());
        assertFalse(reader.getLoadImagesBtn().isEnabled());

        // A null active network stands for no connection. The image request is then refused with a
        // toast, the page is told that this image failed, and the button is enabled again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        console(reader, "img_download_request%ficus-large.jpg%ficus-large.jpg");
        assertEquals(activity.getString(R.string.error_network_connection_false), ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:imageDownloadFailed(\"ficus-large.jpg\")", shadowOf(reader.getWebView()).getLastLoadedUrl());
        assertTrue(reader.getLoadImagesBtn().isEnabled());
    }

    @Test
    public void linksOpenInTheSameReaderAndBackWalksTheHistory() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        // A link click reaches the reader as loadPage with the id, and the new article is loaded
        // into the same fragment.
        console(reader, "loadPage%202");
        assertTrue(page(reader).contains("Роза — королева сада"));
        assertEquals("Роза", reader.getArticleTitle());
        // Records anchor link-1 as the place the first back press returns to.
        console(reader, "saveToHistory%link-1");

        // The first back press stays in the reader and only jumps to the saved anchor. The second
        // reloads article 201 with its title, and the reader is still the fragment shown.
        activity.onBackPressed();
        TestApp.idle();
        assertEquals("javascript:jumpToAnchor(\"link-1\",'null')", shadowOf(reader.getWebView()).getLastLoadedUrl());
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(page(reader).contains("Фикус — неприхотливое"));
        assertEquals(201, reader.getArticleId());
        assertEquals("Фикус", reader.getArticleTitle());
        assertEquals(reader, TestApp.shown(activity));
    }

    @Test
    public void theTextOfANoteOpenedInTheReaderIsHighlighted() throws Exception {
        // The note for article 201 is saved before the Notes screen is opened, so the list's first
        // row is that note.
        MainActivity activity = TestApp.startMain();
        NotesRepository.getInstance().saveNote(new Note("Фикус", 201, "рассеянный свет"));
        TestApp.idle();
        TestApp.tap(TestApp.find(activity, "Заметки"));
        ArticleListFragment notes = (ArticleListFragment) TestApp.shown(activity);
        RecyclerView list = activity.findViewById(R.id.file_list);
        list.getChildAt(0).performLongClick();
        // The context menu item with id 2 on the long-clicked row opens the note's article in the
        // reader.
        notes.onContextItemSelected(new RoboMenuItem(2));
        TestApp.idle();

        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        assertTrue(page(reader).contains("Фикус любит рассеянный свет"));
        // The recording proxy is installed before page-finished, so every find call the reader
        // makes on that event is captured.
        List<String> searches = searches(reader.getWebView());
        finished(reader);
        // Exactly one search is made, and it is for the note's text, which is what highlights it
        // in the page.
        assertEquals(List.of("рассеянный свет"), searches);
    }

    @Test
    public void fontSizeFollowsThePreferenceAlsoWhenItChangesWhileTheReaderIsOpen() {
        ActivityController<MainActivity> controller = open("https://plants.example/?id=201");
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(controller.get());
        // With no font preference set, the WebView starts at 16.
        assertEquals(16, reader.getWebView().getSettings().getDefaultFontSize());
        Object firstLoad = shadowOf(reader.getWebView()).getLastLoadDataWithBaseURL();

        // The font size is stored as a string. Pausing and resuming makes the open reader pick up
        // the change.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putString("pref_font_size", "22").commit();
        controller.pause().resume();
        TestApp.idle();
        assertEquals(22, reader.getWebView().getSettings().getDefaultFontSize());
        // A different load object shows the page was loaded again at the new size, not just
        // restyled.
        assertNotSame(firstLoad, shadowOf(reader.getWebView()).getLastLoadDataWithBaseURL());
        assertTrue(page(reader).contains("Фикус — неприхотливое"));
    }

    @Test
    public void theMenuTogglesFavouritesAddsAReminderAndShowsTheWebPage() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        // The menu is read once; the same item's title then flips between add and remove on each
        // toggle.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu(activity, R.id.action_to_favorites);
        assertTrue(FavoritesRepository.getInstance().isInFavorites(201));
        assertEquals(activity.getString(R.string.action_remove_favorite), menu.findItem(R.id.action_to_favorites).getTitle());
        menu(activity, R.id.action_to_favorites);
        assertFalse(FavoritesRepository.getInstance().isInFavorites(201));
        assertEquals(activity.getString(R.string.action_to_favorites), menu.findItem(R.id.action_to_favorites).getTitle());

        menu(activity, R.id.menu_show_webpage);
        // The web page action opens an external view of the article, with a URL built from its id.
        assertEquals("http://plants.example/ru/?option=com_content&view=article&id=201",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Adding a reminder opens the reminder screen with the article title already filled in.
        menu(activity, R.id.action_add_reminder);
        assertTrue(TestApp.shown(activity) instanceof ReminderFragment);
        assertEquals("Фикус", ((TextView) activity.findViewById(R.id.et_title)).getText().toString());
    }

    @Test
    public void selectedTextIsSavedToNotesOrReportedAsAnError() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        // select feeds in the two system items; once the reader adjusts the menu it holds three,
        // with copy still first.
        RoboMenu menu = select(activity, reader);
        assertEquals(3, menu.size());
        assertEquals(activity.getString(android.R.string.copy), menu.getItem(0).getTitle());

        ((RoboMenuItem) menu.findItem(R.id.save_to_notes)).click();
        // Saving does not read the selection itself. It asks the page for the text with the tag
        // saveToNotes, and the page answers through the console.
        assertEquals("javascript:getSelectedText('saveToNotes')", shadowOf(reader.getWebView()).getLastLoadedUrl());
        console(reader, "saveToNotes%Фикус любит рассеянный свет");
        assertEquals(activity.getString(R.string.notes_toast_note_added), ShadowToast.getTextOfLatestToast());
        // The note takes its title and id from the current article and its text from the page's
        // reply.
        Note note = (Note) NotesRepository.getInstance().getNotes().get(0);
        assertEquals("Фикус", note.getTitle());
        assertEquals(201, note.getArticleId());
        assertEquals("Фикус любит рассеянный свет", note.getText());

        ((RoboMenuItem) select(activity, reader).findItem(R.id.report_error)).click();
        // A fresh selection menu is built, since each action mode starts with its own menu.
        assertEquals("javascript:getSelectedText('errorFeedback')", shadowOf(reader.getWebView()).getLastLoadedUrl());
        console(reader, "errorFeedback%рассеяный свет");
        assertTrue(TestApp.shown(activity) instanceof FeedbackFragment);
        // The feedback text is the article label, the quoted title, a newline, then the selected
        // text.
        assertEquals(activity.getString(R.string.article) + " \"Фикус\": \nрассеяный свет",
                ((EditText) activity.findViewById(R.id.feedback_text)).getText().toString());
    }

    @Test
    public void anEmptySelectionIsNotSavedAndIsReportedWithTheTitleOnly() {
        MainActivity activity = open("https://plants.example/?id=201").get();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(activity);
        // An empty reply saves nothing and shows an error toast.
        console(reader, "saveToNotes%");
        assertEquals(activity.getString(R.string.error_saving_note), ShadowToast.getTextOfLatestToast());
        assertEquals(0, NotesRepository.getInstance().getNotes().size());

        // Error feedback still opens for an empty selection, with only the article label and
        // title.
        console(reader, "errorFeedback%");
        assertTrue(TestApp.shown(activity) instanceof FeedbackFragment);
        assertEquals(activity.getString(R.string.article) + " \"Фикус\": \n",
                ((EditText) activity.findViewById(R.id.feedback_text)).getText().toString());
    }

    @Test
    public void openingAnArticleAsksForTheInterstitialUnlessAdsAreRemoved() throws Exception {
        MainActivity activity = open("https://plants.example/?id=201").get();
        // The reader keeps an interstitial object when ads are not removed.
        assertNotNull(interstitial(TestApp.shown(activity)));

        // Ads are marked removed before a second activity opens article 202 through an intent
        // extra instead of a link.
        ConnectivityUtils.setAdsRemoved(activity, true);
        Intent intent = new Intent("open article").putExtra("article_id", 202);
        MainActivity second = org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestApp.idle();
        assertEquals(202, ((ArticleTextFragment) TestApp.shown(second)).getArticleId());
        assertNull(interstitial(TestApp.shown(second)));
    }

    /** The app started from a link, run until the databases are in, the menu built and the article shown. */
    private static ActivityController<MainActivity> open(String link) {
        // The VIEW intent carries the link the activity reads the article id from.
        ActivityController<MainActivity> controller = TestApp.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // The loop is capped at 100 rounds and the controller is returned even if the article
        // never opened. The caller's asserts then fail on whatever state was reached.
        for (int round = 0; round < 100 && !opened(controller.get()); round++) {
            TestApp.idle();
        }
        return controller;
    }

    private static boolean opened(MainActivity activity) {
        Object shown = TestApp.shown(activity);
        // Opened means all of these hold: the navigation menu is built, the shown fragment is the
        // reader with a title, and page data has been loaded into its WebView.
        return ((NavigationView) activity.findViewById(R.id.navigationview)).getMenu().size() > 0
                && shown instanceof ArticleTextFragment && ((ArticleTextFragment) shown).getArticleTitle() != null
                && shadowOf(((ArticleTextFragment) shown).getWebView()).getLastLoadDataWithBaseURL() != null;
    }

    private static String page(ArticleTextFragment reader) {
        return shadowOf(reader.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    /** A message the page writes to its console, as the reader's WebChromeClient gets it. */
    private static void console(ArticleTextFragment reader, String message) {
        // Calls the client directly, as the page's JavaScript would through console output, then
        // idles so any work the reader posts runs before the test goes on.
        shadowOf(reader.getWebView()).getWebChromeClient()
                .onConsoleMessage(new ConsoleMessage(message, "", 0, ConsoleMessage.MessageLevel.LOG));
        TestApp.idle();
    }

    /** The page has loaded, as the WebView tells its client. */
    private static void finished(ArticleTextFragment reader) {
        // Reports the asset base URL as finished, the same URL the reader loads its pages against.
        shadowOf(reader.getWebView()).getWebViewClient().onPageFinished(reader.getWebView(), "file:///android_asset/");
        TestApp.idle();
    }

    /**
     * Runs the toolbar item as a tap would, then idles so that any fragment change or dialog the
     * action triggers has taken place.
     */
    private static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        TestApp.idle();
    }

    private static long lastDownload(DownloadManager manager) {
        // Returns 0 when there are no downloads; otherwise the id from the last row wins.
        long id = 0;
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        return id;
    }

    private static void complete(MainActivity activity, long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestApp.idle();
    }

    /** Text selected in the page: the system's selection action mode starts with the page focused. */
    private static RoboMenu select(MainActivity activity, ArticleTextFragment reader) {
        // Holds the same two items a system text-selection menu starts with, for the reader to
        // change.
        RoboMenu menu = new RoboMenu(activity);
        menu.add(0, android.R.id.selectAll, 0, activity.getString(android.R.string.selectAll));
        menu.add(0, android.R.id.copy, 1, activity.getString(android.R.string.copy));
        // The WebView is given focus first, so the activity knows the selection came from the
        // reader's page.
        shadowOf(activity).setCurrentFocus(reader.getWebView());
        // A stub action mode whose only real member hands out the prepared menu; every other call
        // does nothing.
        activity.onActionModeStarted(new ActionMode() {
            @Override public void setTitle(CharSequence title) { }
            @Override public void setTitle(int resId) { }
            @Override public void setSubtitle(CharSequence subtitle) { }
            @Override public void setSubtitle(int resId) { }
            @Override public void setCustomView(View view) { }
            @Override public void invalidate() { }
            @Override public void finish() { }
            @Override public Menu getMenu() { return menu; }
            @Override public CharSequence getTitle() { return null; }
            @Override public CharSequence getSubtitle() { return null; }
            @Override public View getCustomView() { return null; }
            @Override public MenuInflater getMenuInflater() { return activity.getMenuInflater(); }
        });
        return menu;
    }

    /** The texts the page is asked to find (and so to highlight) from now on. */
    private static List<String> searches(WebView view) throws Exception {
        // Swaps the WebView's private provider for a proxy that forwards every call to the
        // original. Before forwarding, it records the first argument of each findAllAsync call.
        Field field = WebView.class.getDeclaredField("mProvider");
        field.setAccessible(true);
        Object provider = field.get(view);
        Class<?> type = Class.forName("android.webkit.WebViewProvider");
        List<String> found = new ArrayList<>();
        field.set(view, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("findAllAsync")) found.add((String) args[0]);
            return method.invoke(provider, args);
        }));
        // The list stays live and keeps filling with searches made after this method returns.
        return found;
    }

    private static Object interstitial(Object reader) throws Exception {
        // Reads the reader's private interstitialAd field; null means no interstitial was
        // requested.
        Field field = ArticleTextFragment.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(reader);
    }
}
