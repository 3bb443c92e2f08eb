// Stand-in for Firebase Remote Config (not served from Maven Central): nothing is fetched; every
// value comes from the defaults, first those of the app's res/xml/remote_config_defaults.xml,
// then any the app sets itself.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.sybero.phone.cleaner.R
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = HashMap<String, String>()

    init {
        defaults.putAll(readDefaults(R.xml.remote_config_defaults))
    }

    /**
     * Both overloads merge into the current defaults, where Firebase replaces all defaults with
     * the ones given.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        defaults.putAll(readDefaults(resourceId))
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Nothing is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(defaults[key])

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getString(key: String): String = getValue(key).asString()

    fun getLong(key: String): Long = getValue(key).asLong()

    fun getDouble(key: String): Double = getValue(key).asDouble()

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val map = HashMap<String, String>()
        val xml = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (xml.eventType != XmlPullParser.END_DOCUMENT) {
            when (xml.eventType) {
                XmlPullParser.START_TAG -> tag = xml.name
                XmlPullParser.TEXT -> if (tag == "key") key = xml.text.trim() else if (tag == "value") value = xml.text.trim()
                XmlPullParser.END_TAG -> {
                    if (xml.name == "entry" && key != null && value != null) map[key!!] = value!!
                    if (xml.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
            xml.next()
        }
        return map
    }

    companion object {
        @Volatile private var instance: FirebaseRemoteConfig? = null

        /** Like the real one, takes no context: it uses the running application's. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(currentApplication()).also { instance = it }
        }

        private fun currentApplication(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}

class FirebaseRemoteConfigValue(private val value: String?) {
    fun asString(): String = value ?: ""
    /**
     * Any other text gives false, where Firebase throws IllegalArgumentException for a value that
     * is not a boolean.
     */
    fun asBoolean(): Boolean = value?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")
    /**
     * Text that is not a number gives 0 in these two; Firebase throws IllegalArgumentException.
     */
    fun asLong(): Long = value?.trim()?.toLongOrNull() ?: 0L
    fun asDouble(): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            require(seconds >= 0) { "Minimum interval between fetches has to be a non-negative number. $seconds is an invalid argument" }
            interval = seconds
            return this
        }
        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}
