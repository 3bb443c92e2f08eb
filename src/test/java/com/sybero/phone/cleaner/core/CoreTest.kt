/*
 * Exercises small core helpers against a Robolectric application: the install-source check on an
 * activity, boolean storage in PreferenceStore, and AnalyticsTracker. installedBy rewrites the
 * installer the package manager records for this app before an activity is built, so
 * checkTamperedInstall reads it. The install tests show that the check both reports and acts. An
 * unrecognised installer returns true and leaves the activity finishing, while the Play Store
 * installer returns false and leaves it running.
 */
package com.sybero.phone.cleaner.core

import analytics.AnalyticsTracker
import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.helpers.AppUtils
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PreferenceStore

// A plain Application: the app class starts Koin, which stays started from one test to the next.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Sets both the initiating and the installing package to the same value.
     */
    private fun installedBy(installer: String?) {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, installer, installer)
    }

    @Test
    fun playStoreInstallPasses() {
        installedBy("com.android.vending")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(AppUtils.checkTamperedInstall(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun otherInstallerIsTamperedAndClosesTheScreen() {
        installedBy("com.example.sideloader")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(AppUtils.checkTamperedInstall(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun booleanPrefReadsWhatIsStored() {
        val store = PreferenceStore(app)
        assertFalse(store.getBoolean("IS UPGRADED PRO VERSION"))
        store.putBoolean("IS UPGRADED PRO VERSION", true)
        // A new PreferenceStore is used for each read, so the value comes from storage rather than
        // from the instance that wrote it.
        assertTrue(PreferenceStore(app).getBoolean("IS UPGRADED PRO VERSION"))
        store.putBoolean("IS UPGRADED PRO VERSION", false)
        assertFalse(PreferenceStore(app).getBoolean("IS UPGRADED PRO VERSION"))
    }

    @Test
    fun analyticsTrackerStartsMixpanel() {
        val tracker = AnalyticsTracker(app)
        tracker.track("TEST_EVENT", JSONObject().put("Description", "test"))
        // There is no assertion; the test passes when tracking an event and flushing throw
        // nothing.
        tracker.flush()
    }
}
