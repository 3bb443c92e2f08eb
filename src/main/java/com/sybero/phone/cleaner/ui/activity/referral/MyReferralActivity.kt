/*
 * Shows the user's referral details and share options. initViews shows a loading dialog, asks the
 * view model for referral data keyed by the device's ANDROID_ID, and routes the referral and
 * promo-code LiveData to ReferralResponseHandler with codes 0 and 1. Each button goes to
 * ReferralShareClickListener with its own code from 0 to 7. shareMessage joins the share text with
 * a store link carrying referralCode, and onDestroy cancels the loader if it is still showing.
 */
package com.sybero.phone.cleaner.ui.activity.referral

import android.annotation.SuppressLint
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import app.animation2.LoadingDialog
import app.helpers.AppUtils
import app.referral.ReferralResponseHandler
import app.referral.ReferralShareClickListener
import com.sybero.phone.cleaner.databinding.ActivityMyReferralBinding
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.viewmodels.MyReferralViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyReferralActivity : BaseActivity<ActivityMyReferralBinding>() {
    companion object {
        const val REQUEST_CODE = 0
    }

    lateinit var customerLoader: LoadingDialog
    /**
     * Koin resolves the view model lazily on first access, scoped to this activity.
     */
    val viewModel: MyReferralViewModel by viewModel()

    override val bindingFactory: (LayoutInflater) -> ActivityMyReferralBinding = ActivityMyReferralBinding::inflate
    var referralDone = false
    /**
     * Read fresh by shareMessage each time, so a code set after loading appears in later shares.
     */
    var referralCode = ""

    /**
     * Suppresses the lint warning for reading the hardware-tied ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    override fun initViews() {
        customerLoader = LoadingDialog(
            this, R.style.NormalProgress
        )
        if (customerLoader.isShowing)
            customerLoader.cancel()
        customerLoader.show()
        // On Android 8 and later ANDROID_ID differs per app signing key and user; it is passed as
        // the lookup key for the referral data.
        val androidID = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The request goes out before the observers attach; LiveData hands an already-set value to
        // a new observer, so a fast response is not missed.
        viewModel.getReferralData(androidID)
        viewModel.getReferralLiveData.observe(
            this, Observer(ReferralResponseHandler(
                    this, 0
                )
            )
        )
        viewModel.getPromoCodeLiveData.observe(
            this, Observer(ReferralResponseHandler(
                    this, 1
                )
            )
        )
        AppUtils.checkTamperedInstall(this)
        binding.btnBack.setOnClickListener(
            ReferralShareClickListener(
                this,
                0
            )
        )
        binding.tvCopyLink.setOnClickListener(ReferralShareClickListener(
            this,
            1
        ))
        binding.ivInstagram.setOnClickListener(
            ReferralShareClickListener(
                this,
                2
            )
        )
        binding.ivWhatsapp.setOnClickListener(
            ReferralShareClickListener(
                this,
                3
            )
        )
        binding.ivSnapChat.setOnClickListener(
            ReferralShareClickListener(
                this,
                4
            )
        )
        binding.ivFacebook.setOnClickListener(
            ReferralShareClickListener(
                this,
                5
            )
        )
        binding.ivMore.setOnClickListener(
            ReferralShareClickListener(
                this,
                6
            )
        )
        binding.btnClaimReward.setOnClickListener(
            ReferralShareClickListener(
                this,
                7
            )
        )
    }

    /**
     * Same task-root rule as the quick-scan screen: home is opened first when nothing sits beneath
     * this one.
     */
    override fun handleBack() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else finish()
    }

    /**
     * A dialog still showing when its activity is destroyed leaks its window, so it is cancelled
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (customerLoader.isShowing)
            customerLoader.cancel()
    }
    /**
     * A getter, so the message is rebuilt on each read; %3D and %26 are the percent-encoded = and
     * &, keeping the utm pair inside the one referrer parameter.
     */
    val shareMessage: String get() =
        "${getString(R.string.referral_share_message)}\n" +
                "https://play.google.com/store/apps/details?id=${packageName}&" +
                "referrer=utm_source%3Drefer%26utm_content%3D${referralCode}"
}
