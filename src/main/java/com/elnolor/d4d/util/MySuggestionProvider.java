/*
 * Records recent search queries for suggestions under this authority, which callers saving queries
 * must also use.
 */
package com.elnolor.d4d.util;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

    public MySuggestionProvider() {
        setupSuggestions("com.elnolor.d4d.MySuggestionProvider", DATABASE_MODE_QUERIES);

    }
}
