/*
 * Collects speed values and shows each one only while the current state is an active Running
 * state. Each value moves the gauge and fills the download or upload label that matches the
 * state's stage.
 */
package app.speedtest

import android.util.Log
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import speedtest.SpeedTestState

class CollectUploadFlowCoroutine(
    private val activity: SpeedTestActivity
) {
    suspend fun run() {
        activity.viewModel.speedFlow.collect {
            // The state is read once per emitted speed, so a speed that arrives after the state
            // has left Running is dropped.
            val state =
                activity.viewModel.stateFlow.value

            if (state is SpeedTestState.Running) {
                if (state.active) {
                    // For example, a speed of 12.5 becomes 12.5f and is shown as "12.5 Mbps".
                    val speed = it.toFloat()
                    Log.e("SPEEDTEST", "SPEED :- $speed")

                    withContext(Dispatchers.Main) {
                        activity.binding!!.speedGauge.setProgress(speed)

                        // A stage other than "download" or "upload" updates only the gauge.
                        if (state.stage == "download") {
                            activity.binding!!.tvDownloadSpeed.text =
                                "$speed Mbps"

                        } else if (state.stage == "upload") {
                            activity.binding!!.tvUploadSpeed.text =
                                "$speed Mbps"
                        }

                    }
                }
            }
        }
    }
}
