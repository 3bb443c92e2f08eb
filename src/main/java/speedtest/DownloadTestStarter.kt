/*
 * Prepares and launches a download speed test for the view model. After a pause, it clears
 * connectionLiveData and builds a DownloadRequest from the view model's settings. It then stores
 * the request on the view model, resets the shared cancelled flag and launches
 * DownloadRequestRunner on IO. A runner is started only when DownloadRequest.running is not set.
 */
package speedtest

import app.speedtest.core.DownloadRequest
import app.speedtest.core.DownloadRequestBuilder
import app.speedtest.core.DownloadRequestObserver
import app.speedtest.core.DownloadRequestRunner
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadTestStarter(private val viewModel: SpeedTestViewModel, private val testType: String) {

    suspend fun start(){
        Log.e("SPEEDTEST", "Connection Type: ${viewModel.connectionType}")



        delay(1300)

        viewModel.connectionLiveData.value.postValue(null)


        val builder = DownloadRequestBuilder(0).apply {
            this.type = testType
            this.size = 10
            this.threads = 4
            this.progress = { progress ->
                viewModel.downloadTestProgress.onDownloadProgressChange(progress)
            }
            // These replace the earlier size and threads. Size becomes threadCount, and threads is
            // 1 when connectionType is 1 and 4 for any other type.
            this.size = viewModel.threadCount
            this.threads = if (viewModel.connectionType == 1)
                1
            else
                4
            // The duration is scaled by 1000 as a Long, so a testDuration of 10 gives 10000.
            this.duration = viewModel.testDuration * 1000L
        }

        val downloadRequest = DownloadRequest(builder)
        viewModel.downloadRequest = downloadRequest

        DownloadRequest.cancelled = false

        // While a run is flagged, the new request is only stored on the view model.
        if (!DownloadRequest.running) {
            CoroutineScope(Dispatchers.IO + DownloadRequestObserver(downloadRequest)).launch {
                DownloadRequestRunner(downloadRequest).run()
            }
        }
    }
}
