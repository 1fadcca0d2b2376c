/*
 * Every call reopens the one private file app_prefs by name; writes go through apply(), which
 * updates memory at once and saves to disk later, so a read right after a write sees the new
 * value.
 */
package app.taltavan.common.utils.sharedpref

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings and session, in one SharedPreferences file.
 */
object SharedPref {

    private const val FILE = "app_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        prefs(context).getBoolean(key, default)

    /**
     * Unlike getBoolean there is no default: a missing key reads as null.
     */
    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun setString(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun setBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
