/*
 * Registers callbacks that run when the billing wrapper reports a purchase. Building it connects
 * the wrapper, and added listeners go straight into the wrapper's purchaseListeners list.
 */
package billing

import android.app.Activity

/** The home screen's purchase watcher: its listeners run when billing reports a purchase. */
class PurchaseManager(activity: Activity) {

    val billingClient = activity.getBillingClientWrapper().also { it.connect {} }

    val purchaseListeners: ArrayList<() -> Unit>
        get() = billingClient.purchaseListeners

    fun addPurchaseListener(listener: () -> Unit) {
        purchaseListeners.add(listener)
    }
}
