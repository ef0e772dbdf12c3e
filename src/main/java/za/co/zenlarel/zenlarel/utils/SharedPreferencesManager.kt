/*
 * Wraps one SharedPreferences store in typed save and read helpers, keyed by the string constants
 * in the companion object. Each call takes a fresh Editor. The five save overloads persist with
 * apply(), while clearSharedPreference and removeValue use commit(). Reads never return null:
 * strings fall back to an empty default, ints to 0, and booleans, longs and floats to a default
 * the caller supplies.
 */
package za.co.zenlarel.zenlarel.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Every instance opens the same private "zenlarel_sdk" file, so separate instances share one store
 * and see each other's writes.
 */
class SharedPreferencesManager(context: Context) {

    private val PREFS_NAME = "zenlarel_sdk"

    val sharedPref: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

    /**
     * Shared key names. A value must be read back with the getter for the type it was saved as,
     * since SharedPreferences throws ClassCastException when the stored type differs.
     */
    companion object{
        val IS_STAGING = "IS_STAGING"
        val CLIENT_ID = "CLIENT_ID"
        val CLIENT_SECRET = "CLIENT_SECRET"
        val ACCESS_TOKEN = "ACCESS_TOKEN"
        val REFRESH_TOKEN = "REFRESH_TOKEN"
        val OTP_RESEND_TOKEN = "OTP_RESEND_TOKEN"
        val PHONE_NUMBER = "PHONE_NUMBER"
        val INSTALLATION_ID = "INSTALLATION_ID"
        val THIRD_PARTY_INSTALLATION_ID = "THIRD_PARTY_INSTALLATION_ID"
        val THIRD_PARTY_USER_ID = "THIRD_PARTY_USER_ID"
        val FCM_TOKEN = "FCM_TOKEN"
        val HOST_BUNDLE_ID = "HOST_BUNDLE_ID"
        val USER = "USER"
        val USER_INFO_COMPLETED = "USER_INFO_COMPLETED"
        val DRIVER_CHECKLIST_SHOWN = "DRIVER_CHECKLIST_SHOWN"


    }

    fun save(KEY_NAME: String, value: String) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putString(KEY_NAME, value)
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this sees the new value.
        editor.apply()
    }

    fun save(KEY_NAME: String, value: Int) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putInt(KEY_NAME, value)
        editor.apply()
    }

    fun save(KEY_NAME: String, value: Long) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putLong(KEY_NAME, value)
        editor.apply()
    }

    fun save(KEY_NAME: String, value: Boolean) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putBoolean(KEY_NAME, value)
        editor.apply()
    }

    fun save(KEY_NAME: String, value: Float) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putFloat(KEY_NAME, value)
        editor.apply()
    }

    fun getValueString(KEY_NAME: String): String {
        // A missing key returns the empty default, so callers cannot tell an absent key from one
        // saved as empty.
        return sharedPref.getString(KEY_NAME, "")!!
    }

    fun getValueInt(KEY_NAME: String): Int {
        // A missing key returns 0, which looks the same as a stored 0.
        return sharedPref.getInt(KEY_NAME, 0)
    }

    fun getValueBoolean(KEY_NAME: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(KEY_NAME, defaultValue)
    }

    fun getValueLong(KEY_NAME: String, defaultValue: Long): Long {
        return sharedPref.getLong(KEY_NAME, defaultValue)
    }

    fun getValueFloat(KEY_NAME: String, defaultValue: Float): Float {
        return sharedPref.getFloat(KEY_NAME, defaultValue)
    }

    fun clearSharedPreference() {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.clear()
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is not returned to the caller.
        editor.commit()
    }

    fun removeValue(KEY_NAME: String) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.remove(KEY_NAME)
        editor.commit()
    }

}
