/*
 * Records the text of the user's recent search queries under this authority, for use as search
 * suggestions.
 */
package cn.norbevio.provider;

import android.content.SearchRecentSuggestionsProvider;

public class IWordSearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public IWordSearchSuggestionProvider() {
        setupSuggestions("cn.norbevio.provider.IWordSearchSuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
