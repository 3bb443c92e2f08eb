/*
 * Runs the speed-test screen: it loads a server list through SpeedTestViewModel, lets the user
 * start and stop a test, and shows ping, jitter, download and upload on two line charts. Events
 * from the view model's event flow build the server bottom sheet, select the first server and set
 * the internetConnected and serverReady flags, whose observers hand off to SpeedTestObserver. The
 * testRunning flag switches the screen between its running layout and the idle layout restored by
 * resetUi. Ping, upload, progress and test-start work runs in the helper classes launched in
 * initViews, each given this activity. A connectivity callback is registered only between onResume
 * and onPause.
 */
package com.sybero.phone.cleaner.ui.activity.speedtest

import com.sybero.phone.cleaner.ui.dialog.CustomizableDialog as ConfirmDialog
import app.speedtest.list.ServerListAdapter

import app.helpers.AppUtils.checkTamperedInstall

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import android.content.Intent
import android.net.ConnectivityManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import analytics.AnalyticsTracker

import app.speedtest.ClickListenerAdapter
import app.speedtest.CollectPingFlowCoroutine
import app.speedtest.CollectSecondFlowCoroutine
import app.speedtest.CollectUploadFlowCoroutine
import app.speedtest.ObserveResultCoroutine
import app.speedtest.ObserveStatusCoroutine
import app.speedtest.SpeedTestObserver
import app.speedtest.SpeedTestUiRunnable
import app.speedtest.StartTestCoroutine
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivitySpeedTestBinding
import network.ConnectivityCallback
import speedtest.NoInternetEvent
import speedtest.ServersEvent
import speedtest.SpeedTestViewModel

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import org.json.JSONObject
import androidx.lifecycle.ViewModelProvider

class SpeedTestActivity : BaseActivity<ActivitySpeedTestBinding>() {

    /**
     * Obtained through ViewModelProvider, so the same view model instance outlives a configuration
     * change of this activity.
     */
    val viewModel: SpeedTestViewModel by lazy { ViewModelProvider(this)[SpeedTestViewModel::class.java] }

    private val analyticsImpl: AnalyticsTracker by lazy { AnalyticsTracker.getInstance(this) }

    override val bindingFactory: (LayoutInflater) -> ActivitySpeedTestBinding
        get() = ActivitySpeedTestBinding::inflate

    /**
     * Backing list of the live download series; it must exist before setupCharts wraps it in a
     * LineDataSet, which is why initViews creates it first.
     */
    private lateinit var mListDownload: ArrayList<Entry>
    private lateinit var mListUpload: ArrayList<Entry>
    /**
     * Index 0 holds the flat baseline and index 1 the live series; resetUi relies on index 1 being
     * the live one.
     */
    private lateinit var mLineDownloadDataset: ArrayList<LineDataSet?>
    private lateinit var mLineUploadDataset: ArrayList<LineDataSet?>
    private lateinit var mLineDataDownload: LineData
    private lateinit var mLineDataUpload: LineData
    /**
     * Created in initViews and shown by updateSpeedTest when the network is lost while no test
     * runs.
     */
    lateinit var errorDialog: ConfirmDialog

    /**
     * Stays null until the first ServersEvent arrives.
     */
    private var serverListAdapter: ServerListAdapter? = null

    /** The server list, opened from the server label. */
    var bottomSheetDialog: BottomSheetDialog? = null

    /** WIFI, CELLULAR, ETHERNET or UNKNOWN, as the network callback last reported it. */
    var networkType = ""
        set(value) {
            // The view update goes through runOnUiThread so the setter can be called from any
            // thread.
            field = value
            runOnUiThread { binding?.networkTypeText?.text = value }
        }

    /**
     * Registered in onResume and unregistered in onPause.
     */
    private val networkCallback = ConnectivityCallback(this, 5)

