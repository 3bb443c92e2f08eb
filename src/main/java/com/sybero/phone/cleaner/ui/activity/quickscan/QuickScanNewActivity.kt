/*
 * Runs the quick junk-scan screen. The view model's scanProgress, junkSize and scanComplete
 * LiveData drive a progress bar, a formatted size total and, once the scan ends, the item list
 * shown through QuickScanAdapter. The finish-cleaning button goes through ListingActionRunnable,
 * and onCleanClicked logs the action and moves to the result screen. A screen-view event is
 * tracked on creation, and back opens MainActivity first when this is the task root.
 */
package com.sybero.phone.cleaner.ui.activity.quickscan

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsTracker
import app.artwork.QuickScanAdapter
import app.helpers.AppUtils
import app.quickscan.viewmodel.QuickScanViewModel
import app.ui.callbacks.ListingActionRunnable
import com.sybero.phone.cleaner.base.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivityQuickScanBinding
import options.CleanGuideRepository
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import org.json.JSONObject

class QuickScanNewActivity : BaseActivity<ActivityQuickScanBinding, QuickScanViewModel>() {
    /**
     * Factory(application) builds the model with the application rather than the activity, and the
     * provider reuses the stored instance after recreation.
     */
    override val viewModel: QuickScanViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            QuickScanViewModel.Factory(application)
        )[QuickScanViewModel::class.java]
    }
    /**
     * Built on first use, the screen-view event in onViewBindingCreated; SYNCHRONIZED makes
     * concurrent first accesses share one instance.
     */
    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker(
            this
        )
    }
    override val bindingInflater: (LayoutInflater) -> ActivityQuickScanBinding = ActivityQuickScanBinding::inflate

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        viewModel.scanProgress.observe(this) { progress ->
            binding.progress.progress = progress
            // Progress is shown as a whole-number percent, e.g. 45 becomes "45%".
            binding.tvPercentage.text = "$progress%"
        }
        viewModel.junkSize.observe(this) { size ->
            binding.tvTotalSelected.text = Formatter.formatFileSize(this, size)
        }
        // Each emission replaces the adapter with a new one over the full item list, then swaps
        // the progress view for the results; an empty list still shows the results layout and also
        // shows the no-junk text.
        viewModel.scanComplete.observe(this) { items ->
            binding.rvQuickScan.adapter = QuickScanAdapter(items, lifecycleScope, viewModel)
            binding.progressLayout.visibility = View.GONE
            binding.quickScanLayout.visibility = View.VISIBLE
            binding.tvNoJunkFound.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        binding.btnBack.setOnClickListener { onBackPressCallBack() }
        // A new runnable is built and invoked at once on each tap, with code 6.
        binding.btnFinishCleaning.setOnClickListener { ListingActionRunnable(this, 6)() }
        AppUtils.checkTamperedInstall(this)
        val jsonObject = JSONObject()
        jsonObject.put("Description", "User is on Quick Scan Screen.")
        // flush follows every track call in this class, here and in onCleanClicked.
        analyticsTracker.track("QUICK_SCAN_SCREEN", jsonObject)
        analyticsTracker.flush()
        // Pro users skip the reward-date and network checks.
        if (!tinyDB.getBoolean(
                "IS UPGRADED PRO VERSION"
            )
        ) {
            val refDateStr = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")

            // The date format (from ISO_DATE) is "yyyy-MM-dd"
            val formatter = DateTimeFormatter.ISO_DATE

            // True when the stored date is today or later in calendar days, e.g. yesterday's date
            // gives false.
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


                // The quick-scan layout has no banner container, so no banner is loaded here.
                if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                }
            }
        }

    }

    /**
     * Logs the clean action to both trackers, then hands off to the result screen with JUNK_CLEANER
     * as the source and closes this screen so back does not return to the scan.
     */
    fun onCleanClicked() {
        val jsonObject = JSONObject()
        jsonObject.put("Description", "User is deleting junk files.")
        analyticsTracker.track("QUICK_SCAN_CLEANING_STARTED", jsonObject)
        analyticsTracker.flush()
        // Firebase gets a separate event with no parameters alongside the tracker event.
        firebaseAnalytics.logEvent(
            "action_click_delete_junk",
            null
        )
        val intent = Intent(this, NewResultActivity::class.java)
        // The source travels as the enum constant's name string, not the enum itself.
        intent.putExtra("FROM_ENUM", CleanGuideRepository.JUNK_CLEANER.name)
        startActivity(intent)
        finish()
    }

    /**
     * When this screen is the only one in its task, MainActivity is started first so back lands on
     * home instead of leaving the app.
     */
    override fun onBackPressCallBack() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else finish()
    }
}
