/*
 * Reads and writes app settings through the default SharedPreferences held in delegate. Every
 * accessor casts delegate, so the class works only when delegate is a SharedPreferences, which the
 * Context constructor supplies. Reads fall back to false, an empty string or 0 for an absent key,
 * and writes commit asynchronously with apply().
 */
package store

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's preference store ("TinyDB"): the default SharedPreferences of the app. The other roles
 * R8 merged into this class are library code, kept under decompiled-libraries/store/.
 */
open class PreferenceStore {

    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    /**
     * This constructor accepts any delegate, but every accessor below throws ClassCastException
     * unless that delegate is a SharedPreferences.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(context: Context) {
        this.kind = 5
        this.delegate = PreferenceManager.getDefaultSharedPreferences(context)
    }

    val preferences: SharedPreferences
        get() = delegate as SharedPreferences

    fun getBoolean(key: String): Boolean {
        return (this.delegate as SharedPreferences).getBoolean(key, false)
    }

    fun getString(s: String): String {
        // The platform return type is nullable, so the elvis turns null into an empty string.
        return (delegate as SharedPreferences).getString(s, "") ?: ""
    }

    fun getLong(key: String): Long {
        return (delegate as SharedPreferences).getLong(key, 0L)
    }

    /**
     * Unlike the getters, this separates an absent key from one stored with the default value.
     */
    fun hasKey(key: String): Boolean {
        return (delegate as SharedPreferences).contains(key)
    }

    fun putBoolean(s: String, b: Boolean) {
        (delegate as SharedPreferences).edit().putBoolean(s, b)
            .apply()
    }

    /**
     * Takes the value first and the key second. saveLong and the key-first overload both forward
     * here.
     */
    fun putLong(currentTimeMillis: Long, s: String) {
        (delegate as SharedPreferences).edit().putLong(s, currentTimeMillis)
            .apply()
    }

    fun saveLong(value: Long, key: String) = putLong(value, key)

    fun putLong(key: String, value: Long) = putLong(value, key)

    fun putString(s: String, s1: String) {
        (delegate as SharedPreferences).edit().putString(s, s1)
            .apply()
    }
}
