/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public class FindAutocompletePredictionsRequest {
    private String query;

    public String getQuery() { return query; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        /**
         * The type filter and session token are dropped here, while the library's request keeps
         * both.
         */
        public Builder setTypeFilter(TypeFilter filter) { return this; }
        public Builder setSessionToken(AutocompleteSessionToken token) { return this; }
        public Builder setQuery(String query) { request.query = query; return this; }
        public FindAutocompletePredictionsRequest build() { return request; }
    }
}
