package com.sybero.phone.cleaner.ui.activity.quickscan

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.zalmenia.LiveDataObserver
import app.helpers.AppUtils
import app.quickscan.QuickScanBindingFactory
import app.quickscan.QuickScanClickHandler
import app.quickscan.QuickScanObserver
import app.quickscan.viewmodel.QuickScanViewModel
import app.ui.binding.QuickScanBinding
import app.ui.callbacks.ListingActionRunnable
import app.ui.common.BaseActivity
import app.ui.listing.BackPressHandler
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import org.json.JSONObject

/**
 * Quick scan screen: observes scan progress, junk size and completion, logs a screen event, and
 * shows a banner ad for non-pro users without a reward ad today.
 */
class QuickScanNewActivity : BaseActivity<QuickScanBinding>() {
    private val viewModel: QuickScanViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            QuickScanViewModel.Factory(application)
        )[QuickScanViewModel::class.java]
    }
    /**
     * SYNCHRONIZED guards creation in case the tracker is first touched off the main thread.
     */
    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker(
            this,
            tinyDb
        )
    }
    override fun bindingFactory() = QuickScanBindingFactory.INSTANCE

    override fun initViews() {
        viewModel.scanProgress.observe(
            this, LiveDataObserver(
                9, QuickScanObserver(
                    this, 0
                )
            )
        )
        viewModel.junkSize.observe(
            this, LiveDataObserver(
                9, QuickScanObserver(
                    this, 1
                )
            )
        )
        viewModel.scanComplete.observe(this, LiveDataObserver(
            9, QuickScanObserver(
                this, 2
            )
        ))
        binding.ivBack.setOnClickListener(
            QuickScanClickHandler(
                this,
                0
            )
        )
        binding.btnClean.setOnClickListener(
            QuickScanClickHandler(
                this,
                1
            )
        )
        // Back presses go through this handler, which runs the given action with code 6.
        adHelper = BackPressHandler(
            this,
            ListingActionRunnable(
                this,
                6
            )
        )
        AppUtils.checkTamperedInstall(this)
        // The screen-view event is flushed at once so it is sent even if the user leaves quickly.
        val jsonObject = JSONObject()
        jsonObject.put("Description", "User is on Quick Scan Screen.")
        analyticsTracker.track("QUICK_SCAN_SCREEN", jsonObject)
        analyticsTracker.flush()
        if (!tinyDb.getBoolean(
                "IS UPGRADED PRO VERSION"
            )
        ) {
            val refDateStr = tinyDb.getString("LAST_REWARD_AD_WATCHED_DATE")

            // The date format (from ISO_DATE) is "yyyy-MM-dd"
            val formatter = DateTimeFormatter.ISO_DATE

            // Same-day rule: a stored date of today or later counts as watched; a missing or
            // malformed value counts as not watched and lets the ad load.
            val isWithin24Hours = try {
                val lastRewardDate = LocalDate.parse(refDateStr, formatter)
                // If current date is not after last reward date, the reward ad was watched today
                !LocalDate.now().isAfter(lastRewardDate)
            } catch (e: DateTimeParseException) {
                // If parsing fails (i.e. no value stored), set to false
                false
            }

            if (!isWithin24Hours) {
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)


                if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                    // This layout nests the ad container inside the banner include, so it is cast
                    // to FrameLayout for the ad call.
                    billingRepository.loadBannerAd(this, binding.layoutBanner.adContainer as FrameLayout)
                }
            }
        }

    }

    /**
     * Logs the clean action to both trackers, then hands off to the result screen with QUICK_SCAN
     * as the source and closes this screen so back does not return to the scan.
     */
    fun onCleanClicked() {
        val jsonObject = JSONObject()
        jsonObject.put("Description", "User is deleting junk files.")
        analyticsTracker.track("QUICK_SCAN_CLEANING_STARTED", jsonObject)
        analyticsTracker.flush()
        firebaseAnalytics.a(
            null,
            "action_click_delete_junk"
        )
        val intent = Intent(this, NewResultActivity::class.java)
        intent.putExtra("FROM_ENUM","QUICK_SCAN")
        startActivity(intent)
        finish()
    }

    override fun handleBack() {
        // When this screen is the only one in the task, home is opened first so back does not
        // leave the app.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else finish()
    }
}
