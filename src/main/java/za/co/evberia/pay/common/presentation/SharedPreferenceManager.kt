/*
 * Stores whether the welcome was shown in the private evberia_pay preferences. An unset value
 * reads as false, and writes are applied asynchronously.
 */
package za.co.evberia.pay.common.presentation

import android.content.Context

class SharedPreferenceManager(context: Context) {
    private val prefs = context.getSharedPreferences("evberia_pay", Context.MODE_PRIVATE)

    var shownWelcome: Boolean
        get() = prefs.getBoolean("shownWelcome", false)
        set(value) = prefs.edit().putBoolean("shownWelcome", value).apply()
}
