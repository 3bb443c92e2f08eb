/*
 * Runs a network speed test screen. It binds the start, restart and back buttons, builds a
 * download chart and an upload chart, and collects the view model's streams to update speed, ping,
 * jitter, status and error views. Each chart holds a flat baseline at index 0 and a live series at
 * index 1; both the speed collector and resetUi look the live series up by that index.
 * startSpeedTest toggles between stopping and resetting a running test and revealing the test
 * views. onResume registers a network callback and onPause unregisters it; that callback cancels a
 * running test when the network is lost.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import databinding.ActivitySpeedTestBinding
import dialog.ErrorDialog
import dialog.ServerSelector
import dialog.SpeedTestTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.IdleState
import org.json.JSONObject
import viewmodel.SpeedTestViewModel

class SpeedTestActivity : BaseActivity<ActivitySpeedTestBinding>() {
    val viewModel: SpeedTestViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SpeedTestViewModel::class.java]
    }

    private val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker.getInstance(this)
    }

    lateinit var serverSelector: ServerSelector

    lateinit var speedTestTask: SpeedTestTask

    /**
     * These lists back the live data sets. Entries added here or cleared here reach the charts
     * once the data sets and charts are refreshed.
     */
    lateinit var mListDownload: ArrayList<Entry>
    lateinit var mListUpload: ArrayList<Entry>
    lateinit var mLineDownloadDataset: ArrayList<LineDataSet>
    lateinit var mLineUploadDataset: ArrayList<LineDataSet>
    lateinit var mLineDataDownload: LineData
    lateinit var mLineDataUpload: LineData
    lateinit var errorDialog: ErrorDialog

    /**
     * Holds the last status text written to the change-server button, so repeated identical
     * statuses are skipped.
     */
    var currentStatus = ""

    /**
     * Connectivity callbacks arrive off the main thread, so the stop is posted to the UI thread.
     * startSpeedTest(false) on a running test stops and resets it without restarting.
     */
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            super.onLost(network)
            if (viewModel.isTestRunning().value == true) {
                runOnUiThread { startSpeedTest(false) }
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivitySpeedTestBinding
        get() = ActivitySpeedTestBinding::inflate

    /**
     * When this screen is the only activity in its task, MainActivity is launched first, so going
     * back lands on home instead of leaving the app.
     */
    override fun handleBackNavigation() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun setUpScreen() {
        binding.startButton.onStartClick =
            { startSpeedTest(it) }
        binding.btnRestart.setOnClickListener { startSpeedTest(true) }
        binding.btnBack.setOnClickListener { handleBackNavigation() }
        mListDownload = ArrayList()
        mListUpload = ArrayList()

        // The baseline is two zero points from x = 0 to the test duration in milliseconds. For
        // example, 10 seconds gives points at x = 0 and x = 10000, so each chart has data even
        // while the live series is empty.
        var fallbackEntries = ArrayList<Entry>()
        fallbackEntries.add(Entry(0f, 0f))
        val speedTestViewModelFallbackX = (viewModel.testDurationSeconds * 1000).toFloat()
        fallbackEntries.add(Entry(speedTestViewModelFallbackX, 0f))

        val fallbackSet = LineDataSet("Speed", fallbackEntries)
        fallbackSet.E = false
        // Resolves the theme's primary color once; value.data is reused for all three data sets.
        val value = TypedValue()
        theme.resolveAttribute(android.R.attr.colorPrimary, value, true)
        fallbackSet.l(value.data)
        fallbackSet.y = 3

        val dlDataSet = LineDataSet("Download Speed", mListDownload)
        dlDataSet.E = false
        dlDataSet.l(value.data)
        dlDataSet.y = 3
        dlDataSet.n()

        val ulDataSet = LineDataSet("Upload Speed", mListUpload)
        ulDataSet.E = false
        ulDataSet.l(value.data)
        ulDataSet.y = 3
        ulDataSet.n()

        // The order matters: the baseline goes first and the live set second, because later code
        // reads the live set with index 1. The same baseline object is shared by both charts.
        mLineDownloadDataset = ArrayList()
        mLineDownloadDataset.add(fallbackSet)
        mLineDownloadDataset.add(dlDataSet)
        mLineDataDownload = LineData(mLineDownloadDataset)
        binding.downloadChart.data = mLineDataDownload
        // Turns off touch, tap/drag highlighting and pinch zoom, clears the x-axis list, and
        // zeroes every offset, so the chart is a display-only line filling its view.
        val download_chart = binding.downloadChart
        download_chart.lineData.h()
        download_chart.lineData.i(false)
        download_chart.setHighlightPerTapEnabled(false)
        download_chart.setHighlightPerDragEnabled(false)
        download_chart.setPinchZoom(false)
        download_chart.setTouchEnabled(false)
        download_chart.xAxis.r = false
        download_chart.xAxis.s = false
        download_chart.xAxis.t = false
        download_chart.xAxis.w.clear()
        download_chart.axisLeft.t = false
        download_chart.axisLeft.r = false
        download_chart.axisLeft.s = false
        download_chart.axisLeft.r = false
        download_chart.axisLeft.s = false
        download_chart.axisLeft.a = false
        download_chart.axisRight.t = false
        download_chart.axisRight.r = false
        download_chart.axisRight.s = false
        download_chart.axisRight.r = false
        download_chart.axisRight.s = false
        download_chart.axisRight.a = false
        download_chart.setMinOffset(0f)
        download_chart.setExtraTopOffset(0f)
        download_chart.setExtraLeftOffset(0f)
        download_chart.setExtraRightOffset(0f)
        download_chart.setExtraBottomOffset(0f)
        download_chart.a();
        download_chart.description.a = false;
        download_chart.legend.a = false
        download_chart.setDrawBorders(false)
        download_chart.setDrawMarkers(false)
        download_chart.setDrawGridBackground(false)

        mLineUploadDataset = ArrayList()
        mLineUploadDataset.add(fallbackSet)
        mLineUploadDataset.add(ulDataSet)
        mLineDataUpload = LineData(mLineUploadDataset)
        binding.uploadChart.data = mLineDataUpload
        val upload_chart = binding.uploadChart
        upload_chart.lineData.h()
        upload_chart.lineData.i(false)
        upload_chart.setHighlightPerTapEnabled(false)
        upload_chart.setHighlightPerDragEnabled(false)
        upload_chart.setPinchZoom(false)
        upload_chart.setTouchEnabled(false)
        upload_chart.xAxis.r = false
        upload_chart.xAxis.s = false
        upload_chart.xAxis.t = false
        upload_chart.xAxis.w.clear()
        upload_chart.axisLeft.t = false
        upload_chart.axisLeft.r = false
        upload_chart.axisLeft.s = false
        upload_chart.axisLeft.r = false
        upload_chart.axisLeft.s = false
        upload_chart.axisLeft.a = false
        upload_chart.axisRight.t = false
        upload_chart.axisRight.r = false
        upload_chart.axisRight.s = false
        upload_chart.axisRight.r = false
        upload_chart.axisRight.s = false
        upload_chart.axisRight.a = false
        upload_chart.setMinOffset(0f)
        upload_chart.setExtraTopOffset(0f)
        upload_chart.setExtraLeftOffset(0f)
        upload_chart.setExtraRightOffset(0f)
        upload_chart.setExtraBottomOffset(0f)
        upload_chart.a();
        upload_chart.description.a = false;
        upload_chart.legend.a = false
        upload_chart.setDrawBorders(false)
        upload_chart.setDrawMarkers(false)
        upload_chart.setDrawGridBackground(false)

        val title = getString(R.string.no_internet_connection)
        val message = getString(R.string.please_try_again)
        val positiveBtn = getString(R.string.ok)
        // The dialog is built once with fixed texts. It is shown by the error collector and
        // dismissed in onDestroy.
        errorDialog = ErrorDialog(
            this@SpeedTestActivity,
            title,
            message,
            positiveBtn,
            onPositiveClick = {},
            onNegativeClick = {},
            showNeutralButton = true,
        )

        // sampleIndex is the x position of the next download point. A speed of 0.0 resets it. For
        // example, samples 12.5 and 14.0 land at x = 0 and x = 1, and after a 0.0 the next sample
        // starts again at x = 0. The list itself is cleared only by resetUi.
        var sampleIndex = 0
        lifecycleScope.launch {
            viewModel.currentSpeed().collect { speed ->
                if (speed == 0.0) {
                    sampleIndex = 0
                } else {
                    mListDownload.add(Entry(sampleIndex.toFloat(), speed.toFloat()))
                    sampleIndex++
                    (binding.downloadChart.data.b(1) as LineDataSet).b()
                    binding.downloadChart.data.a()
                    binding.downloadChart.h()
                    binding.downloadChart.invalidate()
                }
            }
        }
        // The speed texts are collected on IO, but views may only be touched on the main thread,
        // hence the switch to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.downloadSpeed.collect { speed ->
                withContext(Dispatchers.Main) {
                    binding.tvDownloadSpeed.text = speed
                }
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.uploadSpeed.collect { speed ->
                withContext(Dispatchers.Main) {
                    binding.tvUploadSpeed.text = speed
                }
            }
        }
        // Keeps the display awake exactly while the view model reports a running test.
        viewModel.isTestRunning().observe(this) { testStarted ->
            window.decorView.keepScreenOn = testStarted == true
        }
        viewModel.hasError().observe(this) { hasError ->
            if (hasError == true) {
                resetUi()
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Any non-empty message shows the same fixed dialog; the message text itself is not
            // displayed. The isFinishing check stops the dialog from being shown on an activity
            // that is closing.
            viewModel.errorMessage.collect { showError ->
                if (showError != "") {
                    withContext(Dispatchers.Main) {
                        if (!isFinishing) {
                            errorDialog.show()
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.pingTime.collect {
                binding.tvPing.text = "$it ms"
            }
        }
        lifecycleScope.launch {
            viewModel.jitterTime.collect {
                binding.tvJitter.text = "$it ms"
            }
        }
        lifecycleScope.launch {
            // Blank statuses are ignored, so the button keeps its last meaningful text.
            viewModel.status.collect { status ->
                if (status.isNotBlank() && status != currentStatus) {
                    currentStatus = status
                    binding.btnChangeServer.text = status
                }
            }
        }

        val properties = JSONObject()
        properties.put("Description", "User is on Speed Test Screen.")
        analytics.track("SPEED_TEST_SCREEN", properties)
        analytics.flush()
    }

    /**
     * Returns the screen to its start state. The backing lists are cleared in place and handed
     * back to their data sets, then both charts are refreshed and redrawn. It does nothing once
     * the activity is finishing.
     */
    fun resetUi() {
        if (isFinishing) return
        fadeIn(binding.startView)
        fadeOut(binding.speedTestViews)
        fadeIn(binding.btnChangeServer)
        binding.tvDownloadSpeed.text = "--"
        binding.tvUploadSpeed.text = "--"
        binding.tvPing.text = "0 ms"
        binding.tvJitter.text = "0 ms"
        val downloadSet = binding.downloadChart.data.b(1) as LineDataSet
        mListDownload.clear()
        downloadSet.o = mListDownload
        downloadSet.b()
        val uploadSet = binding.uploadChart.data.b(1) as LineDataSet
        mListUpload.clear()
        uploadSet.o = mListUpload
        uploadSet.b()
        binding.downloadChart.data.a()
        binding.downloadChart.h()
        binding.downloadChart.invalidate()
        binding.uploadChart.data.a()
        binding.uploadChart.h()
        binding.uploadChart.invalidate()
        window.decorView.keepScreenOn = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the test so it does not keep running after the screen is gone.
        viewModel.stopTest()
        errorDialog.dismiss()
    }

    override fun onPause() {
        super.onPause()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Pairs with the registration in onResume, so the callback is active only while the screen
        // is in the foreground.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        val rippleBackground = binding.rippleBackground
        // Ends the ripple animation and clears its flag, so onResume knows to start it again.
        if (rippleBackground.isAnimationRunning) {
            rippleBackground.animatorSet!!.end()
            rippleBackground.isAnimationRunning = false
        }
    }

    override fun onResume() {
        super.onResume()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        val rippleBackground = binding.rippleBackground
        if (!rippleBackground.isAnimationRunning) {
            // The ripple views are made visible before the animator starts, in case they are
            // hidden.
            for (ripple in rippleBackground.rippleViews) ripple.visibility = View.VISIBLE
            rippleBackground.animatorSet!!.start()
            rippleBackground.isAnimationRunning = true
        }
    }

    private fun fadeOut(view: View) {
        // The view is set to GONE only after the 300 ms fade ends, so it stops taking layout space
        // only once it is invisible.
        view.animate().alpha(0f).setDuration(300L).withEndAction { view.visibility = View.GONE }
    }

    private fun fadeIn(view: View) {
        // Setting alpha to 0 and VISIBLE first makes a view that was GONE fade in from transparent
        // instead of popping in.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(300L).start()
    }

    /**
     * prepareTest runs before the running check on every call. If a test is running, it is
     * stopped, the state is set to idle and the current speed to 0.0, which makes the collector
     * reset sampleIndex. The UI reset is posted to the root layout. With proceedAfter, the posted
     * block calls this method again with false; if the test no longer reports running by then,
     * that call takes the reveal branch. Otherwise, the start view and server button fade out and
     * the test views fade in.
     */
    fun startSpeedTest(proceedAfter: Boolean) {
        viewModel.hasError().g(false)
        viewModel.prepareTest()
        if (viewModel.isTestRunning().value == true) {
            viewModel.stopTest()
            viewModel.speedState().value = IdleState
            viewModel.currentSpeed().value = 0.0
            try {
                binding.layoutRoot.post {
                    resetUi()
                    if (proceedAfter) {
                        startSpeedTest(false)
                    }
                }
            } catch (e: Exception) {
                // Posting failures are ignored; the screen simply stays as it is.
            }
        } else {
            try {
                binding.layoutRoot.post {
                    fadeOut(binding.startView)
                    fadeIn(binding.speedTestViews)
                    fadeOut(binding.btnChangeServer)
                    window.decorView.keepScreenOn = true
                }
            } catch (e: Exception) {
                // Posting failures are ignored; the screen simply stays as it is.
            }
        }
    }
}
