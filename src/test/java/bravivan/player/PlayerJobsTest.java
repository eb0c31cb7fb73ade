/*
 * Robolectric tests of the audio screens in the extended main menu: audio sections, the list of
 * all audio, and the article player. setUp starts a loopback HttpServer that answers HEAD with the
 * audio's length and GET with its bytes. It turns on the extended menu before launching the
 * activity, points articles 201 and 202 at the server in the installed database, gives each URL a
 * fake duration, and makes Wi-Fi the active network. Tests move by tapping visible text and list
 * rows. They wait on the player through play and tick, which mix real sleeps with main-looper
 * idling, then read the shown fragment's views and its AudioPlayerPresenter.
 */
package bravivan.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.article.ArticleTextFragment;
import app.database.FavoritesRepository;
import app.menu.ArticleFragment;
import app.menu.SectionFragment;
import app.theme.Article;
import app.theme.ArticleType;
import app.theme.NavigationHost;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

/**
 * The audio jobs (issue 12) on the full menu in ru-RU (the device is en-US): audio sections, the
 * audio list, the player. The audio files are served by a small HTTP server on this machine; the
 * tests point the sample articles' audio at it in the installed content database.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /** 5.25 MB: the size the player shows is "5.25 МБайт". */
    private static final byte[] AUDIO = new byte[5505024];
    /**
     * Milliseconds; 200000 ms is 3 min 20 s, shown as "03:20" and used as the seek bar's max.
     */
    private static final int DURATION = 200000;

    /**
     * A new server is created for each test and stopped in tearDown after the activity is
     * destroyed.
     */
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(AUDIO.length));
                // A length of -1 tells HttpServer to send no body, so the Content-Length header is
                // set by hand for the player's size lookup.
                exchange.sendResponseHeaders(200, -1);
            } else {
                // GET always sends the whole array with a fixed length; no range requests are
                // honoured.
                exchange.sendResponseHeaders(200, AUDIO.length);
                exchange.getResponseBody().write(AUDIO);
            }
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the preference is in place before the activity builds
        // its menu.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_extended_main_menu", true).commit();
        controller = TestApp.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        activity = controller.get();
        // This runs after the activity starts because it opens the installed database file at its
        // path under dataDir.
        serveAudio(201, "ficus.mp3");
        // Article 202 gets two files, which the audio lists show as two rows, part 1 and part 2.
        serveAudio(202, "rose-1.mp3,rose-2.mp3");
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // The lifecycle is run down first so the player can release its connection before the
        // server stops.
        controller.pause().stop().destroy();
        TestApp.idle();
        server.stop(0);
    }

    @Test
    public void audioSectionsListTheSectionsAndASectionOpensItsAudioArticles() {
        TestApp.tap(TestApp.find(activity, "Аудио"));
        assertTrue(TestApp.shown(activity) instanceof SectionFragment);
        // Section rows are read through item_title, the fallback in rows().
        assertEquals(List.of("Все аудио", "Комнатные растения", "Садовые растения"), rows());

        row("Садовые растения");
        assertTrue(TestApp.shown(activity) instanceof ArticleFragment);
        assertEquals(List.of("Роза (часть 1)", "Роза (часть 2)"), rows());
    }

    @Test
    public void audioListHasOneRowPerTrackMarksCachedAudioAndARowOpensThePlayer() throws Exception {
        openAudioList();
        assertEquals(List.of("Роза (часть 1)", "Роза (часть 2)", "Фикус"), rows());
        // Every badge starts hidden because nothing has been cached yet.
        assertEquals(List.of(View.GONE, View.GONE, View.GONE), badges());

        row("Роза (часть 2)");
        Bundle args = TestApp.shown(activity).getArguments();
        assertEquals(202, args.getInt("article_id"));
        assertEquals("Роза (часть 2)", args.getString("article_title"));
        // The second part's row carries its own file's URL, not the first part's.
        assertEquals(url("rose-2.mp3"), args.getString(activity.getString(R.string.ARTICLE_AUDIO_URL)));
        assertEquals("images/rose.png", args.getString(activity.getString(R.string.ARTICLE_IMAGE)));
        back();

        row("Фикус");
        play();
        back();
        // Only Фикус was played to a full cache, so only the third row's badge turns visible.
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), badges());
    }

    @Test
    public void playerShowsTheArticlePlaysThroughTheCachePausesAndSeeksWithinTheDuration() throws Exception {
        ArticlePlayerFragment player = openPlayer("Фикус");
        assertNotNull(((ImageView) view(R.id.article_image)).getDrawable());

        play();
        // The size comes from the HEAD response: 5505024 bytes is 5.25 MB.
        assertEquals("5.25 МБайт", text(R.id.article_name));
        assertEquals(PlayState.PAUSE, view(R.id.play).getTag());
        SeekBar seekBar = (SeekBar) view(R.id.seekBar);
        assertEquals(DURATION, seekBar.getMax());
        assertEquals("03:20", text(R.id.article_duration));
        // the proxy has cached the whole file: the buffered share is the whole bar
        assertEquals(DURATION, seekBar.getSecondaryProgress());
        assertTrue(PlayerCache.getCache(activity).isCached(url("ficus.mp3")));

        tick(3);
        assertEquals(3, seekBar.getProgress() / 1000);
        assertEquals("00:03", text(R.id.position));

        // A tap while playing pauses; the tag then offers PLAY, and two more seconds leave the
        // position at 3.
        TestApp.tap(view(R.id.play));
        assertEquals(PlayState.PLAY, view(R.id.play).getTag());
        tick(2);
        assertEquals(3, presenter(player).getCurrentPosition() / 1000);

        drag(seekBar, 50000);
        assertEquals("00:50", text(R.id.position));
        assertEquals(50000, presenter(player).getCurrentPosition());
        // A drag past the end lands exactly on the duration.
        drag(seekBar, DURATION + 50000);
        assertEquals(DURATION, presenter(player).getCurrentPosition());
    }

    @Test
    public void offlineUncachedAudioDoesNotPlayMobileDataWarnsOnceAndCachedAudioPlaysOffline() throws Exception {
        openPlayer("Фикус");
        // No active network and an uncached file: the tap only toasts, and playback does not
        // start.
        network(-1);
        ShadowToast.reset();
        TestApp.tap(view(R.id.play));
        assertEquals(activity.getString(R.string.NOT_INET_CONNECTION), ShadowToast.getTextOfLatestToast());
        assertEquals(PlayState.PLAY, view(R.id.play).getTag());

        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the first tap only warns; play() taps again, and that second tap starts
        // playback.
        TestApp.tap(view(R.id.play));
        assertEquals(activity.getString(R.string.NOT_INET_CONNECTION_SETTINGS_WARNING), ShadowToast.getTextOfLatestToast());
        assertEquals(PlayState.PLAY, view(R.id.play).getTag());
        play();
        assertEquals(DURATION, ((SeekBar) view(R.id.seekBar)).getMax());
        back();

        // Back offline, the now-cached file plays with no toast at all.
        network(-1);
        ShadowToast.reset();
        row("Фикус");
        TestApp.tap(view(R.id.play));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(PlayState.PAUSE, view(R.id.play).getTag());
        tick(2);
        assertEquals(2, presenter((ArticlePlayerFragment) TestApp.shown(activity)).getCurrentPosition() / 1000);
    }

    @Test
    public void linkOpensTheArticleFavouritesAddTheAudioAndTheFirstVisitToastShowsOnce() {
        openAudioList();
        ShadowToast.reset();
        row("Роза (часть 1)");
        // Opening the player for the first time shows this toast even with Wi-Fi set as active.
        assertEquals(activity.getString(R.string.NOT_INET_CONNECTION), ShadowToast.getTextOfLatestToast());

        TestApp.tap(view(R.id.article_link));
        Fragment reader = TestApp.shown(activity);
        assertTrue(reader instanceof ArticleTextFragment);
        assertEquals(202, reader.getArguments().getInt("article_id"));
        // The title is trimmed before comparing, so surrounding whitespace from the reader's
        // arguments is ignored.
        assertEquals("Роза", reader.getArguments().getString("article_title").trim());
        String page = shadowOf(((ArticleTextFragment) reader).getWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Сажайте розы весной"));

        ShadowToast.reset();
        back();
        assertTrue(TestApp.shown(activity) instanceof ArticlePlayerFragment);
        // Coming back from the article to the player shows no toast again.
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(activity).clickMenuItem(R.id.action_to_favorites);
        TestApp.idle();
        Article favourite = (Article) FavoritesRepository.getInstance().getFavorites().get(0);
        assertEquals(202, favourite.getId());
        // The favourite keeps the track's title with the PLAY string appended after " - ", and is
        // typed as audio.
        assertEquals("Роза (часть 1) - " + activity.getString(R.string.PLAY), favourite.getTitle());
        assertEquals(ArticleType.AUDIO, favourite.getType());
    }

    @Test
    public void leavingTheScreenKeepsThePositionAndPausesAndThePlayerGoesWithItsView() throws Exception {
        ArticlePlayerFragment player = openPlayer("Фикус");
        play();
        tick(4);

        // A normal pause and stop while playing pauses the track; the three seconds that follow do
        // not move the position.
        controller.pause().stop();
        assertEquals(PlayState.PLAY, view(R.id.play).getTag());
        tick(3);
        controller.start().resume();
        TestApp.idle();
        assertEquals(4, presenter(player).getCurrentPosition() / 1000);
        assertEquals(4, ((SeekBar) view(R.id.seekBar)).getProgress() / 1000);

        back();
        assertTrue(TestApp.shown(activity) instanceof ArticleFragment);
        // After back, the presenter reports position 0, as the player is released along with its
        // view.
        assertEquals(0, presenter(player).getCurrentPosition());
    }

    @Test
    public void withTheScreenOffLeavingTheScreenKeepsPlaying() throws Exception {
        TestApp.tap(TestApp.find(activity, "Аудио"));
        // The player is reached through a section's own list rather than through the list of all
        // audio.
        row("Комнатные растения");
        row("Фикус");
        ArticlePlayerFragment player = (ArticlePlayerFragment) TestApp.shown(activity);
        play();
        // A non-interactive screen marks the pause as the screen turning off, so playback
        // continues through it.
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        controller.pause();
        assertEquals(PlayState.PAUSE, view(R.id.play).getTag());
        tick(2);
        assertEquals(2, presenter(player).getCurrentPosition() / 1000);
        // Resumed so that tearDown's pause().stop().destroy() starts from the resumed state.
        controller.resume();
    }

    @Test
    public void withoutAnImageThePlayerTakesTheCatalogImage() {
        // No image argument is given, so any drawable shown must come from the catalog.
        ArticlePlayerFragment player = new ArticlePlayerFragment();
        Bundle args = new Bundle();
        args.putInt("article_id", 201);
        args.putString("article_title", "Фикус");
        args.putString(activity.getString(R.string.ARTICLE_AUDIO_URL), url("ficus.mp3"));
        player.setArguments(args);
        ((NavigationHost) activity).replaceFragment(player);
        TestApp.idle();
        assertNotNull(((ImageView) view(R.id.article_image)).getDrawable());
    }

    @Test
    public void aSixHourTrackInAHalfHourZoneShowsItsMinutesAndTheWholeBufferedShare() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is 5 h 30 min ahead of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 22,000,000 ms is 6:06:40; duration times percent passes Integer.MAX_VALUE
            ShadowMediaMetadataRetriever.addMetadata(url("ficus.mp3"), MediaMetadataRetriever.METADATA_KEY_DURATION, "22000000");
            openPlayer("Фикус");
            play();
            // The minutes and seconds of 6:06:40 are shown with the hour dropped; a time shifted
            // by the +5:30 offset would read 36:40 instead.
            assertEquals("06:40", text(R.id.article_duration));
            assertEquals("00:00", text(R.id.position));
            // The full cache fills the whole bar even at this length.
            assertEquals(22000000, ((SeekBar) view(R.id.seekBar)).getSecondaryProgress());
        } finally {
            // The default zone is put back so later tests run in the device zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void playAfterTheTrackEndedStartsItAgain() throws Exception {
        ArticlePlayerFragment player = openPlayer("Фикус");
        play();
        // One second past the duration ends the track.
        tick(DURATION / 1000 + 1);
        TestApp.tap(view(R.id.play));
        TestApp.tap(view(R.id.play));
        tick(3);
        // The two taps and three seconds give 3 s from zero, so playback restarted from the start
        // rather than staying at the end.
        assertEquals(3, presenter(player).getCurrentPosition() / 1000);
    }

    // ---- helpers

    private String url(String file) {
        // The host is written as localhost while the server listens on the loopback address.
        return "http://localhost:" + server.getAddress().getPort() + "/" + file;
    }

    /** Points the article's audio (one or more comma-separated files) at this machine's server. */
    private void serveAudio(int articleId, String files) {
        // Every file's URL is given the same fake duration in the shadow retriever, and the URLs
        // are joined back with commas into the audio column.
        List<String> urls = new ArrayList<>();
        for (String file : files.split(",")) {
            urls.add(url(file));
            ShadowMediaMetadataRetriever.addMetadata(url(file), MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(DURATION));
        }
        String path = activity.getApplicationInfo().dataDir + "/databases/bravivan.s3db";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE articles SET audio = ? WHERE article_id = ?", new Object[]{String.join(",", urls), articleId});
        db.close();
    }

    /** The active network: a connectivity type, or -1 for none. */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network info, which the app sees as offline.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void openAudioList() {
        TestApp.tap(TestApp.find(activity, "Аудио"));
        row("Все аудио");
    }

    private ArticlePlayerFragment openPlayer(String title) {
        openAudioList();
        row(title);
        return (ArticlePlayerFragment) TestApp.shown(activity);
    }

    /** Taps play and waits until the player is ready and the cache has the whole file. */
    private void play() throws InterruptedException {
        TestApp.tap(view(R.id.play));
        // Polls for at most 50 × 100 ms of real time, idling the main looper each time, and stops
        // once the secondary progress reaches the duration. Nothing fails on timeout; later
        // assertions catch it.
        for (int i = 0; i < 50 && ((SeekBar) view(R.id.seekBar)).getSecondaryProgress() < DURATION; i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
    }

    /** Lets the given seconds pass on the player's clock, then waits for a one-second update. */
    private static void tick(int seconds) throws InterruptedException {
        // idleFor moves the main looper's clock forward and runs what falls due. The 1.2 s real
        // sleep gives work off the main thread time to post its update, which idle then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(1200);
        TestApp.idle();
    }

    /** A drag of the seek bar's thumb, as the framework reports it. */
    private static void drag(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        // setProgress alone reports fromUser false, so the listener is called directly with true,
        // as a user drag would report it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        TestApp.idle();
    }

    private static AudioPlayerPresenter presenter(ArticlePlayerFragment player) {
        return (AudioPlayerPresenter) player.getPresenter();
    }

    private void back() {
        activity.onBackPressed();
        TestApp.idle();
    }

    private View view(int id) {
        // The lookup always goes through the currently shown fragment, so after navigation it
        // reads the new screen.
        return TestApp.shown(activity).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ListView list() {
        return (ListView) view(android.R.id.list);
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children of the list are read, not every adapter item.
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView title = list().getChildAt(i).findViewById(R.id.articleTitle);
            if (title == null) title = list().getChildAt(i).findViewById(R.id.item_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private List<Integer> badges() {
        List<Integer> visibility = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            // The quiz view in each row is the cached-audio badge.
            visibility.add(list().getChildAt(i).findViewById(R.id.quiz).getVisibility());
        }
        return visibility;
    }

    /** Taps the list row showing the text, as a ListView reports a tap. */
    private void row(String text) {
        // Climbs from the found text up to the row that is a direct child of the ListView, so its
        // adapter position and id can be looked up.
        View row = TestApp.find(activity, text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick fires the list's item-click listener with the same position and id a
        // real tap gives.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestApp.idle();
    }
}
