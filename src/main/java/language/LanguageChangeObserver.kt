/*
 * Watches the default shared preferences and hands the new value of the "SELECTED_LANGUAGE" key to
 * one callback at a time; each observe call swaps out the previous callback.
 */
package language

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Tells a listener when the chosen language ("SELECTED_LANGUAGE") changes. */
class LanguageChangeObserver(context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; without
     * this reference the registered listener could be garbage collected.
     */
    private var changeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    fun observe(listener: (String) -> Unit) {
        changeListener?.let { preferences.unregisterOnSharedPreferenceChangeListener(it) }
        val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == "SELECTED_LANGUAGE") listener(prefs.getString(key, "") ?: "")
        }
        changeListener = prefsListener
        preferences.registerOnSharedPreferenceChangeListener(prefsListener)
    }
}
