/*
 * Shows the paid-upgrade screen. Once the billing client connects, a coroutine on the main thread
 * installs the purchase callback if none is set. It then loads product details for non-pro users
 * or checks the existing subscription for pro users. The offer card and purchase button start
 * "monthly" and "lifetime" purchases, while a tap on either price text re-checks the subscription.
 * Leaving the screen returns RESULT_OK.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker

import billing.Utilities

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.ui.common.BaseActivity
import app.helpers.AppUtils

import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import com.sybero.phone.cleaner.databinding.ActivityLifetimeAccessBinding

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class LifetimeAccessActivity : BaseActivity<ActivityLifetimeAccessBinding>() {

    private val helper: Utilities by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Utilities(this@LifetimeAccessActivity)
    }

    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker(applicationContext)
    }

    override val bindingFactory: (LayoutInflater) -> ActivityLifetimeAccessBinding =
        ActivityLifetimeAccessBinding::inflate

    override fun handleBack() {
        setResult(RESULT_OK)
        // When this is the only activity in its task, MainActivity is opened first so that closing
        // does not leave the app.
        if (isTaskRoot) {
            startActivity(Intent(this@LifetimeAccessActivity, MainActivity::class.java))
        }
        finish()
    }

    override fun initViews() {

        binding.tvAmount.paintFlags =
            binding.tvAmount.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvOffer.paintFlags =
            binding.tvAmount.paintFlags or Paint.UNDERLINE_TEXT_FLAG


        // The close button is made visible only when the extra FROM_ONBOARDING is true; otherwise
        // it keeps the visibility set in the layout.
        intent.extras?.let { bundle ->
            if (bundle.getBoolean("FROM_ONBOARDING"))
                binding.ivClose.visibility = View.VISIBLE
        }

        helper.connectToBillingClient {
            lifecycleScope.launch(Dispatchers.Main) {
                // The callback is installed only when none is set, so reconnecting does not
                // replace it; consumables are not handled on this screen.
                if (helper.isListenerNull())
                    helper.initializeBillingCallback(
                        this@LifetimeAccessActivity,
                        handleConsumables = false
                    )
                // Pro users get a subscription query instead of product details.
                if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")
                ) {
                    helper.queryProductDetails()
                } else
                    helper.queryUserSubscription()
            }
        }

        binding.cvOffer.setOnClickListener {
            helper.preparePurchase("monthly")
        }

        binding.ivClose.setOnClickListener {
            handleBack()
        }

        binding.btnPurchase.setOnClickListener {
            helper.preparePurchase("lifetime")
        }

        binding.tvAmount.setOnClickListener {
            helper.queryUserSubscription()
        }

        binding.tvOffer.setOnClickListener {
            helper.queryUserSubscription()
        }
        AppUtils.checkTamperedInstall(this)

        val params = JSONObject()
        params.put("Description", "User is on Lifetime Access Screen")
        analytics.log("LIFETIME_ACCESS_SCREEN", params)
        analytics.flush()
    }
}
