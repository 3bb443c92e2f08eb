/*
 * Handles three kinds of clicks on the speed test screen, chosen by kind: starting a test, going
 * back, and opening the bottom sheet dialog. The start path reads and writes view model flags that
 * SpeedTestObserver also watches.
 */
package app.speedtest

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

class ClickListenerAdapter(val activity: SpeedTestActivity, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Only an explicit false shows the error dialog, so a null connection state falls
                // through to the server check. When servers are not ready yet, setting testRunning
                // alone leaves the start to SpeedTestObserver kind 1, which runs it once
                // serverReady turns true.
                if (activity.viewModel.internetConnected.value == false) activity.errorDialog.show()
                else if (activity.viewModel.serverReady.value == true) {
                    activity.viewModel.testRunning.value = true

                    activity.hideView(activity.binding!!.statusView)
                    activity.hideView(activity.binding!!.startButton)
                    activity.hideView(activity.binding!!.serverInfoView)

                    activity.showView(activity.binding!!.gaugeContainer)

                    activity.binding!!.speedGauge.startTest(activity)
                } else {
                    activity.viewModel.testRunning.value = true
                }
            }
            1 -> {
                activity.handleBack()
            }
            else -> {
                activity.bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                activity.bottomSheetDialog?.behavior?.peekHeight = 0
                activity.bottomSheetDialog?.behavior?.skipCollapsed = true
                activity.bottomSheetDialog?.behavior?.maxWidth = -1

                activity.bottomSheetDialog?.show()
            }
        }
    }
}
