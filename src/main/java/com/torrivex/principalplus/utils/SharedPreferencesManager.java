/*
 * Wraps one private SharedPreferences file named d6Connect behind a process-wide singleton, with
 * typed getters and setters keyed by the string constants below. Getters have fixed fallbacks for
 * absent keys: empty string, -1 or false, unless an overload takes its own default. Each setter
 * writes one key and commits with apply. The in-memory value changes at once, and the disk write
 * follows in the background without reporting failure.
 */
package com.torrivex.principalplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    private SharedPreferences settings;
    private static SharedPreferencesManager instance;
    private Context context;

    private SharedPreferencesManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        settings = context.getSharedPreferences("d6Connect", Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Double-checked locking: the first call creates the instance with its own context, and every
     * later call returns that same object and ignores the context it passes.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        if(instance == null) {
            synchronized (SharedPreferencesManager.class) {
                if (instance == null) {
                    instance = new SharedPreferencesManager(context);
                }
            }
        }

        return instance;
    }

    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String EXPIRES_AT = "EXPIRES_AT";
    public static final String GCM = "GCM";
    public static final String SEEN_WALK_THROUGH = "SEEN_WALK_THROUGH";
    public static final String LAST_CHILD_FILTER = "LAST_CHILD_FILTER";
    /**
     * USER holds a User as JSON, which ShareHelper parses with Gson.
     */
    public static final String USER = "USER";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String ID = "ID";
    public static final String CALL_ID = "CALL_ID";
    public static final String COUNTRY = "COUNTRY";
    public static final String TYPE = "TYPE";

    public static final String APP_ID = "APP_ID";
    public static final String STAGING_APP_ID = "STAGING_APP_ID";

    public static final String IS_STAGING = "IS_STAGING";   // do not remove
    public static final String DEMO_ENABLED = "DEMO_ENABLED";   // do not remove

    public static final String LOADING_AD_KEYWORD = "LOADING_AD_KEYWORD";

    /**
     * LANGUAGE holds the language code passed to new Locale when share messages format dates.
     */
    public static final String LANGUAGE = "LANGUAGE";

    public static final String LOADING_AD = "LOADING_AD";
    public static final String MORE_URL = "MORE_URL";

    public static final String LAST_COMMUNITY_FILTER = "LAST_COMMUNITY_FILTER";
    public static final String LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";

    public static final String ASK_RATING = "ASK_RATING";
    public static final String FIRST_CONTACT_CALL_MADE = "FIRST_CONTACT_CALL_MADE";
    public static final String FIRST_FINANCE_CALL_MADE = "FIRST_FINANCE_CALL_MADE";
    public static final String FIRST_LEARNER_INFO_CALL_MADE = "FIRST_LEARNER_INFO_CALL_MADE";
    public static final String FIRST_LISTINGS_CALL_MADE = "FIRST_LISTINGS_CALL_MADE";

    // tutorial and tip shown
    public static final String TIP_MAIN_ACTIVITY_SEEN = "TIP_MAIN_ACTIVITY_SEEN";
    public static final String TIP_FILTER_ACTIVITY_SEEN = "TIP_FILTER_ACTIVITY_SEEN";
    public static final String TIP_CHANNEL_ACTIVITY_SEEN = "TIP_CHANNEL_ACTIVITY_SEEN";

    public static final String SMS = "SMS";
    public static final String EMAIL = "EMAIL";

    public static final String TIP_CONNECT_ACTIVITY_SEEN = "TIP_CONNECT_ACTIVITY_SEEN";
    public static final String TIP_CONNECT_TOKEN_ACTIVITY_SEEN = "TIP_CONNECT_TOKEN_ACTIVITY_SEEN";
    public static final String TIP_CONNECT_STUDENT_ACTIVITY_SEEN = "TIP_CONNECT_STUDENT_ACTIVITY_SEEN";

    public static final String IMAGE_COUNT = "IMAGE_COUNT";

    public static final String CALLING_CODE = "CALLING_CODE";

    public static final String TEMP_PORTAL_CONTENT_READ = "TEMP_PORTAL_CONTENT_READ";

    public static final String ALL_SUPPORT_ADS = "ALL_SUPPORT_ADS";

    public static final String HIDE_ADS = "HIDE_ADS";

    public static final String COMMUNITY_ID_LIST = "COMMUNITY_ID_LIST";
    public static final String COMMUNITY_LIST = "COMMUNITY_LIST";
    public static final String SELECTED_SUBSCRIPTION = "SELECTED_SUBSCRIPTION";

    public static final String LISTINGS_SCHOOL_IDS = "LISTINGS_SCHOOL_IDS";

    public static final String STAFF_PROFILE_IDS = "STAFF_PROFILE_IDS";

    public static final String APP_UUID = "APP_UUID";

    public static final String ZP_SHOWN_COVID_MESSAGE = "ZP_SHOWN_COVID_MESSAGE";

    public String getString(String key) {
        // An absent key returns an empty string, not null.
        return settings.getString(key, "");
    }

    public String getString(String key, String ifNull) { return settings.getString(key, ifNull); }

    public void set(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        // -1 is the fallback for an absent key, so a stored -1 cannot be told apart from a missing
        // one.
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
        // Same -1 fallback as getInt.
        return settings.getLong(key, -1);
    }

    public void set(String key, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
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
     * Removes every key in the d6Connect file, including tokens and the user; the TempGoogleSPM
     * file is untouched.
     */
    public void clear(){

        SharedPreferences.Editor editor = settings.edit();

        editor.clear();

        editor.apply();
    }
}
