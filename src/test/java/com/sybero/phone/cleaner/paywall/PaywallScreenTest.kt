/*
 * Tests the paywall screens and the reward offer under Robolectric against one shared
 * BillingHelper. setUp registers that helper in Koin and records the message of every
 * PURCHASE_CANCELLED event in asked. The tests read which product a button requested from the end
 * of each recorded message. isPro() reads the preference that marks the user as pro, so each test
 * can check that requesting a purchase alone never sets it and that only markPurchased does.
 */
package com.sybero.phone.cleaner.paywall

import analytics.AnalyticsTracker
import android.os.Looper
import android.view.View
import app.dialogs.RewardAdDialog
import app.guide.ZalmeNiaCategory
import app.helpers.RewardAdLoader
import app.zalmenia.FilterSelectionHandler
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import com.sybero.phone.cleaner.ui.activity.FileListingActivity
import com.sybero.phone.cleaner.ui.activity.LifetimeAccessActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.vojtkovszky.billinghelper.BillingEvent
import com.vojtkovszky.billinghelper.BillingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import store.PreferenceStore
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PaywallScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val asked = ArrayList<String?>()
    private lateinit var billing: BillingHelper

    @Before
    fun setUp() {
        // Records com.android.vending as the installer and initiating installer of the app's
        // package.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // One helper for the whole test (the app's graph makes one per screen) so the test can complete a purchase.
        loadKoinModules(module {
            single { BillingHelper(androidContext(), listOf("lifetime"), listOf("annual", "monthly"), true, null, true, true, true, false, true, false, null) }
        })
        billing = GlobalContext.get().get()
        // Every purchase request the screens make in this environment arrives as a cancelled
        // event; its message is kept, in order, for the assertions.
        billing.addBillingListener { event, message, _ -> if (event == BillingEvent.PURCHASE_CANCELLED) asked.add(message) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Reads the "IS UPGRADED PRO VERSION" flag from PreferenceStore.
     */
    private fun isPro() = PreferenceStore(app).getBoolean("IS UPGRADED PRO VERSION")

    @Test
    fun subscriptionPaywallListsThePlansAndOnlyACompletedPurchaseMakesThePro() {
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // Both plan cards must be enabled once the screen is set up.
        assertTrue(activity.binding.cvMonthly.isEnabled && activity.binding.cvYearly.isEnabled)
        activity.binding.cvMonthly.performClick()
        activity.binding.btnContinue.performClick()
        // Selecting monthly and pressing continue makes exactly one request, and it is for the
        // monthly product.
        assertTrue(asked.single()!!.endsWith("monthly"))
        assertFalse(isPro())
        // Only completing the purchase through the shared helper sets the pro flag.
        billing.markPurchased("monthly")
        assertTrue(isPro())
    }

    @Test
    fun lifetimePaywallAsksForTheListedProductAndAFreeUserStaysFree() {
        val activity = Robolectric.buildActivity(LifetimeAccessActivity::class.java).setup().get()
        // Order matters: the purchase button asks for lifetime first, then the offer card asks for
        // monthly.
        activity.binding.btnPurchase.performClick()
        activity.binding.cvOffer.performClick()
        assertEquals(2, asked.size)
        assertTrue(asked[0]!!.endsWith("lifetime") && asked[1]!!.endsWith("monthly"))
        assertFalse(isPro())
    }

    @Test
    fun rewardOfferWithAnAdThatNeverLoadsGrantsNoRewardPass() {
        // Registers the reward ad loader and the analytics tracker that this test's dialogs need.
        loadKoinModules(module {
            single { RewardAdLoader() }
            single { AnalyticsTracker(androidContext()) }
        })
        val activity = Robolectric.buildActivity(LifetimeAccessActivity::class.java).setup().get()
        val offer = RewardAdDialog(activity, activity).apply { show() }
        // Pressing the first button replaces the offer dialog with a loading dialog; draining the
        // looper lets its state settle.
        offer.binding!!.firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The loading dialog turns into the try-again state; no reward, so no pass.
        val loading = ShadowDialog.getLatestDialog() as RewardAdDialog
        assertTrue(loading !== offer && loading.isShowing && loading.binding!!.firstGroup.visibility == View.VISIBLE)
        assertEquals("", PreferenceStore(app).getString("LAST_REWARD_AD_WATCHED_DATE"))
    }

    @Test
    fun aRewardWatchedTodayOpensTheGuidesDuplicatesWithoutThePaywall() {
        val guide = Robolectric.buildActivity(ZalmeNiaNewActivity::class.java).setup().get()
        val duplicates = ZalmeNiaDataNewModel(ZalmeNiaCategory.DUPLICATE_IMAGES, fileList = emptyList())
        // Stored as an ISO LocalDate string; yesterday's date must still send the user to
        // PurchaseActivity.
        PreferenceStore(app).putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().minusDays(1).toString())
        FilterSelectionHandler(guide, 0).invoke(0, duplicates, false)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        // With today's date, the same call opens FileListingActivity filtered by "DUPLICATE" and
        // skips the paywall, while the pro flag stays unset.
        PreferenceStore(app).putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().toString())
        FilterSelectionHandler(guide, 0).invoke(0, duplicates, false)
        val listing = shadowOf(guide).nextStartedActivity
        assertEquals(FileListingActivity::class.java.name, listing.component!!.className)
        assertEquals("DUPLICATE", listing.getStringExtra("fileManagerFilterBy"))
        assertFalse(isPro())
    }
}
