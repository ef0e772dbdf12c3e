/*
 * Keeps a second private preferences file, tempGoogled6Connect, with the same singleton and typed
 * accessors as SharedPreferencesManager, so clearing one never touches the other. Its keys come in
 * three groups, ad unit id, targets and show flag, each with an event, news and resource variant.
 */
package com.torrivex.principalplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TempGoogleSPM {

    private SharedPreferences settings;
    private static TempGoogleSPM instance;
    private Context context;

    private TempGoogleSPM(Context context) {
        settings = context.getSharedPreferences("tempGoogled6Connect", Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * As with the main manager, only the first call's context is kept, and later contexts are
     * ignored.
     */
    public static TempGoogleSPM getInstance(Context context) {
        if(instance == null) {
            synchronized (TempGoogleSPM.class) {
                if (instance == null) {
                    instance = new TempGoogleSPM(context);
                }
            }
        }

        return instance;
    }

    /**
     * Each item type has its own key in each group, so the event, news and resource values are
     * stored separately.
     */
    public static final String TEMP_AD_UNIT_ID_EVENT_ITEM = "TEMP_AD_UNIT_ID_EVENT_ITEM";
    public static final String TEMP_AD_UNIT_ID_NEWS_ITEM = "TEMP_AD_UNIT_ID_NEWS_ITEM";
    public static final String TEMP_AD_UNIT_ID_RESOURCE_ITEM = "TEMP_AD_UNIT_ID_RESOURCE_ITEM";

    public static final String TEMP_TARGETS_EVENT_ITEM = "TEMP_TARGETS_EVENT_ITEM";
    public static final String TEMP_TARGETS_NEWS_ITEM = "TEMP_TARGETS_NEWS_ITEM";
    public static final String TEMP_TARGETS_RESOURCE_ITEM = "TEMP_TARGETS_RESOURCE_ITEM";

    public static final String TEMP_SHOW_GOOGLE_AD_EVENT_ITEM = "TEMP_SHOW_GOOGLE_AD_EVENT_ITEM";
    public static final String TEMP_SHOW_GOOGLE_AD_NEWS_ITEM = "TEMP_SHOW_GOOGLE_AD_NEWS_ITEM";
    public static final String TEMP_SHOW_GOOGLE_AD_RESOURCE_ITEM = "TEMP_SHOW_GOOGLE_AD_RESOURCE_ITEM";

    public String getString(String key) {
        // An absent key returns an empty string, not null.
        return settings.getString(key, "");
    }

    public String getString(String key, String ifNull) { return settings.getString(key, ifNull); }

    public void set(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply writes asynchronously; a read right after still sees the new value from memory.
        editor.apply();
    }

    public int getInt(String key) {
        // -1 for an absent int, as in the main manager.
        return settings.getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    public void set(String key, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public long getLong(String key) {
        return settings.getLong(key, -1);
    }

    public void set(String key, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return settings.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean returnDefault) {
        return settings.getBoolean(key, returnDefault);
    }

    public void set(String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Empties only this file.
     */
    public void clear(){

        SharedPreferences.Editor editor = settings.edit();

        editor.clear();

        editor.apply();
    }
}
