package speedtest

import G8.W_2
import J9.UploadRequest
import J9.UploadRequestObserver
import J9.UploadRequestRunner
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import upload.UploadListener

class UploadTestStarter(private val baseUrl: String, private val viewModel: SpeedTestViewModel) {


    suspend fun start(){
        Log.e("SPEEDTEST", "Upload Started")

        // Waits 1.3 seconds before starting, as the download test does.
        delay(1300)

        // baseUrl must end with a slash, or the path is joined wrongly.
        val fullUrl = baseUrl + "upload.php"

        val data = UploadListener(viewModel)
        val myuploadsize = viewModel.threadCount

        // Threads by connection type: 1 gives 1, 2 gives 4, anything else 10.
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
        }

        viewModel.uploadRequest = uploadRequest

        // The shared cancelled flag is reset; unlike download, no running check stops a second
        // upload.
        UploadRequest.cancelled = false

        CoroutineScope(W_2.b + UploadRequestObserver(uploadRequest)).launch {
            UploadRequestRunner(uploadRequest).run()
        }
    }
}
