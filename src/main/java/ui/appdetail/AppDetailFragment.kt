/*
 * Shows the detail screen for one app: it reads the list position from the arguments, enables the
 * action button only while the package is not in the stopped state, draws an animated weekly
 * screen-time bar chart with the week's total, and opens the system app-details settings screen
 * through the hosting activity's launcher. Two view models are resolved lazily through
 * FragmentProvider, one scoped to the activity and one to this fragment. appModel must be assigned
 * before the button check or the chart are useful.
 */
package ui.appdetail

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.appdetail.AppDetailNewActivity
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import com.sybero.phone.cleaner.base.BaseFragment as BaseBindingFragment
import databinding.FragmentAppDetailNewBinding
import app.helpers.AppUtils
import kotlin.comparisons.ComparisonsKt
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.SharedViewModel

class AppDetailFragment : BaseBindingFragment<FragmentAppDetailNewBinding, AppDetailViewModel>() {
    override val bindingInflater = AppDetailInflater

    /**
     * While this is null, refreshButtonState returns early and leaves the button as it is.
     */
    var appModel: AppManagerModel? = null
    var position = 0
    /**
     * Selector 0 resolves the owner to the hosting activity, so this instance is shared with other
     * fragments of that activity.
     */
    val sharedViewModel by viewModel<SharedViewModel>(
        ownerProducer = FragmentProvider(this, 0),
    )
    /**
     * Selector 1 scopes this instance to the fragment itself.
     */
    val appDetailViewModel by viewModel<AppDetailViewModel>(
        ownerProducer = FragmentProvider(this, 1),
    )

    var shouldRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments bundle was set; a missing key yields 0.
        position = requireArguments().getInt("ARG_APP_DATA_POSITION")
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so the button reflects the package's state after returning
        // from the settings screen.
        refreshButtonState()
    }

    fun refreshButtonState() {
        try {
            val packageName = appModel?.packageName ?: return
            val appInfo = requireContext().packageManager.getApplicationInfo(packageName, 0)
            // FLAG_STOPPED is set while the package is in the stopped state, for example after a
            // force stop; the button is then disabled.
            val isStopped = (appInfo.flags and ApplicationInfo.FLAG_STOPPED) != 0
            binding.actionButton.isEnabled = !isStopped
        } catch (e: Exception) {
            // Reached when the package can no longer be found, for example after it was
            // uninstalled, so the button is disabled.
            binding.actionButton.isEnabled = false
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        sharedViewModel.appModelList.observe(
            viewLifecycleOwner,
        ) {
        }
    }

    fun openAppSettings(appModel: AppManagerModel) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + appModel.packageName)
        // The result goes to the activity's launcher; the cast throws if this fragment is hosted
        // by any other activity.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        (requireActivity() as AppDetailNewActivity).secondResultLauncher.launch(intent)
    }

    fun showScreenTimeChart(appModel: AppManagerModel) {
        val xAxis = binding.barChart.xAxis

        xAxis.e()

        xAxis.g = XAxisValueFormatter(2)

        // Prepare data entries for the bar chart
        val barEntries =
            appModel.weeklyScreenTimeMap.toList().map { (xValue, data) ->
                P3.c_2(xValue, data.screenTime)
            }

        // With no weekly entries the empty view replaces the chart, but the chart is still built
        // from the empty list below.
        if (barEntries.isEmpty()) {
            binding.titleText.text = getText(R.string.no_screentime_found)
            binding.emptyView.visibility = View.VISIBLE
            binding.barChart.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.barChart.visibility = View.VISIBLE
        }
        Log.e("PrintBAeValue", "PrintBAeValue for 7 days = ${barEntries.size}")

        // Build the data set from the entries
        val barDataSet: P3.g_2 = P3.b_2(barEntries)
        barDataSet.g = false

        // Three theme attribute colors, each falling back to black when the attribute does not
        // resolve.
        val morningColor = ComparisonsKt.l(requireContext(), R.attr.morning_color, Color.BLACK)
        val afternoonColor = ComparisonsKt.l(requireContext(), R.attr.afternoon_color, Color.BLACK)
        val nightColor = ComparisonsKt.l(requireContext(), R.attr.night_color, Color.BLACK)

        val colors = arrayListOf(morningColor, afternoonColor, nightColor)
        barDataSet.a_2 = colors

        // Create bar data
        val barData = P3.a(arrayListOf(barDataSet))

        barData.h()

        barData.j = 0.3f

        binding.barChart.axisRight.a = false

        // Assign the data to the bar chart
        binding.barChart.data = barData

        // Animate the chart
        binding.barChart.g()
        val chartAnimator = binding.barChart.S
        val easing: L3.b_2 = L3.c_2.a
        // Animates phaseY from 0 to 1 over 700 ms, so the bars grow from zero to full height.
        val animator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0.0f, 1.0f)
        animator.interpolator = easing
        animator.setDuration(700)
        animator.addUpdateListener(chartAnimator.a)
        animator.start()

        // Refresh the chart to reflect the changes
        binding.barChart.invalidate()
        val totalWeekScreenTime = appModel.totalWeekScreenTime
        // The total comes from the model, not from summing the chart entries.
        binding.totalTimeText.text = AppUtils.formatDuration(totalWeekScreenTime, requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers tied to the view lifecycle are dropped while the view is torn down.
        sharedViewModel.appModelList.removeObservers(viewLifecycleOwner)
    }
}
