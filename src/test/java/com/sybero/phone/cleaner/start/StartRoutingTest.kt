/*
 * Each test sets chosen boolean flags in PreferenceStore, builds SplashScreenActivity with a given
 * intent, ends its navigation animation by hand and reads the class of the next started activity.
 * No flags leads to GettingStartedActivity. skipOnBoardingScreen alone leads to
 * PermissionActivity. With skipScanJunk as well and the sticky notification extra set to 3, the
 * route is QuickScanNewActivity.
 */
package com.sybero.phone.cleaner.start

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.animation2.NavigationAnimatorListener
import com.sybero.phone.cleaner.ui.activity.GettingStartedActivity
import com.sybero.phone.cleaner.ui.activity.PermissionActivity
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity as QuickScanActivity
import com.sybero.phone.cleaner.ui.activity.splash.SplashScreenActivity
import com.sybero.phone.cleaner.awaitMediaScan
import com.sybero.phone.cleaner.primaryStorageAndDeviceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PreferenceStore

/** The launcher splash routes by the first-run flags and by the notification extras. */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {
    @After
    fun stop() {
        // The splash started the media scan: the app stays up until it ends.
        awaitMediaScan()
        stopKoin()
    }

    private fun routeFrom(intent: Intent, vararg flags: String): String? {
        val store = PreferenceStore(ApplicationProvider.getApplicationContext<Context>())
        ApplicationProvider.getApplicationContext<Context>().primaryStorageAndDeviceId()
        // Only true values are written, so flags left out keep whatever the store returns for a
        // missing key.
        flags.forEach { store.putBoolean(it, true) }
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        // Routing happens when the navigation animation ends, so onAnimationEnd is called directly
        // with a fresh ValueAnimator instead of waiting for the real animation.
        NavigationAnimatorListener(splash, 1).onAnimationEnd(ValueAnimator())
        assertTrue(splash.isFinishing)
        // Returns null when nothing was started, so a missing route shows up as a failed
        // assertEquals rather than as an exception.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunOpensGettingStarted() {
        assertEquals(GettingStartedActivity::class.java.name, routeFrom(Intent()))
    }

    @Test
    fun afterOnboardingThePermissionScreenComesUntilTheFirstScan() {
        assertEquals(PermissionActivity::class.java.name, routeFrom(Intent(), "skipOnBoardingScreen"))
    }

    @Test
    fun stickyScanButtonOpensQuickScan() {
        // The notification extra is checked only after both first-run flags are set. Without them,
        // the first-run routes above would apply.
        val intent = Intent().putExtra("STICKY_NOTIFICATION_CATEGORY_3", 3)
        assertEquals(QuickScanActivity::class.java.name, routeFrom(intent, "skipOnBoardingScreen", "skipScanJunk"))
    }
}
