/*
 * Wraps the billing wrapper for one activity: connect first, then register the purchase callback,
 * read the product list, restore owned purchases and start a purchase by product id. The
 * registered callback only sets the activity's result to RESULT_OK.
 */
package billing

import android.app.Activity

/**
 * The lifetime paywall's billing steps over [BillingManager]: connect, register the purchase
 * callback, list products, read owned purchases and start a purchase.
 */
class Utilities(private val activity: Activity) {

    private val billingManager = activity.getBillingClientWrapper()
    private var listener: (() -> Unit)? = null
    var productDetails: List<String> = emptyList()

    fun connectToBillingClient(onConnected: () -> Unit) = billingManager.connect(onConnected)

    /**
     * listener stays null until initializeBillingCallback runs, so this tells callers whether the
     * callback was registered.
     */
    fun isListenerNull() = listener == null

    /** Consumables are never consumed here: every product is a lasting purchase. */
    fun initializeBillingCallback(activity: Activity, handleConsumables: Boolean) {
        listener = { activity.setResult(Activity.RESULT_OK) }
        // Every call appends one more listener to the wrapper's list, so calling it twice
        // registers two.
        billingManager.purchaseListeners.add(listener!!)
    }

    fun queryProductDetails() {
        productDetails = billingManager.products
    }

    fun queryUserSubscription() = billingManager.restore()

    fun preparePurchase(productId: String) = billingManager.purchase(activity, productId)
}
