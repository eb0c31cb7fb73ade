/*
 * Runs search queries as a user would. Each test starts MainActivity through TestApp.start, types
 * the query into the toolbar's SearchView and submits it. It then builds SearchActivity from the
 * ACTION_SEARCH intent MainActivity fired and idles until the search has finished. The main
 * controller is kept in a field so a test can later deliver MainActivity a new intent, as when a
 * result is tapped. Robolectric's SearchManager has no searchable activities, so info() builds the
 * SearchableInfo itself from manifest meta-data through SearchableInfo's hidden parser. row and
 * titles read results by asking the list's adapter for each row view.
 */
package ua.gardarix.bravivan.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.article.ArticleTextFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

/** The search jobs, typed into the toolbar's search field of MainActivity (device language ru-RU). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Holds the MainActivity controller of the latest search() call; each call replaces it.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void aQueryListsTheMatchesOfItsLanguageTitleMatchesFirstWithTheMatchInBold() {
        SearchActivity search = search("роза");

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(search).getLoggedEvents();
        // The first logged analytics event is SEARCH, carrying the typed term.
        assertEquals(FirebaseAnalytics.Event.SEARCH, events.get(0).first);
        assertEquals("роза", events.get(0).second.getString(FirebaseAnalytics.Param.SEARCH_TERM));
        // The title is the search action's label, a colon and the query.
        assertEquals(search.getString(R.string.action_search) + ": роза", search.getSupportActionBar().getTitle());
        // Once idle, both the loading view and the no-results view are hidden because hits exist.
        assertEquals(View.GONE, search.findViewById(R.id.loading_fragment).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.no_results_view).getVisibility());
        // The hits come as 201, 202, 208; the one titled "Роза" moves to the top.
        assertEquals(List.of("Роза", "Фикус", "Работы в саду в декабре"), titles(search));
        Spanned snippet = (Spanned) ((TextView) row(search, 0).findViewById(R.id.search_result_snippet)).getText();
        StyleSpan bold = snippet.getSpans(0, snippet.length(), StyleSpan.class)[0];
        // The first bold span covers exactly the matched word in the snippet.
        assertEquals("Роза", snippet.subSequence(snippet.getSpanStart(bold), snippet.getSpanEnd(bold)).toString());
    }

    @Test
    public void onlyTheCurrentLanguageIsSearchedAndNoMatchShowsTheNoResultsView() {
        assertEquals(List.of("Томат"), titles(search("томат")));

        // Each search() call restarts the app through TestApp.start, so this query runs on a fresh
        // MainActivity.
        SearchActivity search = search("кактус");
        // With no hits, only the no-results view is visible; the list and loading view are gone.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_results_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_results_list).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.loading_fragment).getVisibility());
    }

    @Test
    public void tappingAResultOpensTheReaderOnThatArticleInMain() {
        SearchActivity search = search("роза");
        ListView list = search.findViewById(R.id.search_results_list);
        // Clicks position 0 with a row view from the adapter and the adapter's id for that
        // position.
        list.performItemClick(row(search, 0), 0, list.getItemIdAtPosition(0));

        // Robolectric records started activities instead of starting them; this pops the one
        // SearchActivity asked for.
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Delivers the intent to the MainActivity already running, as a new intent rather than a
        // new activity.
        main.newIntent(open);
        TestApp.idle();
        ArticleTextFragment reader = (ArticleTextFragment) TestApp.shown(main.get());
        // 202 is the top hit for this query, the article titled Роза listed first above.
        assertEquals(202, reader.getArguments().getInt("article_id"));
        assertEquals("Роза", reader.getArguments().getString("article_title"));
    }

    @Test
    public void aQueryIsOfferedAgainInTheSearchField() throws Exception {
        SearchActivity search = search("роза");

        SearchView field = searchField(search);
        // The field's adapter would ask this when typing (its own check that the window shows
        // fails under Robolectric, which leaves every window GONE).
        Method query = field.getSuggestionsAdapter().getClass().getDeclaredMethod("getSearchManagerSuggestions",
                SearchableInfo.class, String.class, int.class);
        query.setAccessible(true);
        List<String> offered = new ArrayList<>();
        // Retries up to 50 times, about a second in all, until the prefix query returns any
        // suggestion.
        for (int wait = 0; offered.isEmpty() && wait < 50; wait++) {
            Thread.sleep(20); // SearchRecentSuggestions saves on a thread of its own
            // The prefix ро is asked for with a limit of 50 rows; try-with-resources closes each
            // round's cursor.
            try (Cursor suggestions = (Cursor) query.invoke(field.getSuggestionsAdapter(), info(search), "ро", 50)) {
                while (suggestions.moveToNext()) {
                    // SUGGEST_COLUMN_QUERY holds the saved query text.
                    offered.add(suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
                }
            }
        }
        assertEquals(List.of("роза"), offered);
    }

    @Test
    public void iddqdSwitchesTheModeMarkerEachTimeToastsAndRestartsTheApp() {
        SearchActivity search = search("iddqd");
        String marker = search.getString(R.string.mode_marker);
        // The first switch stores the marker as true, toasts the switch and restarts through a
        // launcher intent.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(search).getBoolean(marker, false));
        assertEquals(search.getString(R.string.toast_switch_to_beta), ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Within one test the application and its preferences survive the restart, so this second,
        // upper-case query turns the stored marker back to false; the default true in the read
        // below shows a false was stored.
        search = search("IDDQD");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(search).getBoolean(marker, true));
        assertEquals(search.getString(R.string.toast_switch_to_stable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTokenQueryShowsTheMessagingTokenInADialog() {
        search("токен-шмокен");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aQueryTheFullTextSyntaxRefusesShowsNoResultsAndTheAppGoesOn() {
        // An unbalanced quote is refused by the full-text query syntax.
        SearchActivity search = search("\"роза");

        // The refused query leaves the activity running and ends in the no-results view.
        assertFalse(search.isFinishing());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_results_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.loading_fragment).getVisibility());
    }

    /**
     * Types the query into MainActivity's search field and submits it; the SEARCH intent the field
     * sends starts SearchActivity, which is returned once its search has finished.
     */
    private SearchActivity search(String query) {
        main = TestApp.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // True submits the query as well as setting it.
        searchField(main.get()).setQuery(query, true);
        // Fails if MainActivity started no search intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        // setup runs create, start and resume; idling then lets the background search post its
        // results.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TestApp.idle();
        return search;
    }

    /** The toolbar's search field, opened, with what Android's SearchManager would give it. */
    private static SearchView searchField(Activity activity) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        SearchView field = (SearchView) item.getActionView();
        // SearchView launches a search intent on submit only when it has a SearchableInfo, so it
        // is set before the item expands.
        field.setSearchableInfo(info(activity));
        item.expandActionView();
        return field;
    }

    /**
     * Robolectric's SearchManager knows no searchable activity, so this reads what Android's
     * does: the searchable XML of the activity, or of the one it names as default_searchable.
     */
    private static SearchableInfo info(Activity activity) {
        try {
            PackageManager packages = activity.getPackageManager();
            ComponentName searchable = activity.getComponentName();
            // MainActivity's meta-data has no searchable entry of its own, so the
            // default_searchable entry names the activity to read.
            Bundle meta = packages.getActivityInfo(searchable, PackageManager.GET_META_DATA).metaData;
            if (!meta.containsKey("android.app.searchable")) {
                // The default_searchable value is appended to the package name, so it is taken as
                // a class name starting with a dot, package plus .X giving package.X.
                searchable = new ComponentName(activity.getPackageName(),
                        activity.getPackageName() + meta.getString("android.app.default_searchable"));
                meta = packages.getActivityInfo(searchable, PackageManager.GET_META_DATA).metaData;
            }
            // The hidden static parser that builds a SearchableInfo from a searchable XML
            // resource.
            Method parse = SearchableInfo.class.getDeclaredMethod("getActivityMetaData",
                    Context.class, XmlPullParser.class, ComponentName.class);
            parse.setAccessible(true);
            // The searchable meta-data entry holds the XML resource id to parse.
            return (SearchableInfo) parse.invoke(null, activity,
                    activity.getResources().getXml(meta.getInt("android.app.searchable")), searchable);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Reflection and lookup failures become unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static View row(SearchActivity search, int position) {
        ListView list = search.findViewById(R.id.search_results_list);
        // A null convertView makes the adapter build a new row each call, so the row is not one
        // laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(SearchActivity search) {
        ListView list = search.findViewById(R.id.search_results_list);
        List<String> titles = new ArrayList<>();
        // Titles come in adapter order, the order the results are shown in.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(search, i).findViewById(R.id.search_result_title)).getText().toString());
        }
        return titles;
    }
}
