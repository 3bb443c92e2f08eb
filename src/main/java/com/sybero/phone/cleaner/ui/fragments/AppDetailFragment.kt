/*
 * Shows one installed app's details: name, package, install date, version, storage sizes, last
 * use, weekly screen time and data use, plus buttons that open the app, its system App info screen
 * or the uninstaller. The app's entry is found lazily in AppListActivity.appItems by the package
 * name held in the arguments. onViewCreated fills the texts, wires the buttons, sets up a bar
 * chart and a ring-shaped pie chart of app, data and cache sizes, then calls loadWeeklyChart to
 * fill the bar chart. The intents go through launchers on AppDetailsActivity, so that activity
 * must host the fragment, and onResume refreshes the force-stop button each time the page returns.
 */
package com.sybero.phone.cleaner.ui.fragments

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.DashPathEffect
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseFragment
import com.sybero.phone.cleaner.ui.activity.AppDetailsActivity
import com.sybero.phone.cleaner.ui.activity.AppListActivity
import com.alnoto.domain.model.AppDataList
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.databinding.FragmentAppDetailBinding
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.color.MaterialColors
import androidx.core.content.res.ResourcesCompat
import formatter.UsageAxisValueFormatter
import kotlin.LazyThreadSafetyMode
import utils.toFormattedStartDate
import utils.toTimeString

/**
 * Shows one app's details: the app list's entry whose package name the arguments hold, so that a
 * page Android re-creates through the no-arg constructor finds its app again.
 */
class AppDetailFragment() : BaseFragment<FragmentAppDetailBinding, BaseViewModel>() {
    constructor(appData: AppDataList) : this() {
        arguments = bundleOf("APP PACKAGE NAME" to appData.packageName)
    }

    /**
     * requireArguments() throws if the fragment was created without arguments, so the no-arg
     * constructor relies on the system restoring the bundle. The first entry with a matching
     * package name wins; when none matches, a default AppDataList fills the views instead. NONE
     * mode has no locking, so read this only from the main thread.
     */
    val appData: AppDataList by lazy(LazyThreadSafetyMode.NONE) {
        AppListActivity.appItems.firstOrNull { it.packageName == requireArguments().getString("APP PACKAGE NAME") } ?: AppDataList()
    }

