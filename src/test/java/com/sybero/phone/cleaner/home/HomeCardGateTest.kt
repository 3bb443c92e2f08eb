/*
 * Checks that opening a home recommendation card with fileType "3" is gated. With no purchase and
 * no reward watched today, the home screen starts the purchase screen. Once today's date is stored
 * as the last reward date, it starts the file listing filtered by DUPLICATE.
 */
package com.sybero.phone.cleaner.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.sybero.phone.cleaner.awaitMediaScan
import com.sybero.phone.cleaner.primaryStorageAndDeviceId
import com.sybero.phone.cleaner.ui.activity.FileListingActivity
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PreferenceStore
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HomeCardGateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        // awaitMediaScan runs before stopKoin, so it finishes while Koin is still started.
        awaitMediaScan()
        stopKoin()
    }

    @Test
    fun aDuplicateImagesCardNeedsProOrARewardWatchedToday() {
        app.primaryStorageAndDeviceId()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        // Each call to nextStartedActivity removes one intent. This loop drains everything the
        // home screen launched during setup, leaving the queue empty for the card's launch.
        while (shadowOf(home).nextStartedActivity != null) Unit
        val card = ZalmeNiaDataModel(fileType = "3", fileList = arrayListOf())
        home.startRecommendedDetailScanner(card, true)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Stores today's date in the yyyy-MM-dd form that LocalDate.toString gives.
        PreferenceStore(app).putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().toString())
        home.startRecommendedDetailScanner(card, true)
        val listing = shadowOf(home).nextStartedActivity
        assertEquals(FileListingActivity::class.java.name, listing.component!!.className)
        assertEquals("DUPLICATE", listing.getStringExtra("fileManagerFilterBy"))
        // Takes the screen through the rest of its lifecycle before teardown.
        controller.pause().stop().destroy()
    }
}
