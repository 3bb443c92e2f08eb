/*
 * Shows the user's referral progress and offers ways to share a referral link. setupViews shows a
 * loading dialog, asks the view model for the user keyed by the device's ANDROID_ID, and reacts to
 * two LiveData streams: referralInfo fills the join count, progress bar and referralCode, while
 * loaderState shows or hides the loader. Every share button builds its message with
 * buildShareText, which reads referralCode at click time, so a share made before the data arrives
 * carries an empty code. The loaderShowing flag keeps the loader from being shown or hidden twice
 * in a row.
 */
package com.sybero.phone.cleaner.ui.activity

import A2.LoadingDialog
import E2.MyReferralViewModel
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import kotlin.LazyThreadSafetyMode
import p2.BaseActivity
import q2.ReferralBinding

class MyReferralActivity : BaseActivity<ReferralBinding>() {

    private val viewModel: MyReferralViewModel by lazy(LazyThreadSafetyMode.NONE) {
        MyReferralViewModel()
    }

    override val bindingInflater: (LayoutInflater) -> ReferralBinding = ReferralBinding::inflate

    override fun handleBack() {
        if (isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Empty until referralInfo delivers a value; read by buildShareText and by the email subject.
     */
    private var referralCode: String = ""
    /**
     * Records whether the loader should be visible, so a repeated Loading or Loaded state is
     * ignored.
     */
    private var loaderShowing = false
    private lateinit var customerLoader: Dialog

    override fun setupViews() {
        customerLoader = LoadingDialog(this, R.style.CustomDialogStyle)
        if (customerLoader.isShowing) {
            customerLoader.cancel()
        }
        customerLoader.show()
        // Set here so that a first Loading state from loaderState does not open the loader again.
        loaderShowing = true

        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Results of fetchUser arrive through the two observers registered below.
        viewModel.fetchUser(androidId)

        viewModel.referralInfo.observe(this) { event ->
            referralCode = event?.data?.get("referralCode") ?: ""
            // A missing or non-numeric count becomes 0.
            val totalJoins = event?.data?.get("totalJoins")?.toIntOrNull()
                ?: 0

            // Show the total number of joins
            binding.tvTotalJoins.text = totalJoins.toString()

            // Each join adds 20 to the progress
            val targetProgress = totalJoins * 20
            // For example 3 joins give 60 and 5 joins give 100.
            binding.progressReferral.progress = targetProgress

        }

        viewModel.loaderState.observe(this) { loadingSate ->
            when (loadingSate.loadingState) {
                is LoadingState.Loading -> {
                    if (loaderShowing) return@observe
                    loaderShowing = true
                    if (customerLoader.isShowing) {
                        customerLoader.cancel()
                    }
                    customerLoader.show()
                }

                is LoadingState.Loaded -> {
                    if (!loaderShowing) return@observe
                    loaderShowing = false
                    if (customerLoader.isShowing) {
                        customerLoader.cancel()
                    }
                }
            }
        }

        // Share referral link
        binding.btnShareLink.setOnClickListener {
            shareReferralLink()
        }

        // Facebook
        binding.btnFacebook.setOnClickListener {
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.FACEBOOK,
                message = buildShareText()
            )
        }

        // WhatsApp
        binding.btnWhatsApp.setOnClickListener {
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.WHATSAPP,
                message = buildShareText()
            )

        }

        // Instagram
        binding.btnInstagram.setOnClickListener {
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.INSTAGRAM,
                message = buildShareText()
            )
        }

        // X (Twitter)
        binding.btnX.setOnClickListener {
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.X,
                message = buildShareText()
            )
        }

        // SMS
        binding.btnSms.setOnClickListener {
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.SMS,
                message = buildShareText()
            )
        }

        // Email
        binding.btnEmail.setOnClickListener {
            // The string resource is formatted with packageName, and then its {code} placeholder
            // is replaced with the current referralCode.
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.EMAIL,
                // Subject includes the package name and the referral code
                subject = getString(R.string.receive_10_from_app, packageName).replace("{code}", referralCode),
                message = buildShareText()
            )
        }

        // More Options
        binding.btnMoreOptions.setOnClickListener {
            ShareHelper.shareTo(
                context = this@MyReferralActivity,
                platform = ShareHelper.Platform.MORE_OPTIONS,
                message = buildShareText()
            )
        }
    }
    private fun shareReferralLink() {
        // The same text is copied to the clipboard and also sent as plain text through the system
        // chooser.
        val text = buildShareText()

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("user_info", text)
        clipboard.setPrimaryClip(clip)

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }

        val chooser = Intent.createChooser(intent, "Share via")
        startActivity(chooser)
    }

    fun buildShareText(): String {
        val code = referralCode
        val storeUrl = "https://play.google.com/store/apps/details?id=$packageName"
        // The referrer value is percent-encoded so that its utm_source and utm_content pairs
        // travel as one query parameter; with code ABC it decodes to
        // utm_source=refer&utm_content=ABC.
        val referrerUrl = "$storeUrl&referrer=utm_source%3Drefer%26utm_content%3D$code"

        val bodyText = getString(R.string.use_my_code)
        // The message is the localized body line, a newline, then the store link.
        return "$bodyText\n$referrerUrl"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a loader that is still showing so its window does not outlive the activity.
        if (customerLoader.isShowing) {
            customerLoader.cancel()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
