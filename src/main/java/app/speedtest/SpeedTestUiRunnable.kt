package app.speedtest

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

/**
 * The public constructor chosen fixes kind: 0 for an activity, 1 for a tab.
 */
class SpeedTestUiRunnable private constructor(
    val subject: Any,
    val isEnter: Boolean,
    val kind: Int,
) : Runnable {
    constructor(activity: SpeedTestActivity, isEnter: Boolean) : this(activity as Any, isEnter, 0)

    constructor(tab: U5.f_2, isEnter: Boolean) : this(tab as Any, isEnter, 1)
    override fun run() {
        when (kind) {
            0 -> {
                val activity = subject as SpeedTestActivity
                activity.binding!!.speedGauge.setProgress(0f)

                activity.resetViews()

                // Here isEnter means the error dialog is shown after the reset.
                if (isEnter == true) {
                    activity.errorDialog.show()
                }

                // The running flag is cleared last, after the gauge and views are reset.
                activity.viewModel.testRunning().h(false)
            }
            else -> {
                val tab = subject as U5.f_2
                // scaleXBy adds to the current scale, so entering then leaving over 300 ms each
                // goes from 1.0 to 1.5 and back.
                val i: Float = if (isEnter) .5f else -.5f
                tab.d.animate().scaleXBy(i).scaleYBy(i).setDuration(300).start()
            }
        }
    }
}
