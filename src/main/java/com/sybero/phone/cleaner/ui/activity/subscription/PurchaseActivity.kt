/*
 * Runs the subscription purchase screen. initViews records the visit, reads a trial promotion JSON
 * from Remote Config and connects billing. Once connected, it enables each plan card only if
 * billing lists that product. The cards and their checkboxes share one selectedPlan value and one
 * styling routine, and Continue passes that value to billingClient.purchase. The screen logs an
 * analytics event and flushes it, and leaving through back either finishes or first opens
 * MainActivity when this activity is the root of its task.
 */
package com.sybero.phone.cleaner.ui.activity.subscription

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.sybero.phone.cleaner.databinding.ActivityPurchaseBinding
import app.ui.common.BaseActivity
import app.helpers.AppUtils
import billing.getBillingClientWrapper
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.google.android.material.card.MaterialCardView
import com.alnoto.domain.model.other.SubscriptionTrialPromotionData
import com.google.gson.Gson
import analytics.AnalyticsTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import store.PreferenceStore
import org.json.JSONObject

class PurchaseActivity : BaseActivity<ActivityPurchaseBinding>() {

    /**
     * Created on first use, which is the connect call in initViews.
     */
    private val billingClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getBillingClientWrapper()
    }

    private var subscriptionPromotion: SubscriptionTrialPromotionData? = null

    private val helper by lazy(LazyThreadSafetyMode.NONE) { PreferenceStore(this) }
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsTracker(this) }

    /**
     * Product id sent to purchase; it starts as annual, so pressing Continue without any tap
     * requests the annual plan.
     */
    private var selectedPlan: String? = "annual"

    override val bindingFactory: (LayoutInflater) -> ActivityPurchaseBinding = ActivityPurchaseBinding::inflate

    /**
     * Sets RESULT_OK in both cases; when this activity is the root of its task, MainActivity is
     * started first so finishing does not leave the task empty.
     */
    override fun handleBack() {
        setResult(RESULT_OK)
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else finish()
    }

    override fun initViews() {
        // let returns Unit whenever extras exist, so the elvis write of true runs only when the
        // intent has no extras at all; onboarding launches hide the close button instead.
        intent.extras?.let { bundle ->
            if (bundle.getBoolean("FROM_ONBOARDING")) {
                with(binding) {
                    ivClose.visibility = View.GONE
                }
            }
        } ?: tinyDB.putBoolean(
            "IS_VISITED_SUBSCRIPTION_SCREEN",
            true
        )

        // A malformed JSON string makes Gson throw here, during initViews.
        val promotion = FirebaseRemoteConfig.getInstance().getString("subscription_trial_promotion")
        subscriptionPromotion =
            Gson().fromJson(promotion, SubscriptionTrialPromotionData::class.java)

        with(binding) {
            tvPrivacyPolicy.paintFlags = tvPrivacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvTermOfUse.paintFlags = tvPrivacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Until the connect callback runs, both cards keep whatever enabled state the layout gives
        // them.
        billingClient.connect {
            // Each plan can be chosen only when billing lists its product.
            binding.cvMonthly.isEnabled = "monthly" in billingClient.products
            binding.cvYearly.isEnabled = "annual" in billingClient.products
        }

        binding.apply {
            // Card and checkbox listeners follow one path, setting selectedPlan and then restyling
            // through applyCardStyle, so the stored plan and the visuals stay in step.
            cvMonthly.setOnClickListener {
                selectedPlan = "monthly"
                applyCardStyle(cvMonthly, "monthly")
            }
            cvYearly.setOnClickListener {
                selectedPlan = "annual"
                applyCardStyle(cvYearly, "annual")
            }
            cbAppCheckBoxMonthly.setOnClickListener {
                selectedPlan = "monthly"
                applyCardStyle(cvMonthly, "monthly")
            }
            cbAppCheckBoxYearly.setOnClickListener {
                selectedPlan = "annual"
                applyCardStyle(cvYearly, "annual")
            }

            // Closes without calling setResult, unlike handleBack.
            ivClose.setOnClickListener { finish() }
            btnContinue.setOnClickListener { billingClient.purchase(this@PurchaseActivity, selectedPlan) }

            tvPrivacyPolicy.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
            }
            tvTermOfUse.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url))))
            }
        }

        AppUtils.checkTamperedInstall(this)

        analytics.logEvent(
            "SUBSCRIPTION_SCREEN",
            JSONObject().put("Description", "User is on Subscription Purchase Screen")
        )
        analytics.forceFlush()
    }

    /**
     * Resets both cards to the backdrop color, then gives only cardView the stroke color and
     * checks only the box that matches type; the resolved .data is used directly as a color int.
     * Example: "monthly" with cvMonthly leaves cvYearly on backdrop and unchecked, while cvMonthly
     * is stroked and checked. Any type other than the two plan ids unchecks both boxes.
     */
    private fun applyCardStyle(cardView: MaterialCardView, type: String) {
        val backdrop = TypedValue()
        val stroke = TypedValue()
        theme.resolveAttribute(R.attr.colorListBackdrop, backdrop, true)
        theme.resolveAttribute(R.attr.colorListStroke, stroke, true)

        val strokeColor = stroke.data
        val color = backdrop.data

        with(binding) {
            cvMonthly.strokeColor = color
            cvYearly.strokeColor = color

            cbAppCheckBoxYearly.isChecked = type == "annual"
            cbAppCheckBoxMonthly.isChecked = type == "monthly"

            cardView.strokeColor = strokeColor
        }
    }

    companion object {
        const val PLAN_NONE = 0

    }

}
