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
import androidx.lifecycle.ViewModelProvider
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseFragment
import com.sybero.phone.cleaner.ui.activity.AppDetailsActivity
import com.alnoto.domain.model.AppDataList
import databinding.AppDetailBinding
import formatter.UsageAxisValueFormatter
import kotlin.LazyThreadSafetyMode
import utils.CustomBarChartRenderer
import utils.toFormattedStartDate
import utils.toTimeString
import viewmodel.AppThemeManager

/**
 * Shows one app's details from the AppDataList passed in the constructor. Android recreates
 * fragments through a no-arg constructor, so this data does not survive recreation.
 */
class AppDetailFragment(val appData: AppDataList) : BaseFragment<AppDetailBinding, AppThemeManager>() {
    val viewModel: AppThemeManager by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AppThemeManager::class.java]
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AppDetailBinding =
        AppDetailBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            tvAppDetailName.text = appData.appName
            tvAppDetailPkg.text = appData.packageName
            tvInstallDate.text =
                getString(R.string.details_installed_on) + ": ${appData.installedOn.toFormattedStartDate(root.context)}"
            tvVersionDetail.text = "${appData.versionName} (${appData.versionCode})"
            tvAppsDataSize.text =
                "${Formatter.formatFileSize(requireContext(), appData.dataSize)} \u2022 ${
                    getString(R.string.data_text)
                }"
            tvAppsAppSize.text =
                "${Formatter.formatFileSize(requireContext(), appData.appSize)} \u2022 ${
                    getString(R.string.app_text)
                }"
            tvAppsCacheSize.text =
                "${Formatter.formatFileSize(requireContext(), appData.cacheSize)} \u2022 ${
                    getString(R.string.cache_text)
                }"
            tvLastUsedTime.text =
                appData.appUsage.lastUsed.toFormattedStartDate(root.context)
            tvWeekUsedTime.text =
                appData.appUsage.totalWeekScreenTime.toTimeString(requireContext())
            tvAppsDataUsage.text =
                Formatter.formatFileSize(requireContext(), appData.dataUsage)
            openApp.setOnClickListener {
                openAppSettings()
            }
            // These action buttons only go back; none of them uninstalls, stops or clears anything
            // here.
            uninstallApp.setOnClickListener {
                requireActivity().onBackPressed()
            }
            clickBackAppDetail.setOnClickListener {
                requireActivity().onBackPressed()
            }
            stopApp.setOnClickListener {
                requireActivity().onBackPressed()
            }
            clearCache.setOnClickListener {
                requireActivity().onBackPressed()
            }
            clearData.setOnClickListener {
                requireActivity().onBackPressed()
            }

            weeklyBarChart.description.a = false
            weeklyBarChart.setPinchZoom(false)
            weeklyBarChart.setDoubleTapToZoomEnabled(false)
            weeklyBarChart.setScaleEnabled(false)
            weeklyBarChart.setDrawBarShadow(false)
            weeklyBarChart.setDrawGridBackground(false)

            weeklyBarChart.legend.a = false
            weeklyBarChart.setHighlightPerTapEnabled(false)
            weeklyBarChart.setHighlightPerDragEnabled(false)
            weeklyBarChart.setHighlightFullBarEnabled(false)

            val customBarChartRenderer = CustomBarChartRenderer(
                weeklyBarChart,
                weeklyBarChart.animator,
                weeklyBarChart.viewPortHandler

            )
            weeklyBarChart.setRenderer(customBarChartRenderer)

            weeklyBarChart.xAxis.apply {
                d = K.o_2.a(requireContext(), 2131296256)
                s = false
                v = null
                r = false
                u = false
                F = 2
                e()
                f = K.j.a(resources, R.color.github_grid_color, null)
            }

            weeklyBarChart.axisLeft.apply {
                g = UsageAxisValueFormatter(0)
                d = K.o_2.a(requireContext(), 2131296256)
                s = false
                v = DashPathEffect(floatArrayOf(10f, 5f), 1f)
                u = true
                p = 4
                q = true
                e()
                f = K.j.a(resources, R.color.github_grid_color, null)

            }
            pieChart.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setUsePercentValues(false)
                description?.a = false
                setCenterText("")
                setDrawHoleEnabled(true)
                setHoleColor(Color.TRANSPARENT)
                setTransparentCircleColor(Color.TRANSPARENT)
                setTransparentCircleAlpha(130)
                setHoleRadius(90f)
                setDrawCenterText(true)
                setRotationEnabled(false)
                setHighlightPerTapEnabled(true)
                // The start angle is mirrored for right-to-left layouts so the pie grows from the
                // matching side.
                setRotationAngle(
                    if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 90f else 270f
                )
                legend.a = false
                m()
                setEntryLabelColor(Color.TRANSPARENT)
                legend.a = false
            }

            // Only app, data and cache sizes count toward the total. dataUsage is network usage
            // and is shown on its own.
            val totalApps: Long = appData.appSize + appData.dataSize + appData.cacheSize
            totalSizeAppPieChart.text = Formatter.formatFileSize(requireContext(), totalApps)
            val pieEntries: ArrayList<L2.m_2> = ArrayList()


            // Dividing by a total of zero would give NaN slices, so the divisor becomes 1; all
            // three sizes are then zero and every slice ends up 0.
            val totalMax = if (totalApps == 0L) 1L else totalApps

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

            pieEntries.add(L2.m_2(percentApps))
            pieEntries.add(L2.m_2(percentData))
            pieEntries.add(L2.m_2(percentCache))

            val pieDataSet = L2.l_2(pieEntries)
            pieDataSet.n()
            pieDataSet.u = S2.g_2.c(0f)
            // The colour order is cache, user, app, while the entries were added as app, data,
            // cache. This pairs the first entry with the cache colour; keep both lists in step
            // when reordering either.
            pieDataSet.m(
                com.bumptech.glide.c_2.j(requireContext(), R.attr.colorPieChartCache,
                    Color.BLACK
                ),
                com.bumptech.glide.c_2.j(requireContext(), R.attr.colorPieChartUser,
                    Color.BLACK
                ),
                com.bumptech.glide.c_2.j(requireContext(), R.attr.colorPieChartApp,
                    Color.BLACK
                )
            )

            val data = L2.k(pieDataSet)
            data.j(M2.b_2())
            data.l()
            data.k()
            data.i(true)
            pieChart.data = data
            pieChart.setUsePercentValues(false)
            pieChart.setDrawEntryLabels(false)
            pieChart.invalidate()
            pieChart.i()
            pieChart.setDrawEntryLabels(false)
            pieChart.setDrawMarkers(false)
            // Animate the pie chart's Y phase from 0 to 1
            val chartAnimator = pieChart.U
            val phaseAnimator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
            phaseAnimator.interpolator = H2.c_2.b
            phaseAnimator.setDuration(1400)
            phaseAnimator.addUpdateListener(chartAnimator.a)
            phaseAnimator.start()

            loadWeeklyChart()
        }
    }

    fun openAppSettings() {
        // Opens the system App info screen for this package. The result comes back through the
        // activity's launcher, so the host must be an AppDetailsActivity or the cast throws.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + appData.packageName)
        intent.putExtra("android.intent.extra.RETURN_RESULT", true)
        (requireActivity() as AppDetailsActivity).secondResultLauncher.a(intent)
    }

    var isFirstLoad: Boolean = true
    /**
     * Runs again each time the user returns, for example from App info, so the Stop button
     * reflects the app's current stopped flag.
     */
    override fun onResume() {
        super.onResume()
        try {
            val app1 = requireContext().packageManager
                .getApplicationInfo(appData.packageName, 0)
            // Enabled only while the app is not in the stopped state
            val isStopped = (app1.flags and ApplicationInfo.FLAG_STOPPED) != 0
            binding.stopApp.isEnabled = !isStopped
        } catch (e: Exception) {
            binding.stopApp.isEnabled = false
        }

    }


    /**
     * Builds one bar per entry in the weekly screen time map. The map key becomes the x value and
     * the screen time becomes the bar height.
     */
    fun loadWeeklyChart() {
        binding.apply {
            this.weeklyBarChart.xAxis.apply {
                // The x-axis formatter is replaced here, after the axis setup done in
                // onViewCreated.
                e()
                g = UsageAxisValueFormatter(2)
            }
            val values: ArrayList<L2.c_2> = arrayListOf()
            appData.appUsage.weeklyScreenTimeMap.toList().forEach { v ->
                values.add(L2.c_2(v.first.toFloat(), v.second.screenTime.toFloat()))
            }
            // With no entries the chart is hidden and a no-usage message is shown in its place.
            // The empty data set below is still attached to the chart.
            if (values.isEmpty()) {
                weeklyChartUsageTextView.text = getText(R.string.no_usage_for_days)
                noUsageContainer.visibility = View.VISIBLE
                weeklyBarChart.visibility = View.GONE
            } else {
                noUsageContainer.visibility = View.GONE
                weeklyBarChart.visibility = View.VISIBLE
            }
            Log.e(
                "PrintBAeValue",
                "PrintBAeValue for 7 days = ${values.size}"
            )

            val usedBarSet = L2.b_2(values).apply {
                k = false
                val backGradient1 = com.bumptech.glide.c_2.j(
                    requireContext(),
                    R.attr.colorPieChartUser,
                    Color.BLACK
                )
                val backGradient2 = com.bumptech.glide.c_2.j(
                    requireContext(),
                    R.attr.colorPieChartApp,
                    Color.BLACK
                )
                val backGradient3 = com.bumptech.glide.c_2.j(
                    requireContext(),
                    R.attr.week_button_gradient_color3,
                    Color.BLACK
                )
                val listOfColor = arrayListOf<Int>()
                listOfColor.apply {
                    add(backGradient1)
                    add(backGradient2)
                    add(backGradient3)
                }

                a = listOfColor
            }

            val usedDataSets = arrayListOf<L2.b_2>()
            usedDataSets.apply {
                add(usedBarSet)
            }
            val usedData: L2.a_2 = L2.a_2(usedDataSets)
            usedData.apply {
                this.h()
                j = 0.3f
            }

            weeklyBarChart.axisRight.a = false
            weeklyBarChart.data = usedData
            weeklyBarChart.h()
            weeklyBarChart.b(700)
            weeklyBarChart.invalidate()

            // This repeats the week total already set in onViewCreated, so a later call of this
            // method refreshes it too.
            val time = appData.appUsage.totalWeekScreenTime.toTimeString(requireContext())
            tvWeekUsedTime.text = time
        }
    }
}
