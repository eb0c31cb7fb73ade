/*
 * Serves recent search queries as suggestions. The constructor and the recentSuggestions factory
 * share one authority and DATABASE_MODE_QUERIES, so queries saved through the factory are the ones
 * the provider returns.
 */
package ua.gardarix.bravivan.search;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	private static String AUTHORITY = "ua.gardarix.bravivan.search.SearchSuggestionProvider";

	public SearchSuggestionProvider() {
		setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
	}

	static SearchRecentSuggestions recentSuggestions(Context context) {
		return new SearchRecentSuggestions(context, AUTHORITY, DATABASE_MODE_QUERIES);
	}
}
