package com.sybero.phone.cleaner.ui.activity.speedtest

import widgets.ConfirmDialog
import widgets.SpeedTestResult
import widgets.ServerListAdapter

import helpers.checkTamperedInstall

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import androidx.viewbinding.ViewBinding

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import analytics.AnalyticsTracker

import app.ui.common.BaseActivity
import databinding.ActivitySpeedTestBinding
import speedtest.SpeedTestViewModel

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import state.DoneSignal
import ping.PingServiceHolder

class SpeedTestActivity : BaseActivity() {

    private val viewModel: SpeedTestViewModel by viewModel()

    private val analyticsImpl: AnalyticsTracker by inject()

    /**
     * This throws if it is read before viewBinding is set or after it is cleared.
     */
    private val binding get() = viewBinding!! as ActivitySpeedTestBinding

    override val bindingFactory: (LayoutInflater) -> ViewBinding
        get() = ActivitySpeedTestBinding::inflate

    private lateinit var mListDownload: ArrayList<Entry>
    private lateinit var mListUpload: ArrayList<Entry>
    private var speedTestResult: SpeedTestResult? = null
    private lateinit var mLineDownloadDataset: ArrayList<LineDataSet?>
    private lateinit var mLineUploadDataset: ArrayList<LineDataSet?>
    private lateinit var mLineDataDownload: LineData
    private lateinit var mLineDataUpload: LineData
    lateinit var errorDialog: ConfirmDialog

    private var serverListAdapter: ServerListAdapter? = null

    private var selectedServer = ""

