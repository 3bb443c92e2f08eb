/*
 * Drives two chained chart reveal sequences for the app manager screen, each listener running one
 * step when the previous view or chart animation ends. Any mode other than 0, 1 or 2 clears the
 * bar chart, refreshes the summary and fades the chart in, then hands off to mode 2, which builds
 * the weekly graph and grows its bars. Mode 1 clears the chart, loads the opened and screen-time
 * app icons and fades in, then hands off to mode 0, which fills the chart from the daily graph map
 * and grows its bars. Every step reads the activity's binding and view model, so each step does
 * nothing once the activity is destroyed.
 */
package app.appmanager2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import app.cleanup.ChartConstants
import chart.data.GraphData
import chart.data.GraphDataSet
import chart.data.GraphEntry
import app.ui.binding.HomeScreenBinding
import com.sybero.phone.cleaner.ui.activity.appmanager.AppManagerNewActivity
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerGraphData
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerSummaryModel
import kotlin.comparisons.ComparisonsKt
import ui.appdetail.AxisLabelFormatter

// Runs one step of the chart reveal sequence; mode selects the step.
internal class AppManagerChartAnimatorListener(
    internal val activity: AppManagerNewActivity,
    internal val mode: Int,
) : AnimatorListenerAdapter() {
    /**
     * Each branch first calls the adapter's default end handler. It then stops without touching
     * views if the activity is already destroyed, because the animation can end after teardown.
     */
    public override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationEnd(animation)
                if (!activity.isDestroyed) {
                    val binding = activity.binding as HomeScreenBinding
                    val xAxis = binding.barChart.xAxis
                    xAxis.drawGridLines = false
                    xAxis.valueFormatter = AxisLabelFormatter(4)
                    val list = ArrayList<GraphEntry>()
                    val graphData: AppManagerGraphData? = activity.viewModel.graphData.value
                    val dailyGraphMap = graphData?.dailyGraphMap ?: HashMap()
                    // Each map key becomes an x value and its value the bar height, so key 3 with
                    // value 12 gives GraphEntry(3f, 12f). A null graph data yields an empty data
                    // set, which is still animated.
                    for (entry in dailyGraphMap.entries) {
                        list.add(GraphEntry(entry.key.toFloat(), entry.value.toFloat()))
                    }
                    val dataSet = GraphDataSet(list)
                    dataSet.drawValues = false
                    // Theme colour attributes, black when unresolved
                    val colorResId: Int = ComparisonsKt.l(activity, 2130968776, -16777216)
                    val colorResId_1: Int = ComparisonsKt.l(activity, 2130968775, -16777216)
                    val colorResId_2: Int = ComparisonsKt.l(activity, 2130968774, -16777216)
                    val list_1 = ArrayList<Int>()
                    list_1.add(colorResId)
                    list_1.add(colorResId_1)
                    list_1.add(colorResId_2)
                    dataSet.colors = list_1
                    val list_2 = ArrayList<GraphDataSet>()
                    list_2.add(dataSet)
                    val lineData = GraphData(list_2)
                    lineData.refresh()
                    lineData.barWidth = 0.3f
                    binding.barChart.axisRight.enabled = false
                    binding.barChart.setData(lineData)
                    binding.barChart.notifyDataSetChanged()
                    val chartAnimator = binding.barChart.chartAnimator
                    // Grows the bars from zero to full height over 700 ms by animating the chart
                    // animator's phaseY, and passes each frame to that animator's own update
                    // listener.
                    val phaseAnimator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0.0f, 1.0f)
                    phaseAnimator.setInterpolator(ChartConstants.EASING)
                    phaseAnimator.setDuration(700L)
                    phaseAnimator.addUpdateListener(chartAnimator.updateListener)
                    phaseAnimator.start()
                    binding.barChart.invalidate()
                    AppManagerNewActivity.onChartAnimationStarted(activity)
                }
            }
            1 -> {
                super.onAnimationEnd(animation)
                if (!activity.isDestroyed) {
                    val binding_1 = activity.binding as HomeScreenBinding
                    // Empty data hides the previous bars while the chart fades back in, so the
                    // only bars shown are the ones mode 0 grows.
                    binding_1.barChart.setData(GraphData(emptyList()))
                    binding_1.barChart.invalidate()
                    val list_4 = listOf(binding_1.openedIcon1, binding_1.openedIcon2, binding_1.openedIcon3, binding_1.openedIcon4)
                    val summary: AppManagerSummaryModel? = activity.viewModel.summary.value
                    // A missing summary gives empty lists, so loadAppIcons receives no apps rather
                    // than null.
                    val list_5 = summary?.first4DailyTimesOpenedApps ?: emptyList()
                    activity.loadAppIcons(list_4, list_5)
                    val list_6 = listOf(binding_1.screenTimeIcon1, binding_1.screenTimeIcon2, binding_1.screenTimeIcon3, binding_1.screenTimeIcon4)
                    val summary_1: AppManagerSummaryModel? = activity.viewModel.summary.value
                    val emptyList = summary_1?.first4DailyScreenTimeApps ?: emptyList()
                    activity.loadAppIcons(list_6, emptyList)
                    // The fade starts after 100 ms and lasts 700 ms. When it ends, the mode 0 step
                    // fills and grows the daily chart.
                    binding_1.barChart.animate().alpha(1.0f).setStartDelay(100L).setDuration(700L).setListener(AppManagerChartAnimatorListener(activity, 0)).start()
                }
            }
            2 -> {
                super.onAnimationEnd(animation)
                if (!activity.isDestroyed) {
                    // The chart is notified after setupWeeklyGraph and before the grow animation,
                    // which uses the same 700 ms easing as mode 0.
                    activity.setupWeeklyGraph()
                    val binding_2 = activity.binding as HomeScreenBinding
                    binding_2.barChart.notifyDataSetChanged()
                    val chartAnimator_1 = binding_2.barChart.chartAnimator
                    val phaseAnimator_1 = ObjectAnimator.ofFloat(chartAnimator_1, "phaseY", 0.0f, 1.0f)
                    phaseAnimator_1.setInterpolator(ChartConstants.EASING)
                    phaseAnimator_1.setDuration(700L)
                    phaseAnimator_1.addUpdateListener(chartAnimator_1.updateListener)
                    phaseAnimator_1.start()
                    binding_2.barChart.invalidate()
                    AppManagerNewActivity.onChartAnimationStarted(activity)
                }
            }
            else -> {
                super.onAnimationEnd(animation)
                if (!activity.isDestroyed) {
                    val binding_3 = activity.binding as HomeScreenBinding
                    binding_3.barChart.setData(GraphData(emptyList()))
                    binding_3.barChart.invalidate()
                    activity.updateSummary()
                    // When this longer 1000 ms fade ends, the mode 2 step builds and grows the
                    // weekly graph.
                    binding_3.barChart.animate().alpha(1.0f).setStartDelay(100L).setDuration(1000L).setListener(AppManagerChartAnimatorListener(activity, 2)).start()
                }
            }
        }
    }
}
