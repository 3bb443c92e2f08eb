/*
 * Wraps a BillingHelper from Koin for paywall screens and mirrors ownership into a stored pro
 * flag. connect() registers this object as a listener and runs its callback once billing is ready.
 * Billing events then restore the flag or notify purchaseListeners.
 */
package billing

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import com.vojtkovszky.billinghelper.BillingEvent
import com.vojtkovszky.billinghelper.BillingHelper
import com.vojtkovszky.billinghelper.BillingListener
import org.koin.android.ext.android.get
import store.PreferenceStore

/**
 * The paywalls' billing client: connects the BillingHelper set up in Koin, lists its products,
 * starts a purchase and sets the pro flag only when billing reports a completed purchase.
 */
open class BillingManager(context: Context, val billingHelper: BillingHelper) : BillingListener {

    private val tinyDB = PreferenceStore(context)
    /**
     * Only the latest connect() callback is kept, replacing any earlier one.
     */
    private var onConnected: (() -> Unit)? = null
    val purchaseListeners = ArrayList<() -> Unit>()

    /** Product ids the billing setup lists (one-time first, then subscriptions). */
    val products: List<String>
        get() = billingHelper.productNames

    fun connect(callback: () -> Unit) {
        billingHelper.addBillingListener(this)
        onConnected = callback
        // If billing is already ready the callback runs now; otherwise it runs later on
        // BILLING_CONNECTED.
        if (billingHelper.billingReady) callback()
        else billingHelper.initClientConnection(true, true)
    }

    fun purchase(activity: Activity, productId: String?) {
        // Null or unlisted ids start no purchase flow.
        if (productId != null && productId in products)
            billingHelper.launchPurchaseFlow(activity, productId)
    }

    /**
     * True if any listed product is owned; an empty product list gives false.
     */
    fun isPurchased(): Boolean = products.any { billingHelper.isPurchased(it) }

    /** Restore: a purchase billing reports as owned sets the pro flag. */
    fun restore() {
        // Only ever writes true; nothing here clears the flag.
        if (isPurchased()) tinyDB.putBoolean("IS UPGRADED PRO VERSION", true)
    }

    fun endConnection() {
        billingHelper.removeBillingListener(this)
        billingHelper.endClientConnection()
    }

    override fun onBillingEvent(event: BillingEvent, message: String?, responseCode: Int?) {
        when (event) {
            BillingEvent.BILLING_CONNECTED -> onConnected?.invoke()
            BillingEvent.QUERY_OWNED_PURCHASES_COMPLETE -> restore()
            // Listeners run only when some listed product then reads as purchased, after the flag
            // is stored.
            BillingEvent.PURCHASE_COMPLETE -> if (isPurchased()) {
                restore()
                purchaseListeners.forEach { it() }
            }
            else -> {}
        }
    }
}

/** The billing client of a screen, over the BillingHelper that Koin provides. */
fun ComponentCallbacks.getBillingClientWrapper(): BillingManager =
    BillingManager(this as Context, get<BillingHelper>())