    /**
     * When this screen is the only one in the task, going back opens MainActivity first, so the
     * user lands on the home screen instead of leaving the app.
     */
    override fun handleBack() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else
            finish()
    }

    override fun initViews() {
        binding.pingView.listener = PingServiceHolder(this)
        binding.startButton.setOnClickListener { v: View? ->
            if (binding.startButton.text !== resources.getText(R.string.message_next)) {
                resetUi()
            }
        }
        // Stop only marks the test inactive. The testActive observer below then resets the UI.
        binding.stopButton.setOnClickListener { v: View? -> viewModel.testActive().h(false) }
        mListDownload = ArrayList()
        mListUpload = ArrayList()
        setupCharts()
        errorDialog = ConfirmDialog(
            this,
            getString(R.string.error),
            getString(R.string.error_message),
            getString(R.string.check_again),
            onPositiveClick = { },
            onNegativeClick = { },
            cancelable = true
        )
        // This is filled in asynchronously once the server list loads.
        val totalServers = Ref.IntRef()
        lifecycleScope.launch {
            // The stored selection is read before the adapter is built, so the list shows the
            // right server as chosen from its first draw.
            selectedServer = viewModel.selectedServer()
            serverListAdapter = ServerListAdapter(
                servers = viewModel.servers(),
                selectedServer = selectedServer,
                onClick = {
                    binding.serverSelectionText.text = it.getName()
                },
            )
            binding.serverList.adapter = serverListAdapter
            // Falls back to the auto-select label when no server URL matches the stored selection.
            // This includes the case where the selection is the empty string.
            binding.serverSelectionText.text =
                viewModel.servers().find { it.getUrl() == selectedServer }?.getName()
                    ?: resources.getString(
                        R.string.auto_select
                    )
            totalServers.element = viewModel.servers().size
        }

        // These flows are collected on the IO dispatcher, and each update hops to the main thread
        // before it touches the adapter or the views.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.serverProgress().collect { url ->
                runOnUiThread {
                    serverListAdapter?.updateProgress(url)
                }
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.testProgress().collect { progress ->
                runOnUiThread {
                    binding.serverProgress.progress = progress
                }
            }
        }
        // While a test runs, Start is locked, Stop is fully opaque and enabled, and the screen
        // stays on. When the test ends, the UI is reset and Stop is dimmed to 0.7 alpha.
        viewModel.testRunning().observe(this) {
            if (it) {
                binding.startButton.isEnabled = false
                hideView(binding.pingLayout)
                hideView(binding.statusLayout)
                showView(binding.loadingLayout)
                binding.stopButton.isEnabled = true
                binding.stopButton.alpha = 1.0f
                window.decorView.keepScreenOn = true
            } else {
                resetUi()
                binding.startButton.isEnabled = true
                binding.stopButton.isEnabled = false
                binding.stopButton.alpha = 0.7f
            }
        }
        // Any change of testActive to false resets the UI, whatever caused it.
        viewModel.testActive().observe(this) {
            lifecycleScope.launch {
                if (!it) {
                    resetUi()
                }
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.selectedServerUpdates().collect { server ->
                runOnUiThread {
                    // Uses the same lookup as the initial label, so an unknown URL shows
                    // auto-select.
                    binding.serverSelectionText.text =
                        viewModel.servers().find { it.getUrl() == server }?.getName()
                            ?: getString(R.string.auto_select)
                    serverListAdapter?.selectedServer = server
                }
            }
        }

        // This collection runs on the main dispatcher of lifecycleScope, so it sets the view
        // directly.
        lifecycleScope.launch {
            viewModel.pingProgress().collect { progress ->
                binding.progress.progress = progress
            }
        }

        lifecycleScope.launch {
            // Ping values are rounded to whole numbers, and updates are dropped once the activity
            // is finishing.
            viewModel.ping().collect { pingValue: Double ->
                if (!isFinishing) {
                    binding.pingText.text = pingValue.roundToInt().toString()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.jitter().collect { jitter: Double ->
                if (!isFinishing) {
                    binding.jitterText.text = "${jitter.roundToInt()} ms"
                }
            }
        }

        checkTamperedInstall(this)

        val properties = JSONObject()
        properties.put("Description", "User is on Speed Test Screen.")
        analyticsImpl.track("SPEED_TEST_SCREEN", properties)
        analyticsImpl.flush()
    }

    /**
     * Losing the default network ends the test through handleResult(true).
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            handleResult(true)
        }
    }

    override fun onPause() {
        super.onPause()
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        binding.rippleBackground.stopRippleAnimation()
    }

    override fun onResume() {
        super.onResume()
        (getSystemService("connectivity") as ConnectivityManager).registerDefaultNetworkCallback(
            networkCallback
        )

        binding.rippleBackground.startRippleAnimation()
    }

    // Fades the view out over 300 ms
    private fun hideView(view: View) {
        // Visibility becomes GONE only after the fade ends, so the view gives up its layout space
        // once it is invisible.
        view.animate().alpha(0.0f).setDuration(300L).withEndAction { view.visibility = View.GONE }
    }

    // Makes the view visible and fades it in over 300 ms
    private fun showView(view: View) {
        // Alpha is set to 0 before the view is made visible, so it does not flash at full opacity
        // before the fade starts.
        view.alpha = 0.0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1.0f).setDuration(300L).start()
    }

    /**
     * Stops the test whenever a result is handled. If a test was still running, it is cancelled,
     * the state gets DoneSignal and the speed goes back to 0.0. If no test was running, the error
     * dialog is shown instead.
     */
    private fun handleResult(shouldNavigate: Boolean) {
        viewModel.testActive().h(false)
        viewModel.stopMeasurement()
        if (viewModel.testRunning().value == true) {
            viewModel.cancelTest()
            viewModel.testState().i(DoneSignal)
            viewModel.currentSpeed().i(0.0)
            try {
                // The UI work is posted to the root view so it runs on the main thread. This
                // matters because onLost is delivered on a connectivity callback thread, not the
                // UI thread.
                binding.root.post {
                    if (shouldNavigate) {
                        resetUi()
                    }
                }
            } catch (ignored: Exception) {
            }
        } else {
            try {
                binding.root.post { errorDialog.show() }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Puts both charts, the text fields and the layouts back to the idle state and lets the screen
     * turn off. It does nothing once the activity is finishing, because the views may already be
     * going away.
     */
    fun resetUi() {
        if (isFinishing)
            return
        showView(binding.pingLayout)
        hideView(binding.loadingLayout)
        showView(binding.statusLayout)
        binding.pingText.setText("--")
        binding.jitterText.setText("--")
        binding.downloadText.setText("0 ms")
        binding.uploadText.setText("0 ms")
        ((binding.downloadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).k =
            ArrayList()
        ((binding.downloadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).b()
        ((binding.uploadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).k =
            ArrayList()
        ((binding.uploadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).b()
        (binding.downloadChart.data as LineData).a()
        binding.downloadChart.g()
        binding.downloadChart.invalidate()
        (binding.uploadChart.data as LineData).a()
        binding.uploadChart.g()
        binding.uploadChart.invalidate()
        window.decorView.keepScreenOn = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a test from running on after the screen is destroyed. The dialog
        // is dismissed so that it does not outlive its window.
        viewModel.cancelTest()
        errorDialog.dismiss()
    }

    private fun setupCharts() {
        mLineDownloadDataset = arrayListOf()
        mLineUploadDataset = arrayListOf()

        val values: ArrayList<Entry> = ArrayList()
        val value = Entry(0f, 0f)
        values.add(value)
        // The baseline series runs flat at zero from x = 0 to the test length in milliseconds. For
        // example, a testDuration of 10 puts the end point at x = 10000. This fixes the horizontal
        // span of both charts before any live points arrive.
        val value2 = Entry((viewModel.testDuration * 1000).toFloat(), 0f)
        values.add(value2)

        val setComp1 = LineDataSet("Speed", values)

        setComp1.A = false
        val typedValue = TypedValue()
        val theme = theme
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        setComp1.l(typedValue.data)
        setComp1.u = 3
        val setComp2: LineDataSet = LineDataSet("Download Speed", mListDownload)
        setComp2.A = false
        setComp2.l(typedValue.data)
        setComp2.u = 3
        setComp2.n()
        val setUploadComp2: LineDataSet = LineDataSet("Upload Speed", mListUpload)
        setUploadComp2.A = false
        setUploadComp2.l(typedValue.data)
        setUploadComp2.u = 3
        setUploadComp2.n()
        // Index 0 holds the shared baseline and index 1 holds the live series. resetUi reads the
        // live series through getDataSetByIndex(1), so this order must be kept.
        mLineDownloadDataset.add(setComp1)
        mLineDownloadDataset.add(setComp2)
        mLineDataDownload = LineData(mLineDownloadDataset)
        binding.downloadChart.data = mLineDataDownload

        binding.downloadChart.lineData.h()
        binding.downloadChart.lineData.i(false)
        binding.downloadChart.setHighlightPerTapEnabled(false)
        binding.downloadChart.setHighlightPerDragEnabled(false)
        binding.downloadChart.setPinchZoom(false)
        binding.downloadChart.setTouchEnabled(false)
        binding.downloadChart.xAxis.r = false
        binding.downloadChart.xAxis.s = false
        binding.downloadChart.xAxis.t = false
        binding.downloadChart.xAxis.w.clear()
        binding.downloadChart.axisLeft.t = false
        binding.downloadChart.axisLeft.r = false
        binding.downloadChart.axisLeft.s = false
        binding.downloadChart.axisLeft.r = false
        binding.downloadChart.axisLeft.s = false
        binding.downloadChart.axisLeft.a = false
        binding.downloadChart.axisRight.t = false
        binding.downloadChart.axisRight.r = false
        binding.downloadChart.axisRight.s = false
        binding.downloadChart.axisRight.r = false
        binding.downloadChart.axisRight.s = false
        binding.downloadChart.axisRight.a = false
        binding.downloadChart.setMinOffset(0.0f)
        binding.downloadChart.setExtraTopOffset(0.0f)
        binding.downloadChart.setExtraLeftOffset(0.0f)
        binding.downloadChart.setExtraRightOffset(0.0f)
        binding.downloadChart.setExtraBottomOffset(0.0f)
        binding.downloadChart.a()
        binding.downloadChart.description.a = false
        binding.downloadChart.legend.a = false
        binding.downloadChart.setDrawBorders(false)
        binding.downloadChart.setDrawMarkers(false)
        binding.downloadChart.setDrawGridBackground(false)

        // The same baseline object is reused as the first data set of the upload chart, so both
        // charts keep the same x-range.
        mLineUploadDataset.add(setComp1)
        mLineUploadDataset.add(setUploadComp2)
        mLineDataUpload = LineData(mLineUploadDataset)
        binding.uploadChart.setData(mLineDataUpload)

        binding.uploadChart.lineData.h()
        binding.uploadChart.lineData.i(false)
        binding.uploadChart.setHighlightPerTapEnabled(false)
        binding.uploadChart.setHighlightPerDragEnabled(false)
        binding.uploadChart.setPinchZoom(false)
        binding.uploadChart.setTouchEnabled(false)
        binding.uploadChart.xAxis.r = false
        binding.uploadChart.xAxis.s = false
        binding.uploadChart.xAxis.t = false
        binding.uploadChart.xAxis.w.clear()
        binding.uploadChart.axisLeft.t = false
        binding.uploadChart.axisLeft.r = false
        binding.uploadChart.axisLeft.s = false
        binding.uploadChart.axisLeft.r = false
        binding.uploadChart.axisLeft.s = false
        binding.uploadChart.axisLeft.a = false
        binding.uploadChart.axisRight.t = false
        binding.uploadChart.axisRight.r = false
        binding.uploadChart.axisRight.s = false
        binding.uploadChart.axisRight.r = false
        binding.uploadChart.axisRight.s = false
        binding.uploadChart.axisRight.a = false
        binding.uploadChart.setMinOffset(0.0f)
        binding.uploadChart.setExtraTopOffset(0.0f)
        binding.uploadChart.setExtraLeftOffset(0.0f)
        binding.uploadChart.setExtraRightOffset(0.0f)
        binding.uploadChart.setExtraBottomOffset(0.0f)
        binding.uploadChart.a()
        binding.uploadChart.description.a = false
        binding.uploadChart.legend.a = false

        binding.uploadChart.setDrawBorders(false)
        binding.uploadChart.setDrawMarkers(false)
        binding.uploadChart.setDrawGridBackground(false)
    }

    private companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
