/*
 * Prepares and launches an upload speed test. After a pause, it builds an UploadRequest to baseUrl
 * plus upload.php, with an UploadListener over the view model as its body. It stores the request
 * on the view model, resets the shared cancelled flag and launches UploadRequestRunner on IO, with
 * no check for a run already in progress.
 */
package speedtest

import app.speedtest.core.UploadListener
import app.speedtest.core.UploadRequest
import app.speedtest.core.UploadRequestObserver
import app.speedtest.core.UploadRequestRunner
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UploadTestStarter(private val baseUrl: String, private val viewModel: SpeedTestViewModel) {


    suspend fun start(){
        Log.e("SPEEDTEST", "Upload Started")

        delay(1300)

        // Joined without a separator, so baseUrl needs a trailing slash to reach upload.php as a
        // path segment.
        val fullUrl = baseUrl + "upload.php"

        val data = UploadListener(viewModel)
        val myuploadsize = viewModel.threadCount

        // Any connectionType other than 1 or 2, for example 0, gets 10 threads.
        val i: Int = when(viewModel.connectionType) {
            1 -> 1
            2 -> 4
            else -> 10
        }

        val uploadRequest = UploadRequest().apply {
            this.size = myuploadsize
            this.body = data
            this.url = fullUrl
            this.threads = i
            this.duration = viewModel.testDuration * 1000L
        }

        viewModel.uploadRequest = uploadRequest

        UploadRequest.cancelled = false

        CoroutineScope(Dispatchers.IO + UploadRequestObserver(uploadRequest)).launch {
            UploadRequestRunner(uploadRequest).run()
        }
    }
}
