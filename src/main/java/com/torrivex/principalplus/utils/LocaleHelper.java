package com.torrivex.principalplus.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language ("en" or "af") to a context.
 */
public class LocaleHelper {

    /**
     * Sets the language on the context's resources, so a screen that calls this before
     * setContentView is shown in it, and returns a context configured for it, for
     * attachBaseContext. A null or empty language leaves the context as it is.
     */
    public static Context setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) return context;

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context.createConfigurationContext(config);
    }
}
