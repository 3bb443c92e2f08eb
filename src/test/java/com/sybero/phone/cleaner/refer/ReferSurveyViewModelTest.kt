/*
 * Tests MyReferralViewModel and SurveyViewModel against a local BackendServer through the real
 * RemoteRepositoryImpl and RestClient. The repository is built after the backend URL property
 * points at the server. Each view model call posts its result to LiveData, which await() collects
 * by draining the main looper. The server's recorded state (share counts, email, survey answers)
 * confirms what reached it.
 */
package com.sybero.phone.cleaner.refer

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.model.remote.QuestionListModel
import com.alnoto.domain.response.Response
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.viewmodels.MyReferralViewModel
import com.sybero.phone.cleaner.viewmodels.SurveyViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Waits on the main looper until the view model posts a value. */
fun <T> LiveData<T>.await(): T {
    // Returns at once if a value is already present, so a view model that already holds one result
    // hands that back instead of waiting for the next.
    val end = System.currentTimeMillis() + 10_000
    while (value == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // Throws if nothing was posted within 10 seconds.
    return value!!
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReferSurveyViewModelTest {
    /**
     * The server is given one survey question, "Email?".
     */
    private val server = BackendServer(listOf(QuestionListModel("Email?", "email", "you@host", arrayListOf())))
    private val repository = run {
        // The property is set before RestClient is constructed, and stop() clears it again.
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        RemoteRepositoryImpl(RestClient(ApplicationProvider.getApplicationContext<Context>()))
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
    }

    @Test
    fun referralDataComesFromTheServerAndThePromoIsClaimedOnlyWhenEarned() {
        server.referrals["dev"] = BackendServer.Referral("CODE7", shareCount = 9)
        val vm = MyReferralViewModel(ReferralUseCase(repository))
        vm.getReferralData("dev")
        val data = vm.getReferralLiveData.await().data!!
        assertEquals("CODE7" to 9, data.referral_code to data.share_count)
        vm.claimReward("dev", "a@b.c")
        // With 9 shares the claim comes back with code 201.
        assertEquals(201, vm.getPromoCodeLiveData.await().code)
        // Raises the count to 10 on the server.
        server.referrals["dev"]!!.shareCount = 10
        // A fresh view model is needed because await() would return the 201 response still held by
        // vm.
        val vm2 = MyReferralViewModel(ReferralUseCase(repository))
        vm2.claimReward("dev", "a@b.c")
        assertEquals(Response.Status.SUCCESS, vm2.getPromoCodeLiveData.await().status)
        // The successful claim stores the email on the server's referral record.
        assertEquals("a@b.c", server.referrals["dev"]!!.email)
    }

    @Test
    fun surveyQuestionsLoadAndAnswersReachTheServer() {
        val vm = SurveyViewModel(SurveyUseCase(repository))
        vm.getSurveyQuestions()
        assertEquals("Email?", vm.getSurveyLiveData.await().data!!.data!![0].question)
        vm.submitSurvey("""{"device_id":"d9","answers":["x@y.z"]}""")
        assertEquals(200, vm.submitSurveyLiveData.await().code)
        // The submitted JSON reaches the server, which records device_id d9.
        assertEquals("d9", server.surveyAnswers.single().get("device_id").asString)
    }
}
