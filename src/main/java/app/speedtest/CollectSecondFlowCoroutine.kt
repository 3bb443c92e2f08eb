/*
 * Collects the average flow into the jitter text with an " ms" suffix, on the collector's own
 * dispatcher.
 */
package app.speedtest

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

class CollectSecondFlowCoroutine(
    private val activity: SpeedTestActivity
) {
    suspend fun run() {
        activity.viewModel.averageFlow.collect {
            activity.binding!!.jitterText.text = "$it ms"
        }
    }
}
