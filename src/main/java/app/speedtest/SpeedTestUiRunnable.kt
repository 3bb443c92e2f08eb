/*
 * Runs one of two UI actions: resetting the speed test screen, or scaling a tab up or down. The
 * public constructor used decides which action runs, since each one fixes kind and the subject
 * type that run casts back.
 */
package app.speedtest

import com.google.android.material.tabs.TabLayout

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

class SpeedTestUiRunnable private constructor(
    val subject: Any,
    val isEnter: Boolean,
    val kind: Int,
) : Runnable {
    constructor(activity: SpeedTestActivity, isEnter: Boolean) : this(activity as Any, isEnter, 0)

    constructor(tab: TabLayout.Tab, isEnter: Boolean) : this(tab as Any, isEnter, 1)
    override fun run() {
        when (kind) {
            0 -> {
                val activity = subject as SpeedTestActivity
                activity.binding!!.speedGauge.setProgress(0f)

                activity.resetUi()

                if (isEnter == true) {
                    activity.errorDialog.show()
                }

                activity.viewModel.testRunning.value = false
            }
            else -> {
                val tab = subject as TabLayout.Tab
                val i: Float = if (isEnter) .5f else -.5f
                // scaleXBy and scaleYBy add to the current scale, so an enter followed by an exit
                // goes from 1.0 to 1.5 and back to 1.0, each over 300 ms.
                tab.view.animate().scaleXBy(i).scaleYBy(i).setDuration(300).start()
            }
        }
    }
}
