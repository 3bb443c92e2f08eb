/*
 * Subscription purchase screen: the user picks an annual or monthly plan, the billing manager is
 * connected at start and a screen-view analytics event is logged. BillingManager and
 * AnalyticsTracker are injected through Koin. The chosen plan is kept as a plain string in
 * selectedPlan, and highlightPlan sets the card strokes and radio buttons to match a plan string.
 */
package com.sybero.phone.cleaner.ui.activity

import X4.b_2
import analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import base.BaseActivity
import billing.BillingManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.google.android.material.card.MaterialCardView
import com.alnoto.domain.model.SubscriptionTrialPromotionData
import databinding.ActivityPurchaseBinding
import org.json.JSONObject
import org.koin.android.ext.android.inject
import u6.l_2

class PurchaseActivity : BaseActivity<ActivityPurchaseBinding>() {

    override val bindingFactory: (LayoutInflater) -> ActivityPurchaseBinding =
        ActivityPurchaseBinding::inflate
    /**
     * Compared as a plain string with "annual" and "monthly"; it starts at "annual".
     */
    private var selectedPlan = "annual"
    private var promotionData: SubscriptionTrialPromotionData? = null
    private val billingClient: BillingManager by inject()
    val analytics: AnalyticsTracker by inject()

    override fun onBackAction() {
        // RESULT_OK is set on every back action. When this activity is the task's root,
        // MainActivity is started first, so leaving does not end the task with no screen.
        setResult(RESULT_OK)
        if (isTaskRoot) {
            // If this activity is the only one in the task
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun initViews() {
        // Extras with FROM_ONBOARDING true reveal the skip button, no extras at all records
        // IS_VISITED_SUBSCRIPTION_SCREEN, and extras without that flag do neither.
        if (intent.extras != null) {
            if (intent.extras!!.getBoolean("FROM_ONBOARDING")) {
                binding.btnSkip.visibility = View.VISIBLE
            }
        } else {
            preferences().putBoolean("IS_VISITED_SUBSCRIPTION_SCREEN", true)
        }

        promotionData = l_2().b(
            SubscriptionTrialPromotionData::class.java,
            b_2.l().e("subscription_trial_promotion")
        )
        // UNDERLINE_TEXT_FLAG is OR-ed into the existing flags, so the other paint settings stay
        // as they are.
        binding.tvTerms.paintFlags = binding.tvTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvPrivacy.paintFlags = binding.tvTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        billingClient.connect {}

        binding.cardAnnual.setOnClickListener { selectedPlan = "annual" }
        binding.cardMonthly.setOnClickListener { selectedPlan = "monthly" }
        binding.rbMonthly.setOnClickListener { }
        binding.rbAnnual.setOnClickListener { }
        binding.btnContinue.setOnClickListener { }
        binding.btnSkip.setOnClickListener { }
        binding.btnBack.setOnClickListener { }
        binding.tvTerms.setOnClickListener { }
        binding.tvPrivacy.setOnClickListener { }

        analytics.trackEvent("SUBSCRIPTION_SCREEN", JSONObject().apply {
            put("Description", "User is on Subscription Purchase Screen")
        })
        analytics.flush()
    }


    fun highlightPlan(selectedCard: MaterialCardView, plan: String) {
        val highlightColorValue = TypedValue()
        val defaultColorValue = TypedValue()

        // With resolveRefs set to true, references are followed, so data holds the final value of
        // each theme attribute.
        theme.resolveAttribute(R.attr.cl_colorSurface, defaultColorValue, true)
        theme.resolveAttribute(R.attr.cl_colorHighlighted, highlightColorValue, true)
        val highlightColor = highlightColorValue.data
        val backColor = defaultColorValue.data

        // Both cards are reset to the surface colour before selectedCard alone gets the highlight;
        // a plan other than "annual" or "monthly" leaves both radio buttons unchecked.
        binding.cardAnnual.strokeColor = backColor
        binding.cardMonthly.strokeColor = backColor
        binding.rbAnnual.isChecked = plan == "annual"
        binding.rbMonthly.isChecked = plan == "monthly"

        selectedCard.strokeColor = highlightColor
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
