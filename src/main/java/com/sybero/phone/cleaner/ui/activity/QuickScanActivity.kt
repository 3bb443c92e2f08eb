/*
 * Shows the outcome of a quick junk scan held in QuickScanViewModel and hands the found files to
 * ResultActivity for deletion. setupScreen waits for the scan to finish, either at once or through
 * the scanCompleted observer, and then setupLatestAdapter fills the list and swaps the scanning
 * layout for the result layout. Users who have not upgraded get a native ad, and each ad replaces
 * and destroys the one held before it. Pressing clean merges the scan's junk lists into the static
 * junkFiles, starts ResultActivity with FROM_ENUM set to QUICK_SCAN, and closes this screen.
 */
package com.sybero.phone.cleaner.ui.activity

import adapter.QuickScanLatestAdapter
import ads.NativeAdHolder
import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import common.BackPressHandler
import databinding.ActivityQuickScanBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.quickscan.viewmodel.QuickScanViewModel

class QuickScanActivity : BaseActivity<ActivityQuickScanBinding>() {

    /**
     * Target value for the progress bar. It is 10_000 by default and becomes 20_000 in setupScreen
     * when the scan found additional files. setupLatestAdapter fills the bar to whichever value is
     * current.
     */
    private var maxProgress = 10_000
    /**
     * Main-thread handler whose pending work is cleared in onPause.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Uses NONE lazy mode, so the first access is expected on the main thread.
     */
    private val viewModel: QuickScanViewModel by lazy(LazyThreadSafetyMode.NONE) {
        QuickScanViewModel(application)
    }

    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker(this)
    }
    companion object {
        /**
         * Holds the merged junk lists built by deleteJunkFiles. It lives in the companion, so it
         * stays readable after this activity finishes.
         */
        var junkFiles: List<Any> = ArrayList()
    }

    lateinit var quickScanLatestAdapter: QuickScanLatestAdapter
    override val bindingInflater: (LayoutInflater) -> ActivityQuickScanBinding = ActivityQuickScanBinding::inflate

    private val adHolder: NativeAdHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NativeAdHolder()
    }

    /**
     * When this screen is the task root, MainActivity is started before finishing, so leaving does
     * not empty the task.
     */
    override fun handleBackPress() {
        if (isTaskRoot) {
            // Open MainActivity
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // Normal back navigation if not task root
            finish()
        }
    }

    override fun setupScreen() {
        val fileSizeInBytes14 = cacheDir.length()

        // Format the file size into a human-readable string
        val formatFileSize14 = Formatter.formatFileSize(this@QuickScanActivity, fileSizeInBytes14)
        Log.e("PrintVisibleCache", "PrintVisibleCache = $formatFileSize14")
        // Loads an ad only if the view model has not flagged one as loaded and the user is not
        // pro. The callback destroys the previously held ad before storing the new one, so at most
        // one ad is kept.
        if (!viewModel.isNativeAdLoaded)
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    if (!prefs().getBoolean("IS UPGRADED PRO VERSION")) {
                        loadNativeAd(R.string.NativeAd_ID) { native ->
                            adHolder.nativeAd?.destroy()
                            adHolder.nativeAd = native
                            binding.nativeAdView.showNativeAd(native, R.layout.admob_native_small_bg_white)
                        }
                    }
                }
            }


        // If the scan is already done, the results are shown now. Otherwise setupLatestAdapter
        // runs on every scanCompleted emission, rebuilding the adapter each time.
        if (viewModel.scanState.isScanCompleted)
            setupLatestAdapter() else {
            viewModel.scanState.scanCompleted.observe(this) {
                setupLatestAdapter()
            }
        }

        backHandler = BackPressHandler(this) { finish() }
        // Extra files double the bar's range, so a full bar means both parts of the scan are done.
        if (viewModel.scanState.additionalFiles.isNotEmpty()) {
            maxProgress = 20_000
            binding.progressBar.max = maxProgress
        }

        binding.btnClean.setOnClickListener {
            deleteJunkFiles()
        }
        binding.btnBack.setOnClickListener {
            finish()
        }
        analyticsTracker.track(
            "QUICK_SCAN_SCREEN", JSONObject().apply {
                put("Description", "User is on Quick Scan Screen.")
            }
        )
        analyticsTracker.flush()

        if (!prefs().getBoolean("IS UPGRADED PRO VERSION")) {
            val lastWatched = prefs().getString("LAST_REWARD_AD_WATCHED_DATE")
            // The flag is true when today is not after the stored date. For example, a date equal
            // to today gives isAfter false and so true, while any earlier date gives false. An
            // unparseable value is treated as not watched.
            val is24HoursNotPassed = try {
                val lastWatchedDate = LocalDate.parse(lastWatched, DateTimeFormatter.ISO_DATE)
                !LocalDate.now().isAfter(lastWatchedDate)
            } catch (e: DateTimeParseException) {
                false
            }

            // The empty branch means no ad is loaded when a reward ad was watched today or on the
            // first app open.
            if (is24HoursNotPassed || prefs().getBoolean("FIRST_APP_OPEN")) {
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        if (!prefs().getBoolean("IS UPGRADED PRO VERSION")) {
                            loadNativeAd(R.string.NativeAd_ID) { native ->
                                adHolder.nativeAd?.destroy()
                                adHolder.nativeAd = native
                                binding.nativeAdView.showNativeAd(native, R.layout.admob_native_small_bg_white)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun deleteJunkFiles() {
        val eventParams: Bundle? = null
        analyticsTracker.track(
            "QUICK_SCAN_CLEANING_STARTED", JSONObject().apply {
                put("Description", "User is deleting junk files.")
            }
        )
        analyticsTracker.flush()

        firebaseAnalytics!!.a(eventParams, "action_click_delete_junk")
        // Junk lists are concatenated in a fixed order: app cache, temp, log, APK, empty folders,
        // residual. The result must be stored before ResultActivity starts.
        junkFiles = viewModel.scanState.appCacheFiles + viewModel.scanState.tempFiles + viewModel.scanState.logFiles + viewModel.scanState.apkFiles + viewModel.scanState.emptyFolders + viewModel.scanState.residualFiles
        val intent = Intent(this@QuickScanActivity, ResultActivity::class.java)
        intent.putExtra("FROM_ENUM", "QUICK_SCAN")
        startActivity(intent)
        // Finishing here keeps back navigation from ResultActivity from returning to the scan
        // screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last ad the holder kept.
        adHolder.nativeAd?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Builds the list of latest app caches and switches the screen from its scanning state to its
     * result state.
     */
    private fun setupLatestAdapter() {
        quickScanLatestAdapter = QuickScanLatestAdapter(lifecycleScope) {
        }

        binding.rvLatest.adapter = quickScanLatestAdapter
        // Submits a copy of the view model's list, so later changes to the adapter list do not
        // touch the scan state.
        quickScanLatestAdapter.submitList(viewModel.scanState.latestAppCaches.toMutableList())

        if (viewModel.scanState.latestAppCaches.isEmpty()) {
            binding.tvNoData.visibility = View.VISIBLE
            binding.rvLatest.visibility = View.GONE
        } else {
            binding.tvNoData.visibility = View.GONE
            binding.rvLatest.visibility = View.VISIBLE
        }

        launchAdLoad()
        loadRecentApps()
        binding.tvStatus.text = getString(R.string.completed)
        // The bar is animated to maxProgress before the scanning layout is hidden, so the result
        // layout appears with a full bar.
        binding.progressBar.setProgress(maxProgress, true)
        binding.layoutScanning.visibility = View.GONE
        binding.layoutResult.visibility = View.VISIBLE
    }

    fun launchAdLoad() {
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                if (!prefs().getBoolean("IS UPGRADED PRO VERSION")) {
                    loadNativeAd(R.string.NativeAd_ID) { native ->
                        adHolder.nativeAd?.destroy()
                        adHolder.nativeAd = native
                        binding.nativeAdView.showNativeAd(native, R.layout.admob_native_small_bg_white)
                    }
                }
            }
        }
    }

    fun loadRecentApps() {
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }
}
