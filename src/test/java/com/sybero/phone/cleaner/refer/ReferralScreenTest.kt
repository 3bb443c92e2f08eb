/*
 * Drives MyReferralActivity against a local BackendServer. setUp points the backend URL at the
 * server, sets ANDROID_ID to dev1 to match the server's referral key, and registers a
 * MyReferralViewModel in Koin. open() builds the activity and waits until it has loaded a referral
 * code. The tests seed server.referrals["dev1"], then check the shown code and count, the share
 * intent, a count raised by a submitted referral, and a reward claim that sends the entered email.
 */
package com.sybero.phone.cleaner.refer

import android.content.Intent
import android.provider.Settings
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.model.AddReferralRequest
import com.google.gson.Gson
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.sybero.phone.cleaner.ui.dialog.CustomizableDialog
import com.sybero.phone.cleaner.viewmodels.MyReferralViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReferralScreenTest {
    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * lazy, so RestClient is built only on first use, after setUp has set the backend URL.
     */
    private val useCase by lazy { ReferralUseCase(RemoteRepositoryImpl(RestClient(app))) }

    @Before
    fun setUp() {
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // dev1 matches the key the tests use in server.referrals.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev1")
        loadKoinModules(module { viewModel { MyReferralViewModel(ReferralUseCase(RemoteRepositoryImpl(RestClient(androidContext())))) } })
    }

    @After
    fun stop() {
        // Koin is stopped before the server is closed and the URL property cleared.
        stopKoin()
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
    }

    private fun open(): MyReferralActivity {
        val activity = Robolectric.buildActivity(MyReferralActivity::class.java).setup().get()
        // Uses awaitMain to wait until the activity holds a non-empty referral code, meaning the
        // server's data has loaded.
        awaitMain { activity.referralCode.isNotEmpty() }
        return activity
    }

    @Test
    fun codeAndCountComeFromTheServerAndAShareRaisesTheCount() {
        server.referrals["dev1"] = BackendServer.Referral("CODE7", shareCount = 3)
        var activity = open()
        assertEquals("CODE7", activity.binding.tvReferralCode.text.toString())
        assertEquals("3", activity.binding.tvShareCount.text.toString())
        activity.binding.ivWhatsapp.performClick()
        val sent = shadowOf(activity).nextStartedActivity
        // The share button's intent targets the com.whatsapp package.
        assertEquals("com.whatsapp", sent.`package`)
        // The link ends with utm_content%3DCODE7, which is utm_content=CODE7 URL-encoded.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("utm_content%3DCODE7"))
        // Submits a referral for CODE7 directly through the use case, as a friend's install would.
        runBlocking { useCase.submitReferral(Gson().toJson(AddReferralRequest("friend", "CODE7"))) }
        // Reopening reloads from the server, where the count has risen from 3 to 4.
        activity = open()
        assertEquals("4", activity.binding.tvShareCount.text.toString())
    }

    @Test
    fun theEarnedRewardIsClaimedWithTheEmail() {
        server.referrals["dev1"] = BackendServer.Referral("CODE8", shareCount = 10)
        val activity = open()
        // With 10 shares the claim button is enabled.
        assertTrue(activity.binding.btnClaimReward.isEnabled)
        activity.binding.btnClaimReward.performClick()
        val dialog = ShadowDialog.getLatestDialog() as CustomizableDialog
        dialog.binding.etInputField.setText("me@example.com")
        dialog.binding.btnOk.performClick()
        // Waits via awaitMain until the server marks the reward as redeemed, then checks that it
        // stored the entered email.
        awaitMain { server.referrals["dev1"]!!.rewardRedeem }
        assertEquals("me@example.com", server.referrals["dev1"]!!.email)
    }
}
