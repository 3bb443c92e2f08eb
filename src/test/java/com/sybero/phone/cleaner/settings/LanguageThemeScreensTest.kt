/*
 * Drives the language and theme pickers under Robolectric and reads their results from the default
 * shared preferences. The language test picks row 1 and applies it, then checks the stored code
 * and the restart intent into MainActivity. It builds the home screen from that intent to check
 * its locale and a translated string, and finally applies a second picker with no row tapped. The
 * theme tests pick accent row 1. Without a purchase, applying opens PurchaseActivity and stores
 * nothing. After a purchase recorded through BillingManager, the accent, dark mode and night mode
 * are stored and MainActivity is started. Teardown waits for the media scan, stops Koin and
 * restores the locale.
 */
package com.sybero.phone.cleaner.settings

import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.selectlanguage.SelectLanguageActivity
import com.sybero.phone.cleaner.ui.activity.selecttheme.SelectThemeActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import analytics.AnalyticsTracker
import billing.BillingManager
import com.vojtkovszky.billinghelper.BillingHelper
import com.sybero.phone.cleaner.awaitMediaScan
import com.sybero.phone.cleaner.primaryStorageAndDeviceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageThemeScreensTest {
    /**
     * Read when the test instance is created, before any test body runs, so teardown can put the
     * JVM default locale back after a language change.
     */
    private val defaultLocale = Locale.getDefault()
    /**
     * A getter, not a stored value: each read fetches the default preferences of the current
     * test's application context.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())

    @Before
    fun koin() = loadKoinModules(module {
        factory { BaseViewModel() }
        factory { AnalyticsTracker(ApplicationProvider.getApplicationContext()) }
    })

    @After
    fun stopApp() {
        // Awaited first, so no scan work is still going when Koin is stopped on the next line.
        awaitMediaScan()
        stopKoin()
        Locale.setDefault(defaultLocale)
    }

    /**
     * Idles the main looper first so the list's rows exist. The position is an adapter position,
     * and the click goes to the row's item view itself.
     */
    private fun clickRow(list: RecyclerView, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun chosenLanguageIsStoredAndHomeComesUpInIt() {
        ApplicationProvider.getApplicationContext<android.content.Context>().primaryStorageAndDeviceId()
        val screen = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        clickRow(screen.findViewById(R.id.rvLanguages), 1) // German
        screen.findViewById<android.view.View>(R.id.cvChangeLanguage).performClick()
        // Applying stores the picked row's language code under SELECTED_LANGUAGE.
        assertEquals("de", prefs.getString("SELECTED_LANGUAGE", ""))
        // nextStartedActivity takes the earliest intent the picker started. That same intent is
        // used to build the home screen below, so any extras it carries are kept.
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        val home = controller.get()
        // The home activity's configuration locale shows that the stored code took effect, and the
        // string check shows the German resources are the ones loaded.
        assertEquals("de", home.resources.configuration.locales[0].language)
        assertEquals("Was entfernt der Cleaner?", home.getString(R.string.faqsTitle00))
        // Closed before the test ends, so home's background work stops with it.
        controller.pause().stop().destroy()
        // Apply with no row tapped keeps the stored language and only closes the screen.
        val again = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        again.findViewById<android.view.View>(R.id.cvChangeLanguage).performClick()
        assertEquals("de", prefs.getString("SELECTED_LANGUAGE", ""))
        // isFinishing is true once finish() has been called on the picker.
        assertTrue(again.isFinishing)
    }

    @Test
    fun freeUserPickingAnAccentGetsThePaywall() {
        val screen = Robolectric.buildActivity(SelectThemeActivity::class.java).setup().get()
        clickRow(screen.findViewById(R.id.rvThemeColor), 1) // THEME_TYPE_RED
        screen.findViewById<android.view.View>(R.id.btnApplyTheme).performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Nothing is written under APP_THEME_STYLE when the paywall opens instead.
        assertEquals("", prefs.getString("APP_THEME_STYLE", ""))
    }

    @Test
    fun proUserGetsTheAccentAndModeApplied() {
        // Pro only through a completed purchase (the billing stand-in's test call).
        val billing = BillingHelper(ApplicationProvider.getApplicationContext(), listOf("lifetime"), listOf("annual", "monthly"))
        // Connected before the purchase is marked. The empty callback means the test does not wait
        // on the connection.
        BillingManager(ApplicationProvider.getApplicationContext(), billing).connect {}
        billing.markPurchased("monthly")
        assertEquals(true, prefs.getBoolean("IS UPGRADED PRO VERSION", false))
        val screen = Robolectric.buildActivity(SelectThemeActivity::class.java).setup().get()
        clickRow(screen.findViewById(R.id.rvThemeColor), 1)
        // With dark chosen as well as the red accent, applying stores both keys and sets
        // AppCompat's default night mode.
        screen.findViewById<android.view.View>(R.id.rbDark).performClick()
        screen.findViewById<android.view.View>(R.id.btnApplyTheme).performClick()
        assertEquals("THEME_TYPE_RED", prefs.getString("APP_THEME_STYLE", ""))
        assertEquals("THEME_DARK", prefs.getString("APP_THEME", ""))
        // AppCompat's default night mode is static, process-wide state, so it stays at
        // MODE_NIGHT_YES for any later test in the same process.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
