// Stand-in for Firebase Analytics (not served from Maven Central): hands each event and user
// property to the app's own analytics wrapper, analytics.AnalyticsTracker (Mixpanel).
package com.google.firebase.analytics

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import org.json.JSONObject

class FirebaseAnalytics private constructor(private val tracker: AnalyticsTracker) {

    /**
     * Forwards any name and parameters unchecked, where Firebase drops events that break its
     * naming rules.
     */
    fun logEvent(name: String, params: Bundle?) {
        val properties = JSONObject()
        params?.keySet()?.forEach { properties.put(it, params.get(it)) }
        tracker.track(name, properties)
    }

    fun setUserProperty(name: String, value: String?) = tracker.setUserProperty(name, value)

    object Event {
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val ITEM_NAME = "item_name"
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics(AnalyticsTracker(context))
    }
}
