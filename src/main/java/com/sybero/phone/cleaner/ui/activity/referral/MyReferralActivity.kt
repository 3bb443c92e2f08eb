package com.sybero.phone.cleaner.ui.activity.referral

import android.annotation.SuppressLint
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.animation2.LoadingDialog
import app.zalmenia.LiveDataObserver
import app.helpers.AppUtils
import app.referral.ReferralBindingFactory
import app.referral.ReferralResponseHandler
import app.referral.ReferralShareClickListener
import app.ui.binding.ReferralBinding
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import referral.promo.ReferralViewModel

/**
 * Referral screen: fetches this device's referral code, shows a loader until it arrives, and
 * offers share targets for the invite link.
 */
class MyReferralActivity : BaseActivity<ReferralBinding>() {
    lateinit var customerLoader: LoadingDialog
    private val viewModel: ReferralViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            ReferralViewModel.Factory(application)
        )[ReferralViewModel::class.java]
    }

    override fun bindingFactory() = ReferralBindingFactory.INSTANCE
    /**
     * Empty until the response handler stores a code; until then the share link ends with an empty
     * utm_content.
     */
    var referralDone = false
    var referralCode = ""

    @SuppressLint("HardwareIds")
    override fun initViews() {
        // The dialog must be created before onDestroy runs, since onDestroy reads it and a
        // lateinit read before assignment throws.
        customerLoader = LoadingDialog(
            this, R.style.NormalProgress
        )
        if (customerLoader.isShowing)
            customerLoader.cancel()
        // Content stays hidden until the referral response observer swaps in the loaded state.
        binding.layoutLoading.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.layoutContent.visibility = View.GONE
        binding.layoutCode.visibility = View.GONE
        // The device's ANDROID_ID is used as the key for the referral code lookup.
        val androidID = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The fetch starts before the observers attach; LiveData still delivers the latest value
        // once they observe.
        viewModel.fetchReferralCode(androidID)
        viewModel.referralResponse.observe(
            this, LiveDataObserver(
                10, ReferralResponseHandler(
                    this, 0
                )
            )
        )
        viewModel.rewardStatus.observe(
            this, LiveDataObserver(
                10, ReferralResponseHandler(
                    this, 1
                )
            )
        )
        AppUtils.checkTamperedInstall(this)
        binding.ivBack.setOnClickListener(
            ReferralShareClickListener(
                this,
                0
            )
        )
        binding.btnInvite.setOnClickListener(ReferralShareClickListener(
            this,
            1
        ))
        binding.btnShareWhatsApp.setOnClickListener(
            ReferralShareClickListener(
                this,
                2
            )
        )
        binding.btnShareFacebook.setOnClickListener(
            ReferralShareClickListener(
                this,
                3
            )
        )
        binding.btnShareTelegram.setOnClickListener(
            ReferralShareClickListener(
                this,
                4
            )
        )
        binding.btnShareMessage.setOnClickListener(
            ReferralShareClickListener(
                this,
                5
            )
        )
        binding.btnShareMore.setOnClickListener(
            ReferralShareClickListener(
                this,
                6
            )
        )
        binding.btnCopyLink.setOnClickListener(
            ReferralShareClickListener(
                this,
                7
            )
        )
    }

    override fun handleBack() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else finish()
    }

    /**
     * Cancels the loader if still visible so the dialog does not outlive the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (customerLoader.isShowing)
            customerLoader.cancel()
    }
    /**
     * Builds the store link with the referrer parameter percent-encoded, so the utm_source and
     * utm_content pairs stay inside one referrer value.
     */
    fun getShareMessage() =
        "${getString(R.string.referral_share_message)}\n" +
                "https://play.google.com/store/apps/details?id=${packageName}&" +
                "referrer=utm_source%3Drefer%26utm_content%3D${referralCode}"
}
