/*
 * Shows article search results and runs a few hidden commands typed as queries. The query comes
 * from an ACTION_SEARCH intent, both at creation, where it is also logged to Firebase Analytics,
 * and in handleSearch. handleSearch runs once the menu is populated and again on each new intent.
 * It starts a SearchTask that queries ArticleRepository off the main thread while a loading view
 * is shown, then fills the list through ResultAdapter or shows the no-results view. Tapping a row
 * starts MainActivity with the article's id and title.
 */
package ua.gardarix.bravivan.search;

import app.database.ArticleRepository;
import app.logging.AppLogger;
import app.search.SearchResult;
import app.theme.NavigationHost;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class SearchActivity extends NavigationHost {
	private String query = "";
	private View loadingView;
	private FirebaseAnalytics analytics;

	/**
	 * On failure the exception is logged and nothing is shown, and on success the token becomes
	 * the message of a dialog titled for in-app messaging.
	 */
	private void handleToken(Task<String> task) {
		if (!task.isSuccessful()) {
			AppLogger.error(task.getException(), "Fetching FCM registration token failed");
			return;
		}

		String token = task.getResult();
		AppLogger.log("Received Firebase token");

		new AlertDialog.Builder(this)
			.setTitle("In-app Messaging token")
			.setMessage(token)
			.show();
	}

	private void logSearchIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		// Only search intents update the query and log a SEARCH event with it as the search term,
		// so other launches leave the query empty.
		if (Intent.ACTION_SEARCH.equals(action)) {
			query = getIntent().getStringExtra(SearchManager.QUERY);
			Bundle searchParams = new Bundle();
			searchParams.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
			analytics.logEvent(FirebaseAnalytics.Event.SEARCH, searchParams);
		}
	}

	private void handleSearch(Intent intent) {
		String action = intent.getAction();
		// A non-search intent keeps the previous query, which starts as the empty string, so the
		// search below still runs with it.
		if (Intent.ACTION_SEARCH.equals(action)) {
			query = intent.getStringExtra(SearchManager.QUERY);
		}

		// Hidden command: writes the mode flag and restarts the app
		if (query.toLowerCase().equals("iddqd")) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			boolean betaMode = sharedPreferences.getBoolean(getString(R.string.mode_marker), false);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			int toastMessage;
			if (!betaMode) {
				editor.putBoolean(getString(R.string.mode_marker), true).apply();
				toastMessage = R.string.toast_switch_to_beta;
			} else {
				editor.putBoolean(getString(R.string.mode_marker), false).apply();
				toastMessage = R.string.toast_switch_to_stable;
			}

			Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();

			// Relaunches the app from its own package's launch intent, and FLAG_ACTIVITY_CLEAR_TOP
			// clears activities above an existing instance of it in the task.
			Intent mStartActivity = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
		}

		// Hidden command: shows the FCM registration token
		if (query.toLowerCase().equals("токен-шмокен")) {
			FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(task -> handleToken(task));
		}

		new SearchTask().execute(query);

		// The title is the search label alone for an empty query and "label: query" otherwise.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(query.equals("") ? getString(R.string.action_search) : getString(R.string.action_search) + ": " + query);
		}

		// The query is saved as a recent suggestion through the same authority the suggestion
		// provider uses, even when it is empty.
		SearchRecentSuggestions suggestions = SearchSuggestionProvider.recentSuggestions(this);
		suggestions.saveRecentQuery(query, null);
	}

	@Override
	public void onMenuPopulated() {
		handleSearch(getIntent());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics = FirebaseAnalytics.getInstance(this);

		logSearchIntent();

		// The loading layout is inserted at index 0 of the content frame, beneath its other
		// children, and SearchTask later finds it by id to show and hide it.
		FrameLayout contentView = findViewById(R.id.content_frame);
		LayoutInflater inflater = (LayoutInflater) this
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loadingView = inflater.inflate(R.layout.fragment_loading, contentView, false);
		contentView.addView(loadingView, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleSearch(intent);
	}

	private class ResultAdapter extends BaseAdapter {
		Context context;
		List results;

		ResultAdapter(Context ctx, List rsl) {
			context = ctx;
			results = rsl;
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ((SearchResult)results.get(position)).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResult result = (SearchResult) results.get(position);

			// Reuses convertView when it is given, and the holder cached in the row's plain tag
			// saves repeated findViewById calls for recycled rows.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(R.layout.search_result, parent, false);
			}

			class ResultHolder {
				TextView titleView;
				TextView snippetView;

				ResultHolder(View itemView) {
					titleView = itemView.findViewById(R.id.search_result_title);
					snippetView = itemView.findViewById(R.id.search_result_snippet);
				}
			}

			ResultHolder holder = (ResultHolder) row.getTag();
			if (holder == null) {
				holder = new ResultHolder(row);
				row.setTag(holder);
			}

			TextView titleView = holder.titleView;
			TextView snippetView = holder.snippetView;

			// The first two replacements drop tag fragments cut off next to a "...", so that '...
			// ass="x">Rose' becomes '... Rose'. The third removes every tag whose text has no
			// letter b, so <b> and </b> survive for Html.fromHtml to render as bold.
			String snippet = result.getSnippet();
			snippet = snippet.replaceAll("\\.\\.\\.\\s[^<]*?>", "... ").
				replaceAll("<[^>]+?\\s\\.\\.\\.", " ...").
				replaceAll("<[^b>]*>", "");

			titleView.setText(result.getTitle());
			snippetView.setText(Html.fromHtml(snippet), TextView.BufferType.SPANNABLE);

			// The article id goes under a keyed tag so it does not overwrite the holder in the
			// plain tag, and openArticle reads it back from there.
			row.setTag(R.string.search_result_article_id, result.getId());

			return row;
		}
	}

	private class SearchTask extends AsyncTask<String, Void, List> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the main thread before the background search, so the loading view is visible
			// while the repository is queried.
			loadingView = findViewById(R.id.loading_fragment);
			loadingView.setVisibility(View.VISIBLE);
		}

		protected List search(String... queries) {
			String query = queries[0];

			ArticleRepository repository = ArticleRepository.getInstance();
			return repository.searchArticles(query);
		}

		protected void showResults(List results) {
			ListView resultsListView = findViewById(R.id.search_results_list);

			super.onPostExecute(results);

			// A null or empty result shows the no-results view and hides both the list and the
			// loading view.
			if (results == null ||
					results.size() == 0) {
				findViewById(R.id.no_results_view).setVisibility(View.VISIBLE);
				resultsListView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			} else {
				// Results whose title contains the query go first
				ListIterator iter = results.listIterator();
				List exact = new LinkedList();
				// Lists of one item are left as they are. Matching ignores case and matches keep
				// their relative order. For example, query "rose" over titles [Tulip, Rose care,
				// Roses] leaves [Tulip] in place, collects [Rose care, Roses], and ends as [Rose
				// care, Roses, Tulip].
				if (results.size() > 1) {
					while (iter.hasNext()) {
						SearchResult result = (SearchResult) iter.next();
						if (result.getTitle().toLowerCase().contains(query.toLowerCase())) {
							iter.remove();
							exact.add(result);
						}
					}
					results.addAll(0, exact);
				}

				findViewById(R.id.no_results_view).setVisibility(View.GONE);
				resultsListView.setVisibility(View.VISIBLE);

				ResultAdapter resultAdapter = new ResultAdapter(getApplicationContext(), results);
				resultsListView.setAdapter(resultAdapter);
				loadingView.setVisibility(View.GONE);

				resultsListView.setOnItemClickListener((parent, view, position, id) -> openArticle(parent, view, position, id));
			}
		}

		/**
		 * Builds the MainActivity intent with action "open article", the id from the row's keyed
		 * tag and the title as shown in the row.
		 */
		private void openArticle(AdapterView<?> parent, View listItem, int position, long rowID) {
			Intent openArticleIntent = new Intent(getApplicationContext(), MainActivity.class);
			openArticleIntent.setAction("open article");
			openArticleIntent.putExtra("article_id", (int) listItem.getTag(R.string.search_result_article_id));
			openArticleIntent.putExtra("article_title",
				((TextView) listItem.findViewById(R.id.search_result_title)).getText().toString());

			startActivity(openArticleIntent);
		}

		@Override
		protected List doInBackground(String... strings) {
			return search(strings);
		}

		@Override
		protected void onPostExecute(final List results) {
			showResults(results);
		}
	}
}
