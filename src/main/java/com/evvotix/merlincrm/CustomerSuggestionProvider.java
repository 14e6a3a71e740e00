/*
 * Stores recent search queries as suggestions under AUTHORITY; DATABASE_MODE_QUERIES means only
 * the query text is saved.
 */
package com.evvotix.merlincrm;

import android.content.SearchRecentSuggestionsProvider;

public class CustomerSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.evvotix.merlincrm.CustomerSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public CustomerSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
