/*
 * Sends events, user-profile sets and increments, and flushes to one MixpanelAPI instance built in
 * the constructor; the various track, log and flush names all lead to the same few Mixpanel calls.
 */
package analytics

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sybero.phone.cleaner.R
import org.json.JSONObject
import store.PreferenceStore

/**
 * The app's analytics wrapper: every event goes to Mixpanel, with the project token and server
 * taken from the string resources `mixpanel_token` and `mixpanel_server_url`.
 */
class AnalyticsTracker(context: Context) {

    constructor(context: Context, preferences: PreferenceStore) : this(context)

    constructor(context: Context, lifecycle: Lifecycle, owner: LifecycleOwner) : this(context)

    /**
     * Built from the application context so the tracker keeps no activity; false leaves tracking
     * opted in, and the server URL is set during construction, before any event can be sent.
     */
    val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(
        context.applicationContext, context.getString(R.string.mixpanel_token), false
    ).also { it.setServerURL(context.getString(R.string.mixpanel_server_url)) }

    fun track(event: String, properties: JSONObject?) = mixpanel.track(event, properties)

    fun trackEvent(event: String, properties: JSONObject?) = track(event, properties)

    fun logEvent(event: String, properties: JSONObject?) = track(event, properties)

    fun log(event: String, properties: JSONObject?) = track(event, properties)

    fun setUserProperty(name: String, value: String?) = mixpanel.people.set(name, value)

    /** Counts one more screen visit on the user's profile. */
    fun incrementUserProperty() = mixpanel.people.increment("Screen Views", 1.0)

    fun flush() = mixpanel.flush()

    fun forceFlush() = flush()

    companion object {
        // Each call builds a new tracker, but Mixpanel's getInstance hands back its shared
        // instance for the same token.
        @JvmStatic
        fun getInstance(context: Context) = AnalyticsTracker(context)
    }
}
