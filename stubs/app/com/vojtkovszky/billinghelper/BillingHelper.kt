// Stand-in for the billing-helper library (com.vojtkovszky:billing-helper over Google Play Billing,
// neither served from Maven Central): it lists the products it is given and answers unpaid. No
// purchase flow completes here; only a test's own call to markPurchased marks a product bought.
package com.vojtkovszky.billinghelper

import android.app.Activity
import android.content.Context

enum class BillingEvent {
    BILLING_CONNECTED,
    BILLING_CONNECTION_FAILED,
    BILLING_DISCONNECTED,
    QUERY_PRODUCT_DETAILS_COMPLETE,
    QUERY_OWNED_PURCHASES_COMPLETE,
    PURCHASE_COMPLETE,
    PURCHASE_FAILED,
    PURCHASE_CANCELLED
}

fun interface BillingListener {
    fun onBillingEvent(event: BillingEvent, message: String?, responseCode: Int?)
}

class BillingHelper(
    context: Context,
    private val productInAppPurchases: List<String>?,
    private val productSubscriptions: List<String>?,
    startConnectionImmediately: Boolean = true,
    val key: String? = null,
    var querySkuDetailsOnConnected: Boolean = true,
    var queryOwnedPurchasesOnConnected: Boolean = true,
    var autoAcknowledgePurchases: Boolean = true,
    var autoConsumePurchases: Boolean = false,
    var enableLogging: Boolean = false,
    val enablePendingPrepaidPlans: Boolean = false,
    billingListener: BillingListener? = null
) {
    val listeners = ArrayList<BillingListener>()
    private val purchased = HashSet<String>()

    /** True once connected; the stand-in connects at once. */
    var billingReady = false
        private set

    /** Every product the helper was given, in-app first. */
    val productNames: List<String>
        get() = productInAppPurchases.orEmpty() + productSubscriptions.orEmpty()

    init {
        billingListener?.let { listeners.add(it) }
        if (startConnectionImmediately) initClientConnection(querySkuDetailsOnConnected, queryOwnedPurchasesOnConnected)
    }

    fun addBillingListener(listener: BillingListener) { listeners.add(listener) }

    fun removeBillingListener(listener: BillingListener) { listeners.remove(listener) }

    /**
     * Fires the connect and query-complete events at once, on the calling thread, without querying
     * anything; the library's Play Billing connection reports back later on a callback. From the
     * constructor, only the listener passed in hears them.
     */
    fun initClientConnection(queryForProductDetailsOnConnected: Boolean, queryForOwnedPurchasesOnConnected: Boolean) {
        billingReady = true
        invokeListener(BillingEvent.BILLING_CONNECTED, null, 0)
        if (queryForProductDetailsOnConnected) invokeListener(BillingEvent.QUERY_PRODUCT_DETAILS_COMPLETE, null, 0)
        if (queryForOwnedPurchasesOnConnected) invokeListener(BillingEvent.QUERY_OWNED_PURCHASES_COMPLETE, null, 0)
    }

    fun endClientConnection() {
        billingReady = false
        invokeListener(BillingEvent.BILLING_DISCONNECTED, null, null)
    }

    fun isPurchased(productName: String): Boolean = productName in purchased

    /** Answers unpaid: the flow is reported cancelled and nothing is bought. */
    fun launchPurchaseFlow(activity: Activity, productName: String) {
        // Gives code 1, Play Billing's USER_CANCELED; the library instead opens Google Play's
        // purchase screen.
        invokeListener(BillingEvent.PURCHASE_CANCELLED, "Billing is not available in this build: $productName", 1)
    }

    /** For tests only: marks a listed product bought and reports the purchase as complete. */
    fun markPurchased(productName: String) {
        require(productName in productNames) { "Unknown product $productName" }
        purchased.add(productName)
        invokeListener(BillingEvent.PURCHASE_COMPLETE, productName, 0)
    }

    private fun invokeListener(event: BillingEvent, message: String?, responseCode: Int?) {
        for (listener in ArrayList(listeners)) listener.onBillingEvent(event, message, responseCode)
    }
}
