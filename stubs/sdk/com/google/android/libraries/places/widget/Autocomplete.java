/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import java.util.List;

public final class Autocomplete {
    public static Place getPlaceFromIntent(Intent intent) { return intent.getParcelableExtra("place"); }

    /**
     * Always a fixed status, whatever the intent holds; the Places library reads the status the
     * activity returned.
     */
    public static Status getStatusFromIntent(Intent intent) { return new Status(13, "Place not found"); }

    public static class IntentBuilder {
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) { }

        public IntentBuilder setCountry(String country) { this.country = country; return this; }

        public Intent build(Context context) { return new Intent(context, AutocompleteActivity.class).putExtra("country", country); }
    }
}
