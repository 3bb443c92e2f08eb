/*
 * Runs the referral, survey and device-info use cases over a real RestClient against a local
 * BackendServer, then checks both the responses and what the server recorded. The backend address
 * is passed in a system property. It is set before the client is built and cleared after each
 * test, when the server is closed. The referral test walks the reward path. No promo code is given
 * before any shares. Then come ten shares by distinct devices using the referrer's code. Finally a
 * promo request succeeds and marks the reward as redeemed.
 */
package com.sybero.phone.cleaner.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.alnoto.domain.model.AddReferralRequest
import com.alnoto.domain.model.remote.QuestionListModel
import com.alnoto.domain.response.Response
import com.google.gson.Gson
import com.sybero.phone.cleaner.server.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteUseCasesTest {
    /**
     * The server is seeded with one single-selection question whose options, Good and Bad, are
     * read back in the survey test.
     */
    private val server = BackendServer(listOf(QuestionListModel("How do you like it?", "singleSelection", "", arrayListOf("Good", "Bad"))))
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val repository = run {
        // The property is set inside the initializer, before RestClient is constructed, so the
        // repository is built after the address is in place.
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        RemoteRepositoryImpl(RestClient(context))
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
    }

    @Test
    fun referralSharesAreCountedAndUnlockThePromoCode() = runBlocking {
        val referral = ReferralUseCase(repository)
        val code = referral.getReferralData("referrer").data!!.data!!.referral_code!!
        // With no shares yet, the promo request comes back with status error.
        assertEquals("error", referral.getPromoCode("""{"device_id":"referrer","email":"a@b.c"}""").data!!.status)
        // Each share uses a different device id, friend0 to friend9, together with the code read
        // above.
        repeat(10) { referral.submitReferral(Gson().toJson(AddReferralRequest("friend$it", code))) }
        assertEquals(10, referral.getReferralData("referrer").data!!.data!!.share_count)
        val promo = referral.getPromoCode("""{"device_id":"referrer","email":"a@b.c"}""").data!!
        assertEquals("success", promo.status)
        assertEquals(true, referral.getReferralData("referrer").data!!.data!!.reward_redeem)
    }

    @Test
    fun surveyQuestionsComeFromTheServerAndAnswersReachIt() = runBlocking {
        val survey = SurveyUseCase(repository)
        val questions = survey.getSurveyQuestions()
        assertEquals(Response.Status.SUCCESS, questions.status)
        assertEquals(listOf("Good", "Bad"), questions.data!!.data!![0].options)
        assertEquals("success", survey.submitSurvey("""{"device_id":"d1","answers":["Good"]}""").data!!.status)
        // The answer posted by the use case reaches the server with its device id.
        assertEquals("d1", server.surveyAnswers.single().get("device_id").asString)
    }

    @Test
    fun deviceInfoIsPosted() = runBlocking {
        SystemInfoUseCase(context, repository).createAndUpdateDeviceInfo("""{"device_id":"d2","app_version":"77, 8.6"}""")
        // server.devices is keyed by device_id, and app_version arrives unchanged.
        assertEquals("77, 8.6", server.devices["d2"]!!.get("app_version").asString)
    }
}
