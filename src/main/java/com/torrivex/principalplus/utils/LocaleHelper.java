package com.torrivex.principalplus.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app language ("en" or "af") to a context.
 */
public class LocaleHelper {

    /**
     * Returns a context configured for the language, for attachBaseContext. The context's own
     * resources are left as they are: they may be shared (the application's, or those of other
     * screens in the same configuration), so changing them would carry the language to those too.
     * A null or empty language leaves the context as it is.
     */
    public static Context setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) return context;

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);

        return context.createConfigurationContext(config);
    }
}
