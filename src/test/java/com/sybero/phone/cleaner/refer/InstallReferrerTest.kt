/*
 * Checks how install referrers are handled when the home screen opens, with BackendServer as the
 * backend. The test points Setting.BACKEND_URL_PROPERTY at the server, installs an
 * InstallReferrerService with a referrer that carries no utm_content, and opens MainActivity
 * twice. Between the two openings it switches the referrer to one carrying a code. The referral's
 * shareCount staying at 0 shows that nothing was reported and that the referrer was not read
 * again.
 */
package com.sybero.phone.cleaner.refer

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alnoto.data.source.remote.settings.Setting
import com.sybero.phone.cleaner.awaitMediaScan
import com.sybero.phone.cleaner.primaryStorageAndDeviceId
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.server.InstallReferrerService
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.util.AppConstants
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InstallReferrerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = BackendServer()
    private val store = InstallReferrerService("utm_source=refer&utm_medium=share")

    @After
    fun stop() {
        // Waits for the media scan before the server is closed and the backend property cleared.
        awaitMediaScan()
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
        stopKoin()
    }

    private fun openHome() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Advances the main looper by 2 seconds of clock time (20 × 100 ms) while sleeping about 1
        // second in total, so background work started by the screen can post back.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        // Takes the activity through pause, stop and destroy so the next openHome starts a fresh
        // one.
        home.pause().stop().destroy()
    }

    @Test
    fun aReferralLinkWithoutACodeReportsNothingAndTheReferrerIsReadOncePerInstall() {
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        app.primaryStorageAndDeviceId()
        store.install(app)
        // Registers the code AB12 under "friend" and keeps a handle to it, so its shareCount can
        // be read after both openings.
        val friend = BackendServer.Referral("AB12").also { server.referrals["friend"] = it }
        openHome()
        // After the first opening, the REFERRAL_CHECK preference must be set.
        assertTrue(PreferenceStore(app).getBoolean(AppConstants.REFERRAL_CHECK))
        store.referrer = "utm_source=refer&utm_content=AB12"
        openHome()
        // Even though the second referrer names AB12, the count stays 0.
        assertEquals(0, friend.shareCount)
    }
}
