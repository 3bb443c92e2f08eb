/*
 * Sets up and runs a download speed test: settings collected in DownloadRequestBuilder are copied
 * into a DownloadRequest, whose url joins the server base with the payload name.
 * DownloadRequestRunner hands them to TransferTimer.measure with a plain GET per call and response
 * bytes counted, and DownloadRequestObserver, used as a coroutine exception handler, turns a
 * failure into a last progress report. The companion flags are static and volatile, so every
 * request and thread reads one value.
 */
package app.speedtest.core

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import okhttp3.Request
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Settings of one download test; [type] is the server's base URL (ending in a slash). */
class DownloadRequestBuilder(var size: Int) {
    var type: String = ""
    var threads: Int = 1
    var duration: Long = 10_000L
    var progress: (TransferProgress) -> Unit = {}
}

class DownloadRequest(builder: DownloadRequestBuilder) {
    val url: String = builder.type + DOWNLOAD_FILE
    /**
     * size is the most calls each thread makes: 4 threads with size 8 allow 32 downloads within
     * duration.
     */
    val size: Int = builder.size
    val threads: Int = builder.threads
    val duration: Long = builder.duration
    val progress: (TransferProgress) -> Unit = builder.progress

    companion object {
        /** The payload each call fetches, beside the server's upload.php. */
        const val DOWNLOAD_FILE = "random4000x4000.jpg"

        /** Shared by all downloads: set to stop the one running. */
        @Volatile
        @JvmStatic
        var cancelled = false

        @Volatile
        @JvmStatic
        var running = false
    }
}

/** Downloads the payload over [DownloadRequest.threads] connections and reports the speed. */
class DownloadRequestRunner(private val request: DownloadRequest) {
    suspend fun run() {
        // running is cleared in finally, so it falls back to false even when measure throws or the
        // coroutine is cancelled.
        DownloadRequest.running = true
        try {
            TransferTimer.measure(
                request.threads, request.size, request.duration, { DownloadRequest.cancelled }, true,
                { client, _, _ -> client.newCall(Request.Builder().url(request.url).build()) },
                request.progress
            )
        } finally {
            DownloadRequest.running = false
        }
    }
}

/** A failed download is reported as the last progress, with its error. */
class DownloadRequestObserver(private val request: DownloadRequest) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SPEEDTEST", "Download failed: $exception")
        // Speed 0.0 with done true makes the failure the final report; a null message falls back
        // to the exception's toString.
        request.progress(TransferProgress(0.0, true, exception.message ?: exception.toString()))
    }
}