    /**
     * When this screen is the task root, going back would leave nothing behind, so MainActivity is
     * started before finishing.
     */
    override fun handleBack() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else
            finish()
    }

    override fun initViews() {
        val binding = binding!!
        binding.startButton.setOnClickListener(ClickListenerAdapter(this, 0))
        binding.serverName.setOnClickListener(ClickListenerAdapter(this, 2))
        // Stop ends the running test; the testRunning observer below then resets the UI.
        binding.stopButton.setOnClickListener { v: View? -> updateSpeedTest(true) }
        // These lists must be created before setupCharts, which hands them to the live
        // LineDataSets.
        mListDownload = ArrayList()
        mListUpload = ArrayList()
        setupCharts()
        errorDialog = ConfirmDialog(
            this,
            getString(R.string.error),
            getString(R.string.error_message),
            getString(R.string.check_again),
            onPositiveButtonClick = { _, _ -> },
            onNegativeButtonClick = { },
            setCancelTouchOutside = true
        )
        // lifecycleScope starts on the main thread immediately, so this collector is already
        // running when loadServers is launched below.
        lifecycleScope.launch {
            viewModel.eventFlow.value.collect { event ->
                if (event is ServersEvent) {
                    // Each ServersEvent replaces the adapter and builds a new bottom sheet around
                    // it.
                    serverListAdapter = ServerListAdapter(ArrayList(event.servers)) {
                        SpeedTestObserver(this@SpeedTestActivity, 2).invoke(it)
                    }
                    // The same servers also go into allServers and serverCopies, besides the copy
                    // passed to the constructor.
                    serverListAdapter!!.allServers.addAll(event.servers)
                    serverListAdapter!!.serverCopies.addAll(event.servers)
                    // The sheet is only built here; the serverName click listener is the path that
                    // opens it.
                    bottomSheetDialog = BottomSheetDialog(this@SpeedTestActivity).apply {
                        setContentView(RecyclerView(context).apply {
                            layoutManager = LinearLayoutManager(context)
                            adapter = serverListAdapter
                        })
                    }
                    // The first server of the list (the nearest) is chosen until the user picks
                    // another.
                    event.servers.firstOrNull()?.let {
                        serverListAdapter!!.selectedPosition = 0
                        SpeedTestObserver(this@SpeedTestActivity, 2).invoke(it)
                    }
                    // Any ServersEvent counts as proof of a connection, even one with an empty
                    // list.
                    viewModel.internetConnected.value = true
                    // With an empty list, for example, serverReady becomes false while
                    // internetConnected stays true.
                    viewModel.serverReady.value = event.servers.isNotEmpty()
                } else if (event is NoInternetEvent) {
                    viewModel.internetConnected.value = false
                }
            }
        }
        lifecycleScope.launch { viewModel.loadServers() }

        // Each flag change goes to SpeedTestObserver, with 0 for the connection flag and 1 for the
        // server flag.
        viewModel.internetConnected.observe(this, Observer { SpeedTestObserver(this, 0).invoke(it) })
        viewModel.serverReady.observe(this, Observer { SpeedTestObserver(this, 1).invoke(it) })
        ObserveResultCoroutine(this).run()
        ObserveStatusCoroutine(this).run()
        // Upload collection and test start run on the IO dispatcher, while the other collectors
        // stay on the main thread.
        lifecycleScope.launch(Dispatchers.IO) { CollectUploadFlowCoroutine(this@SpeedTestActivity).run() }
        lifecycleScope.launch(Dispatchers.IO) { StartTestCoroutine(this@SpeedTestActivity).run() }

        // This observer is the single place that switches between the running and idle layouts, so
        // anything that sets testRunning drives the screen through it.
        viewModel.testRunning.observe(this) {
            if (it) {
                binding.startButton.isEnabled = false
                hideView(binding.serverInfoView)
                hideView(binding.statusView)
                showView(binding.gaugeContainer)
                binding.stopButton.isEnabled = true
                binding.stopButton.alpha = 1.0f
                // The screen stays on only while a test runs; resetUi turns this off again.
                window.decorView.keepScreenOn = true
            } else {
                // resetUi shows the server info, status and start button again and clears the
                // figures and charts.
                resetUi()
                binding.startButton.isEnabled = true
                binding.stopButton.isEnabled = false
                binding.stopButton.alpha = 0.7f
            }
        }

        // Ping and jitter are collected on the main dispatcher of lifecycleScope, so they set the
        // views directly.
        lifecycleScope.launch { CollectPingFlowCoroutine(this@SpeedTestActivity).run() }
        lifecycleScope.launch { CollectSecondFlowCoroutine(this@SpeedTestActivity).run() }

        checkTamperedInstall(this)

        val properties = JSONObject()
        properties.put("Description", "User is on Speed Test Screen.")
        // flush follows track so the screen event is sent right away instead of waiting in a
        // batch.
        analyticsImpl.track("SPEED_TEST_SCREEN", properties)
        analyticsImpl.flush()
    }

    /**
     * Unregistering here pairs with the register in onResume, since ConnectivityManager throws
     * when asked to unregister a callback it does not hold.
     */
    override fun onPause() {
        super.onPause()
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
    }

    override fun onResume() {
        super.onResume()
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(
            networkCallback
        )
    }

    // Fades the view out over 300 ms
    fun hideView(view: View) {
        // The view becomes GONE only at the end of the fade so it keeps its space while it fades;
        // a ViewPropertyAnimator starts on its own, so no start call is needed.
        view.animate().alpha(0.0f).setDuration(300L).withEndAction { view.visibility = View.GONE }
    }

    // Makes the view visible and fades it in over 300 ms
    fun showView(view: View) {
        // Alpha is set to 0 before making the view visible, so it does not flash at full opacity
        // before the fade.
        view.alpha = 0.0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1.0f).setDuration(300L).start()
    }

    /**
     * Stops the test (on stop, a network loss or a change of network type). If a test was still
     * running, it is cancelled, the speed goes back to 0.0 and the screen is reset, with the error
     * dialog when the network was lost. If no test was running, a lost network shows the error
     * dialog.
     */
    fun updateSpeedTest(shouldNavigate: Boolean) {
        val binding = binding!!
        // testRunning decides the branch: a running test is cancelled, otherwise only a network
        // loss (shouldNavigate false) shows the dialog and a stop press does nothing.
        if (viewModel.testRunning.value == true) {
            viewModel.cancelTest()
            try {
                // Posting to the root view runs the UI work on the main thread after the current
                // message, whatever thread called this method; exceptions from posting are
                // ignored.
                binding.root.post(SpeedTestUiRunnable(this, !shouldNavigate))
            } catch (ignored: Exception) {
            }
        } else if (!shouldNavigate) {
            try {
                binding.root.post { errorDialog.show() }
            } catch (ignored: Exception) {
            }
        }
    }

    fun resetUi() {
        // A finishing activity gets no animations or chart updates.
        if (isFinishing)
            return
        val binding = binding!!
        showView(binding.serverInfoView)
        hideView(binding.gaugeContainer)
        showView(binding.statusView)
        showView(binding.startButton)
        // Ping and jitter go back to the "--" placeholder, and both speed labels to "0 ms".
        binding.pingText.setText("--")
        binding.jitterText.setText("--")
        binding.tvDownloadSpeed.setText("0 ms")
        binding.tvUploadSpeed.setText("0 ms")
        ((binding.downloadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).values.clear()
        ((binding.downloadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).notifyDataSetChanged()
        ((binding.uploadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).values.clear()
        ((binding.uploadChart.data as LineData).getDataSetByIndex(1) as LineDataSet).notifyDataSetChanged()
        (binding.downloadChart.data as LineData).notifyDataChanged()
        // Only the live series at index 1 was emptied above, so the baseline keeps the x range;
        // the data is told to recompute before the chart recomputes its bounds and invalidate
        // redraws it.
        binding.downloadChart.notifyDataSetChanged()
        binding.downloadChart.invalidate()
        (binding.uploadChart.data as LineData).notifyDataChanged()
        binding.uploadChart.notifyDataSetChanged()
        binding.uploadChart.invalidate()
        window.decorView.keepScreenOn = false
    }

    /**
     * Null until saveResult runs, so showResults does nothing before then.
     */
    private var result: Array<CharSequence>? = null

    /** Keeps the figures of the finished test, which the reset at its end clears from the screen. */
    fun saveResult() {
        val binding = binding!!
        // The order is ping, jitter, download, upload, and showResults reads the array back by
        // those same indexes 0 to 3.
        result = arrayOf(binding.pingText.text, binding.jitterText.text, binding.tvDownloadSpeed.text, binding.tvUploadSpeed.text)
    }

    /** Puts the figures of the finished test back on the screen. */
    fun showResults() {
        val binding = binding!!
        result?.let {
            binding.pingText.text = it[0]
            binding.jitterText.text = it[1]
            binding.tvDownloadSpeed.text = it[2]
            binding.tvUploadSpeed.text = it[3]
        }
    }

    /** A failed test: the gauge gives way to the idle screen and the test counts as ended. */
    fun showLoading() {
        // Setting testRunning false makes the observer in initViews run resetUi; as with any
        // LiveData value assignment, this must happen on the main thread.
        viewModel.testRunning.value = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on a configuration change, so a rotation cancels a running test even
        // though the view model survives.
        viewModel.cancelTest()
        // errorDialog is lateinit, so this assumes initViews has run.
        errorDialog.dismiss()
    }

    /**
     * Each chart gets a flat baseline and a filled live series drawn in the theme's colorPrimary;
     * every axis, grid, label, legend and offset is switched off so the fill covers the whole
     * view.
     */
    private fun setupCharts() {
        val binding = binding!!
        mLineDownloadDataset = arrayListOf()
        mLineUploadDataset = arrayListOf()

        val values: ArrayList<Entry> = ArrayList()
        val value = Entry(0f, 0f)
        values.add(value)
        // The baseline fixes the x range: with a testDuration of 15, it runs from x 0 to x 15000
        // at y 0.
        val value2 = Entry((viewModel.testDuration * 1000).toFloat(), 0f)
        values.add(value2)

        // This baseline set is shared by both charts' LineData.
        val setComp1 = LineDataSet(values, "Speed")

        setComp1.setDrawCircles(false)
        val typedValue = TypedValue()
        val theme = theme
        // The resolved colorPrimary value in typedValue.data becomes the line color of all three
        // sets.
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        setComp1.setColor(typedValue.data)
        setComp1.mode = LineDataSet.Mode.CUBIC_BEZIER
        // The live sets wrap mListDownload and mListUpload, so entries added to those lists appear
        // on the chart once it is notified.
        val setComp2: LineDataSet = LineDataSet(mListDownload, "Download Speed")
        setComp2.setDrawCircles(false)
        setComp2.setColor(typedValue.data)
        setComp2.mode = LineDataSet.Mode.CUBIC_BEZIER
        setComp2.setDrawFilled(true)
        val setUploadComp2: LineDataSet = LineDataSet(mListUpload, "Upload Speed")
        setUploadComp2.setDrawCircles(false)
        setUploadComp2.setColor(typedValue.data)
        setUploadComp2.mode = LineDataSet.Mode.CUBIC_BEZIER
        setUploadComp2.setDrawFilled(true)
        // The baseline is added first so the live series lands at index 1.
        mLineDownloadDataset.add(setComp1)
        mLineDownloadDataset.add(setComp2)
        mLineDataDownload = LineData(mLineDownloadDataset)
        binding.downloadChart.data = mLineDataDownload

        binding.downloadChart.lineData!!.notifyDataChanged()
        binding.downloadChart.lineData!!.setDrawValues(false)
        // With touch and highlighting off, the charts ignore every gesture and only display data.
        binding.downloadChart.isHighlightPerTapEnabled = false
        binding.downloadChart.isHighlightPerDragEnabled = false
        binding.downloadChart.setPinchZoom(false)
        binding.downloadChart.isTouchEnabled = false
        binding.downloadChart.xAxis.isDrawGridLinesEnabled = false
        binding.downloadChart.xAxis.isDrawAxisLineEnabled = false
        binding.downloadChart.xAxis.isDrawLabelsEnabled = false
        binding.downloadChart.xAxis.limitLines.clear()
        binding.downloadChart.axisLeft.isDrawLabelsEnabled = false
        binding.downloadChart.axisLeft.isDrawGridLinesEnabled = false
        binding.downloadChart.axisLeft.isDrawAxisLineEnabled = false
        binding.downloadChart.axisLeft.isDrawGridLinesEnabled = false
        binding.downloadChart.axisLeft.isDrawAxisLineEnabled = false
        binding.downloadChart.axisLeft.isEnabled = false
        binding.downloadChart.axisRight.isDrawLabelsEnabled = false
        binding.downloadChart.axisRight.isDrawGridLinesEnabled = false
        binding.downloadChart.axisRight.isDrawAxisLineEnabled = false
        binding.downloadChart.axisRight.isDrawGridLinesEnabled = false
        binding.downloadChart.axisRight.isDrawAxisLineEnabled = false
        binding.downloadChart.axisRight.isEnabled = false
        // Zero offsets let the filled line reach the chart's edges.
        binding.downloadChart.setMinOffset(0.0f)
        binding.downloadChart.setExtraTopOffset(0.0f)
        binding.downloadChart.setExtraLeftOffset(0.0f)
        binding.downloadChart.setExtraRightOffset(0.0f)
        binding.downloadChart.setExtraBottomOffset(0.0f)
        binding.downloadChart.notifyDataSetChanged()
        binding.downloadChart.description.isEnabled = false
        binding.downloadChart.legend.isEnabled = false
        binding.downloadChart.setDrawBorders(false)
        binding.downloadChart.setDrawMarkers(false)
        binding.downloadChart.setDrawGridBackground(false)

        // The upload chart repeats the download setup, reusing the same baseline at index 0.
        mLineUploadDataset.add(setComp1)
        mLineUploadDataset.add(setUploadComp2)
        mLineDataUpload = LineData(mLineUploadDataset)
        binding.uploadChart.data = mLineDataUpload

        binding.uploadChart.lineData!!.notifyDataChanged()
        binding.uploadChart.lineData!!.setDrawValues(false)
        binding.uploadChart.isHighlightPerTapEnabled = false
        binding.uploadChart.isHighlightPerDragEnabled = false
        binding.uploadChart.setPinchZoom(false)
        binding.uploadChart.isTouchEnabled = false
        binding.uploadChart.xAxis.isDrawGridLinesEnabled = false
        binding.uploadChart.xAxis.isDrawAxisLineEnabled = false
        binding.uploadChart.xAxis.isDrawLabelsEnabled = false
        binding.uploadChart.xAxis.limitLines.clear()
        binding.uploadChart.axisLeft.isDrawLabelsEnabled = false
        binding.uploadChart.axisLeft.isDrawGridLinesEnabled = false
        binding.uploadChart.axisLeft.isDrawAxisLineEnabled = false
        binding.uploadChart.axisLeft.isDrawGridLinesEnabled = false
        binding.uploadChart.axisLeft.isDrawAxisLineEnabled = false
        binding.uploadChart.axisLeft.isEnabled = false
        binding.uploadChart.axisRight.isDrawLabelsEnabled = false
        binding.uploadChart.axisRight.isDrawGridLinesEnabled = false
        binding.uploadChart.axisRight.isDrawAxisLineEnabled = false
        binding.uploadChart.axisRight.isDrawGridLinesEnabled = false
        binding.uploadChart.axisRight.isDrawAxisLineEnabled = false
        binding.uploadChart.axisRight.isEnabled = false
        binding.uploadChart.setMinOffset(0.0f)
        binding.uploadChart.setExtraTopOffset(0.0f)
        binding.uploadChart.setExtraLeftOffset(0.0f)
        binding.uploadChart.setExtraRightOffset(0.0f)
        binding.uploadChart.setExtraBottomOffset(0.0f)
        binding.uploadChart.notifyDataSetChanged()
        binding.uploadChart.description.isEnabled = false
        binding.uploadChart.legend.isEnabled = false

        binding.uploadChart.setDrawBorders(false)
        binding.uploadChart.setDrawMarkers(false)
        binding.uploadChart.setDrawGridBackground(false)
    }

    private companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