    val viewModel: BaseViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAppDetailBinding =
        FragmentAppDetailBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding!! throws if the view binding is not set, so this block must run only while the
        // view exists.
        binding!!.apply {
            tvAppName.text = appData.appName
            tvAppPackageName.text = appData.packageName
            tvAppInstallDate.text =
                getString(R.string.details_installed_on) + ": ${appData.installedOn.toFormattedStartDate(root.context)}"
            tvAppVersionCodeName.text = "${appData.versionName} (${appData.versionCode})"
            // formatFileSize turns the byte count into a localized size with a unit, and a bullet
            // and the data label follow it; the app and cache lines below are built the same way.
            tvDataSize.text =
                "${Formatter.formatFileSize(requireContext(), appData.dataSize)} \u2022 ${
                    getString(R.string.data_text)
                }"
            tvAppSize.text =
                "${Formatter.formatFileSize(requireContext(), appData.appSize)} \u2022 ${
                    getString(R.string.app_text)
                }"
            tvCacheSize.text =
                "${Formatter.formatFileSize(requireContext(), appData.cacheSize)} \u2022 ${
                    getString(R.string.cache_text)
                }"
            tvLastOpenValue.text =
                appData.appUsage.lastUsed.toFormattedStartDate(root.context)
            tvTimeSpentValue.text =
                appData.appUsage.getTotalWeekScreenTime().toTimeString(requireContext())
            tvDataDrainValue.text =
                Formatter.formatFileSize(requireContext(), appData.dataUsage)
            btnShowAppInfo.setOnClickListener {
                openAppSettings()
            }
            // Force stop is offered by the system's App info screen; onResume then reads the new
            // stopped flag.
            btnForceStop.setOnClickListener {
                openAppSettings()
            }
            btnOpenApp.setOnClickListener {
                // getLaunchIntentForPackage returns null for an app with no launchable activity,
                // and then the tap does nothing.
                requireContext().packageManager.getLaunchIntentForPackage(appData.packageName)
                    ?.let { startActivity(it) }
            }
            // The system uninstaller reports back through the activity's launcher, which marks the
            // list for reloading.
            btnUninstallApp.setOnClickListener {
                // ACTION_DELETE with a package: URI asks the system to uninstall that app, and
                // EXTRA_RETURN_RESULT asks it to report the outcome. The cast throws
                // ClassCastException if another activity hosts the fragment.
                val intent = Intent(Intent.ACTION_DELETE)
                intent.data = Uri.parse("package:" + appData.packageName)
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
                (requireActivity() as AppDetailsActivity).appActionResultLauncher.launch(intent)
            }

            // The bar chart is for display only: it has no description, zoom, scaling, grid
            // background, legend, or tap and drag highlights.
            barChart.description.isEnabled = false
            barChart.setPinchZoom(false)
            barChart.setScaleEnabled(false)
            barChart.setDrawGridBackground(false)

            barChart.legend.isEnabled = false
            barChart.isHighlightPerTapEnabled = false
            barChart.isHighlightPerDragEnabled = false

            barChart.xAxis.apply {
                setDrawGridLines(false)
                setDrawAxisLine(false)
                position = XAxis.XAxisPosition.BOTTOM
                textColor = ResourcesCompat.getColor(resources, R.color.github_grid_color, null)
            }

            barChart.axisLeft.apply {
                valueFormatter = UsageAxisValueFormatter(0)
                setDrawAxisLine(false)
                setDrawGridLines(true)
                // Exactly four evenly spaced labels are forced, and with the minimum fixed at 0
                // the bars always rise from the baseline.
                setLabelCount(4, true)
                axisMinimum = 0f
                textColor = ResourcesCompat.getColor(resources, R.color.github_grid_color, null)

            }
            pieChart.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setUsePercentValues(false)
                description.isEnabled = false
                centerText = ""
                isDrawHoleEnabled = true
                holeColor = Color.TRANSPARENT
                // A hole of 90% of the radius with a transparent fill turns the pie into a thin
                // ring.
                holeRadius = 90f
                setDrawCenterText(true)
                isRotationEnabled = false
                isHighlightPerTapEnabled = true
                // MPAndroidChart measures angles clockwise from three o'clock, so 270 starts the
                // first slice at the top; right-to-left layouts start at 90, the bottom.
                rotationAngle =
                    if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 90f else 270f
                legend.isEnabled = false
                setEntryLabelColor(Color.TRANSPARENT)
            }

            val totalApps: Long = appData.appSize + appData.dataSize + appData.cacheSize
            tvTotalAppSizeValue.text = Formatter.formatFileSize(requireContext(), totalApps)
            val pieEntries: ArrayList<PieEntry> = ArrayList()


            // When all three sizes are 0 the divisor becomes 1, so every percentage is 0 instead
            // of NaN from 0/0.
            val totalMax = if (totalApps == 0L) 1L else totalApps

            // These are shares of the combined size: for example, app 80 MB, data 15 MB and cache
            // 5 MB give 80, 15 and 5. The cache share is 10 or less, so the adjustment below
            // raises it to 20. The entries then sum to 115, and the chart draws each slice against
            // that sum, so cache takes about 17% of the ring.
            var percentApps = 100f * appData.appSize / totalMax.toFloat()
            var percentData = 100f * appData.dataSize / totalMax.toFloat()
            var percentCache = 100f * appData.cacheSize / totalMax.toFloat()

            // Non-empty parts get at least a visible slice; empty parts get none
            if (appData.appSize != 0L) {
                if (percentApps <= 10f)
                    percentApps = 20f
            } else {
                percentApps = 0f
            }
            if (appData.dataSize != 0L) {
                if (percentData <= 10f) {
                    percentData = 20f
                }
            } else {
                percentData = 0f
            }
            if (appData.cacheSize != 0L) {
                if (percentCache <= 10f) {
                    percentCache = 20f
                }
            } else {
                percentCache = 0f
            }

            pieEntries.add(PieEntry(percentApps))
            pieEntries.add(PieEntry(percentData))
            pieEntries.add(PieEntry(percentCache))

            // With no value texts and no gap between slices, the three parts form an unbroken
            // ring.
            val pieDataSet = PieDataSet(pieEntries, "")
            pieDataSet.setDrawValues(false)
            pieDataSet.sliceSpace = 0f
            // The colour order is app, user, cache, as the entries were added: app, data, cache.
            // Keep both lists in step when reordering either.
            pieDataSet.setColors(
                MaterialColors.getColor(requireContext(), R.attr.colorPieChartApp,
                    Color.BLACK
                ),
                MaterialColors.getColor(requireContext(), R.attr.colorPieChartUser,
                    Color.BLACK
                ),
                MaterialColors.getColor(requireContext(), R.attr.colorPieChartCache,
                    Color.BLACK
                )
            )

            val data = PieData(pieDataSet)
            data.setDrawValues(false)
            data.setHighlightEnabled(true)
            pieChart.data = data
            pieChart.setUsePercentValues(false)
            pieChart.setDrawEntryLabels(false)
            pieChart.invalidate()
            pieChart.setDrawEntryLabels(false)
            pieChart.setDrawMarkers(false)
            // Animate the pie chart's Y phase from 0 to 1
            pieChart.animateY(1400, Easing.EaseInOutQuad)

            // Runs after the left axis is configured and sets the x-axis formatter; it also fills
            // the bar data and writes the screen-time label.
            loadWeeklyChart()
        }
    }

    /**
     * Opens the system App info screen for this package, and both the App info and Force stop
     * buttons use it. The result arrives at AppDetailsActivity's appResultLauncher, and when the
     * user comes back, onResume re-checks the stopped flag.
     */
    fun openAppSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + appData.packageName)
        intent.putExtra("android.intent.extra.RETURN_RESULT", true)
        (requireActivity() as AppDetailsActivity).appResultLauncher.launch(intent)
    }

    var isFirstLoad: Boolean = true
    /**
     * Runs on every return to the page. getApplicationInfo throws when the package is not
     * installed, for example after an uninstall, and the catch then disables Force stop.
     * FLAG_STOPPED is set for an app that was force-stopped or has not been launched since
     * install.
     */
    override fun onResume() {
        super.onResume()
        try {
            val app1 = requireContext().packageManager
                .getApplicationInfo(appData.packageName, 0)
            // Enabled only while the app is not in the stopped state
            val isStopped = (app1.flags and ApplicationInfo.FLAG_STOPPED) != 0
            binding!!.btnForceStop.isEnabled = !isStopped
        } catch (e: Exception) {
            binding!!.btnForceStop.isEnabled = false
        }

    }


    /**
     * Builds one bar per weeklyScreenTimeMap entry, with the map key as x and its screenTime as
     * the height. An empty map shows the no-usage message and hides the chart, but the empty data
     * set is still assigned to the hidden chart.
     */
    fun loadWeeklyChart() {
        binding!!.apply {
            this.barChart.xAxis.apply {
                valueFormatter = UsageAxisValueFormatter(2)
            }
            val values: ArrayList<BarEntry> = arrayListOf()
            appData.appUsage.weeklyScreenTimeMap.toList().forEach { v ->
                values.add(BarEntry(v.first.toFloat(), v.second.screenTime.toFloat()))
            }
            if (values.isEmpty()) {
                tvNoUsesFound.text = getText(R.string.no_usage_for_days)
                groupNoUsages.visibility = View.VISIBLE
                barChart.visibility = View.GONE
            } else {
                groupNoUsages.visibility = View.GONE
                barChart.visibility = View.VISIBLE
            }
            Log.e(
                "PrintBAeValue",
                "PrintBAeValue for 7 days = ${values.size}"
            )

            val usedBarSet = BarDataSet(values, "").apply {
                setDrawValues(false)
                val backGradient1 = MaterialColors.getColor(
                    requireContext(),
                    R.attr.colorPieChartUser,
                    Color.BLACK
                )
                val backGradient2 = MaterialColors.getColor(
                    requireContext(),
                    R.attr.colorPieChartApp,
                    Color.BLACK
                )
                val backGradient3 = MaterialColors.getColor(
                    requireContext(),
                    R.attr.week_button_gradient_color3,
                    Color.BLACK
                )
                // MPAndroidChart cycles a data set's colours by entry index, so with seven bars
                // the three colours repeat as 1, 2, 3, 1, 2, 3, 1.
                val listOfColor = arrayListOf<Int>()
                listOfColor.apply {
                    add(backGradient1)
                    add(backGradient2)
                    add(backGradient3)
                }

                colors = listOfColor
            }

            val usedDataSets = arrayListOf<BarDataSet>()
            usedDataSets.apply {
                add(usedBarSet)
            }
            val usedData = BarData(usedDataSets)
            usedData.apply {
                setDrawValues(false)
                // Bar width is in x-axis units: with keys one apart, each bar fills 30% of its
                // slot.
                barWidth = 0.3f
            }

            barChart.axisRight.isEnabled = false
            barChart.data = usedData
            barChart.animateY(700)
            barChart.invalidate()

            val time = appData.appUsage.getTotalWeekScreenTime().toTimeString(requireContext())
            tvTimeSpentValue.text = time
        }
    }
}
