/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls. Nothing is looked up online.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    public static void initialize(Context context, String apiKey) { initialized = true; }

    public static boolean isInitialized() { return initialized; }

    public static PlacesClient createClient(Context context) { return new PlacesClient(); }
}
