package com.sybero.phone.cleaner.ui.activity.lifetimepurchase

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import ads.AdsRepository
import analytics.AnalyticsTracker
import app.ui.common.BaseActivity
import bindings.LifetimeAccessBinding
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import errors.ErrorDialog
import app.helpers.AppUtils
import lifetimeaccess.LifetimeClickListener
import lifetimeaccess.LifetimeLazyInit
import org.json.JSONObject

class LifetimeAccessActivity : BaseActivity<LifetimeAccessBinding>() {
    companion object {
        const val defaultCode = 0
    }

    /**
     * Each lazy passes an index to LifetimeLazyInit, which picks what gets built. The ad loader
     * and analytics use SYNCHRONIZED, while the settings lazy uses NONE, so it must only be read
     * from one thread.
     */
    private val adLoaderLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LifetimeLazyInit(this, 0))
    private val settingsLazy = lazy(LazyThreadSafetyMode.NONE, LifetimeLazyInit(this, 2))
    private val analyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LifetimeLazyInit(this, 1))

    val analytics: AnalyticsTracker
        get() = analyticsLazy.value as AnalyticsTracker

    // Provides the binding factory to inflate the ViewBinding (LifetimeAccessBinding).
    override val bindingFactory: (LayoutInflater) -> LifetimeAccessBinding = LifetimeAccessBinding::inflate

    /**
     * LifetimeAccessActivity is handling the Back button click.
     *
     * In this case the method sets the OK result, opens MainActivity when this is the task root and ends the current activity.
     */
    override fun handleBack() {
        // The OK result is set before either finish() call, so the caller receives it on both
        // paths.
        setResult(RESULT_OK)
        // As task root, finishing alone would leave no screen behind, so MainActivity is started
        // first.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }
    /**
     * LifetimeAccessActivity initializes the lifetime access screen.
     *
     * In this case the method performs the following tasks:
     *      - Underline the original and discounted price texts.
     *      - Hide the close button when opened from onboarding.
     *      - Hand a callback to the ad loader.
     *      - Set the click listeners of the buttons and price texts.
     *      - Record Analytics.
     */
    override fun initViews() {
        binding.originalPriceText.paintFlags = binding.originalPriceText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.discountPriceText.paintFlags = binding.originalPriceText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The close button is hidden when the screen is opened from onboarding
        val extras = intent.extras
        // With no extras, or when the flag is absent or false, getBoolean returns false and the
        // close button stays visible.
        if (extras != null && extras.getBoolean("FROM_ONBOARDING")) binding.closeButton.visibility = View.GONE

        (adLoaderLazy.value as AdsRepository).showAd(ErrorDialog(this, 1))

        // The second argument picks which action LifetimeClickListener runs for that view, so each
        // index must stay tied to its view.
        binding.primaryButton.setOnClickListener(LifetimeClickListener(this, 0))
        binding.closeButton.setOnClickListener(LifetimeClickListener(this, 1))
        binding.secondaryButton.setOnClickListener(LifetimeClickListener(this, 2))
        binding.originalPriceText.setOnClickListener(LifetimeClickListener(this, 3))
        binding.discountPriceText.setOnClickListener(LifetimeClickListener(this, 4))
        AppUtils.checkTamperedInstall(this)

        // Record event for Analytics about user on the lifetime access screen
        JSONObject().apply {
            put(
                "Description", "User is on Lifetime Access Screen"
            )
        }.also {
            // The chained also blocks run in order, so the event is logged before the user
            // property is incremented.
            analytics.logEvent("LIFETIME_ACCESS_SCREEN", it)
        }.also { analytics.incrementUserProperty() }
    }

}
