/*
 * Reacts to each state emitted by the view model's state flow. A StageChanged with stage
 * "download" clears the speed and gauge, derives a base URL from the selected server and starts an
 * upload tester in the background. A StageChanged with stage "upload" marks the test Finished,
 * resets the gauge, saves the result, clears the running flag and then shows the bottom sheet and
 * the results. A Failed state is logged and switches the activity to its loading view.
 */
package app.speedtest

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import speedtest.SpeedTestState
import speedtest.UploadTestStarter

class StartTestCoroutine(
    private val activity: SpeedTestActivity
) {
    suspend fun run() {
        activity.viewModel.stateFlow.collect {
            when (it) {
                is SpeedTestState.Running -> {

                }

                is SpeedTestState.StageChanged -> {
                    if (it.stage == "download") {
                        delay(400)
                        // The speed is zeroed before the gauge reset, so the shared speed flow
                        // starts the next stage from 0.
                        activity.viewModel.speedFlow.value = 0.0
                        withContext(Dispatchers.Main) {
                            activity.binding!!.speedGauge.resetProgress()
                        }

                        // If no server is selected, no upload tester is started.
                        activity.viewModel.selectedServer.value?.let { srv ->

                            // Drop the last path segment to get the server's base URL
                            val newUrl = srv.url?.let { fullUrl ->
                                val lastPart = fullUrl.split("/").last()
                                fullUrl.replace(lastPart, "")
                            } ?: ""
                            // The upload is launched rather than awaited, so this collector keeps
                            // receiving states while it runs. Its errors go to the view model's
                            // exception handler.
                            activity.viewModel.viewModelScope.launch(
                                Dispatchers.IO + activity.viewModel.exceptionHandler
                            ) {
                                val tester =
                                    UploadTestStarter(newUrl, activity.viewModel)
                                tester.start()
                            }
                        }
                    } else if (it.stage == "upload") {
                        // Finished leaves the Running state, which stops the upload collector from
                        // updating the gauge. When it is emitted back into this flow, its branch
                        // does nothing.
                        activity.viewModel.stateFlow.value = SpeedTestState.Finished
                        activity.viewModel.speedFlow.value = 0.0
                        withContext(Dispatchers.Main) {
                            activity.binding!!.speedGauge.resetProgress()
                        }

                        delay(300)

                        withContext(Dispatchers.Main) {
                            activity.saveResult()
                        }

                        delay(800)
                        // postValue is used because this code may run off the main thread.
                        activity.viewModel.testRunning.postValue(false)

                        withContext(Dispatchers.Main) {
                            activity.bottomSheetDialog?.behavior?.maxHeight = -1

                            activity.bottomSheetDialog?.show()

                            activity.showResults()
                        }
                    }
                }

                is SpeedTestState.Failed -> {
                    Log.e("SPEEDTEST", "ERROR ${it.message}")

                    withContext(Dispatchers.Main) {
                        // A failure sends the activity back to its loading view.
                        activity.showLoading()
                    }
                }

                is SpeedTestState.Canceled -> {
                    Log.e("SPEEDTEST", "Canceled")
                }

                is SpeedTestState.Finished -> {}
            }
        }
    }
}
