/*
 * Tests the billing wrapper against the app's billing module. The module is loaded into Koin, a
 * plain Activity is set up, and the wrapper is fetched from it, connected and asked to purchase.
 * The pro preference is checked before and after markPurchased. ActivityLifecycleManager.isProUser
 * is run at both points to show that it neither grants nor removes pro by itself.
 */
package com.sybero.phone.cleaner.refer

import android.app.Activity
import billing.ActivityLifecycleManager
import billing.getBillingClientWrapper
import com.vojtkovszky.billinghelper.BillingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import store.PreferenceStore

/** The billing setup of the app's Koin graph (koin/Appmodules.kt). */
val billingModule = module {
    // factory, so each lookup builds a new BillingHelper, unlike the single one in the paywall
    // test.
    factory {
        BillingHelper(androidContext(), listOf("lifetime"), listOf("annual", "monthly"), true, null, true, true, true, false, true, false, null)
    }
}

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @Before
    fun setUp() = loadKoinModules(billingModule)

    @After
    fun tearDown() = stopKoin()

    /**
     * Built when JUnit constructs the test instance, which happens before setUp loads the module.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun isPro() = PreferenceStore(activity).getBoolean("IS UPGRADED PRO VERSION")

    @Test
    fun aFreeUserStaysFreeAndACompletedPurchaseMakesThePro() {
        val billing = activity.getBillingClientWrapper()
        billing.connect {}
        // Products are listed with the one-time product first, then the subscriptions in their
        // declared order.
        assertEquals(listOf("lifetime", "annual", "monthly"), billing.products)
        billing.purchase(activity, "annual")
        // Requesting the annual plan and running the pro check must leave a free user free.
        ActivityLifecycleManager.isProUser(activity)
        assertFalse(isPro())
        billing.billingHelper.markPurchased("annual")
        assertTrue(isPro())
        // Once the purchase is marked, the pro check keeps the flag set.
        ActivityLifecycleManager.isProUser(activity)
        assertTrue(isPro())
    }
}
