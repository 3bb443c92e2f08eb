/*
 * Drives the review dialog from a bare activity through to the backend. The dialog's callback
 * hands the rating and comment to MainViewModel.submitUserReview, which posts them over RestClient
 * to a local BackendServer. A submit with no rating must leave the dialog open. After the fourth
 * star is picked and a comment typed, the rating and a done flag are in the default shared
 * preferences, and the server receives both values.
 */
package com.sybero.phone.cleaner.main

import android.app.Activity
import android.preference.PreferenceManager
import app.dialogs.BackPressHandler
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.viewmodels.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReviewDialogTest {
    private val server = BackendServer()

    @After
    fun stop() {
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
    }

    @Test
    fun submittedRatingIsStoredAndSentToTheBackend() {
        // Set before RestClient is created below, and cleared in stop so later tests do not reach
        // this server.
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // The app theme is applied before the dialog is built, so the dialog's views inflate under
        // it.
        activity.setTheme(R.style.Theme_CacheCleaner)
        val repository = RemoteRepositoryImpl(RestClient(activity))
        val viewModel = MainViewModel(SystemInfoUseCase(activity, repository), ReferralUseCase(repository))
        val dialog = BackPressHandler(activity) { rating, comment -> viewModel.submitUserReview("device-1", rating, comment) }

        dialog.show()
        dialog.binding.submitButton.performClick()
        assertTrue("no rating picked, nothing sent", dialog.isShowing)
        // The child at index 3 is the fourth star, which is stored and sent as a rating of 4.
        dialog.binding.ratingBar.getChildAt(3).performClick()
        dialog.binding.commentInput.setText("Cleans well")
        dialog.binding.submitButton.performClick()

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals(4, prefs.getInt("USER_RATING", 0))
        assertTrue(prefs.getBoolean("IS_REVIEW_DONE", false))
        // The click does not wait for the request, so the server is polled for up to 10 seconds
        // before the checks.
        val deadline = System.currentTimeMillis() + 10_000
        while (server.reviews.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(4, server.reviews.single().get("rating").asInt)
        assertEquals("Cleans well", server.reviews.single().get("comment").asString)
    }
}
