/*
 * Makes a billing client for the activity, hands restore() to connect() as its callback, then ends
 * the connection.
 */
package billing

import android.app.Activity

/** Reads the user's purchases back from billing into the pro flag. */
object ActivityLifecycleManager {

    fun isProUser(activity: Activity) {
        val billingManager = activity.getBillingClientWrapper()
        billingManager.connect { billingManager.restore() }
        billingManager.endConnection()
    }
}
