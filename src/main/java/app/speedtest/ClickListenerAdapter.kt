package app.speedtest

import android.view.View
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

/**
 * Kind 0 starts the test, kind 1 handles back, and any other value opens the bottom sheet.
 */
class ClickListenerAdapter(val activity: SpeedTestActivity, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Only an explicit false shows the error. A null connectivity value falls through
                // to the server check.
                if (activity.viewModel.internetConnected.value == false) activity.errorDialog.show()
                else if (activity.viewModel.serverReady().value == true) {
                    activity.viewModel.testRunning().h(true)

                    activity.hideView(activity.binding!!.statusView)
                    activity.hideView(activity.binding!!.startButton)
                    activity.hideView(activity.binding!!.serverInfoView)

                    activity.showView(activity.binding!!.gaugeContainer)

                    activity.binding!!.speedGauge.startTest(activity)
                } else {
                    // When no server is ready, the running flag is set without hiding views or
                    // starting the gauge.
                    activity.viewModel.testRunning().h(true)
                }
            }
            1 -> {
                activity.handleBackClick()
            }
            else -> {
                // The behavior is configured before show() so the sheet opens with these settings
                // applied.
                activity.bottomSheetDialog?.behavior?.H(3)
                activity.bottomSheetDialog?.behavior?.G(0)
                activity.bottomSheetDialog?.behavior?.J = true
                activity.bottomSheetDialog?.behavior?.k_2 = -1

                activity.bottomSheetDialog?.show()
            }
        }
    }
}
