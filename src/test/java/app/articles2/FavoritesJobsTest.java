/*
 * Robolectric tests drive the favourites list opened from the home grid's "Избранное" tile: its
 * rows and empty view, what a row opens, the confirmed removal, and leaving before the list has
 * loaded. store() puts four articles straight into FavoritesRepository, waits until all four are
 * there, then leaves and reopens the list so it loads them. favourites() polls until the list
 * fragment's getArticles() is non-null. rows() reads the titles on screen and stored() the
 * repository's titles, so each check can set the view against the store.
 */
package app.articles2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleTextFragment;
import app.database.FavoritesRepository;
import app.menu.MainMenuFragment;
import app.theme.Article;
import app.theme.ArticleType;

import bravivan.player.ArticlePlayerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

/**
 * The favourites job of issue 11, from the home grid's favourites tile (the app's language is
 * ru-RU). The favourites are stored as the reader and the player store them: audio titles end in
 * " - " and the PLAY text.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {

    @Test
    public void favouritesTileListsTheFavouritesInNaturalOrderOrTheEmptyView() {
        MainActivity activity = favourites(TestApp.startMain());
        assertTrue(TestApp.shown(activity) instanceof ArticlesFragment);
        assertEquals("Избранное", activity.getSupportActionBar().getSubtitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(asList(), rows(activity));

        // Once store() has reloaded the list, the empty view is gone.
        store(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        // Natural order puts "Работы в саду 2" before "Работы в саду 10", though 2 was stored
        // after 10 and a plain text sort would place 10 first.
        assertEquals(asList("Мучнистая роса", "Работы в саду 2", "Работы в саду 10", "Фикус - аудіо"), rows(activity));
    }

    @Test
    public void aTextFavouriteOpensTheReaderAndAnAudioOneThePlayerOnItsAudio() {
        MainActivity activity = favourites(TestApp.startMain());
        store(activity);
        // open taps the row and waits until the list fragment is no longer shown.
        Fragment reader = open(activity, "Мучнистая роса");
        assertTrue(reader instanceof ArticleTextFragment);
        assertEquals(207, reader.getArguments().getInt("article_id"));
        assertEquals("Мучнистая роса", reader.getArguments().getString("article_title"));

        activity.onBackPressed();
        TestApp.idle();
        // The audio favourite opens the player with its title cut before " - ", so "Фикус - аудіо"
        // arrives as "Фикус", with its audio URL under the key the ARTICLE_AUDIO_URL string names.
        Fragment player = open(activity, "Фикус - аудіо");
        assertTrue(player instanceof ArticlePlayerFragment);
        assertEquals(201, player.getArguments().getInt("article_id"));
        assertEquals("Фикус", player.getArguments().getString("article_title"));
        assertEquals("https://audio.plantcatalog.example/ru/ficus.mp3",
                player.getArguments().getString(activity.getString(R.string.ARTICLE_AUDIO_URL)));
    }

    @Test
    public void theRowButtonRemovesTheFavouriteOnlyAfterTheConfirmDialog() {
        MainActivity activity = favourites(TestApp.startMain());
        store(activity);
        View remove = TestApp.find(activity, "Мучнистая роса");
        // The remove button is the row's more view, reached through the parent of the title text.
        remove = ((View) remove.getParent()).findViewById(R.id.more);

        TestApp.tap(remove);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.really_delete), shadowOf(dialog).getMessage());
        TestApp.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(4, rows(activity).size());
        // Cancel leaves all four rows on screen and all four favourites stored.
        assertEquals(4, FavoritesRepository.getInstance().getFavorites().size());

        TestApp.tap(remove);
        TestApp.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        List<String> left = asList("Работы в саду 2", "Работы в саду 10", "Фикус - аудіо");
        // The row leaves the screen at once, while the stored list is awaited because the removal
        // may finish later.
        assertEquals(left, rows(activity));
        await(() -> stored().equals(left));
        assertEquals(left, stored());
    }

    @Test
    public void leavingTheFavouritesBeforeTheyHaveLoadedShowsTheMenuWithNoProgress() {
        MainActivity activity = TestApp.startMain();
        // The load is held until the list has been left.
        List<Runnable> held = new ArrayList<>();
        // Background tasks are queued in held, so the load cannot finish before the list is left.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        TestApp.tap(TestApp.find(activity, "Избранное"));
        assertTrue(TestApp.shown(activity) instanceof ArticlesFragment);
        activity.onBackPressed();
        TestApp.idle();
        // An index loop also runs any task queued while the held ones run.
        for (int i = 0; i < held.size(); i++) held.get(i).run();
        TestApp.idle();
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
        // The late load must not leave the progress view showing over the main menu.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
    }

    private static MainActivity favourites(MainActivity activity) {
        TestApp.tap(TestApp.find(activity, "Избранное"));
        // Polls until the shown fragment has loaded its articles.
        await(() -> ((ArticlesFragment) TestApp.shown(activity)).getArticles() != null);
        return activity;
    }

    /** Four favourites, stored out of order, then the list opened again from the home grid. */
    private static void store(MainActivity activity) {
        FavoritesRepository favorites = FavoritesRepository.getInstance();
        favorites.addFavorite(new Article("Фикус - аудіо", 201, null, null, ArticleType.AUDIO));
        favorites.addFavorite(new Article("Работы в саду 10", 209, null, null, ArticleType.TEXT));
        favorites.addFavorite(new Article("Мучнистая роса", 207, null, null, ArticleType.TEXT));
        favorites.addFavorite(new Article("Работы в саду 2", 208, null, null, ArticleType.TEXT));
        // The adds may finish later, so the wait covers all four before the list is reopened.
        await(() -> favorites.getFavorites().size() == 4);
        // Back to the home grid, then the tile again, makes the list load what was stored.
        activity.onBackPressed();
        TestApp.idle();
        favourites(activity);
    }

    private static Fragment open(MainActivity activity, String title) {
        TestApp.tap(TestApp.find(activity, title));
        await(() -> !(TestApp.shown(activity) instanceof ArticlesFragment));
        return TestApp.shown(activity);
    }

    private static void await(BooleanSupplier condition) {
        // At most 100 idle rounds. A condition that never holds leaves the check to the caller's
        // assertions.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestApp.idle();
        }
    }

    private static List<String> rows(MainActivity activity) {
        // The title of each row on screen, from the top.
        RecyclerView list = activity.findViewById(R.id.hymns_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.article_name)).getText().toString());
        }
        return rows;
    }

    private static List<String> stored() {
        List<String> titles = new ArrayList<>();
        for (Object favorite : FavoritesRepository.getInstance().getFavorites()) {
            titles.add(((Article) favorite).getTitle());
        }
        return titles;
    }
}
