/*
 * Measures how fast HTTP calls move bytes. Worker coroutines on the IO dispatcher share one OkHttp
 * client, a byte counter, a queue of their calls and a stop check, while the calling coroutine
 * samples the counter until the workers end, time runs out or cancelled() turns true; it then
 * stops and joins the workers and, unless cancelled, sends the done report.
 */
package app.speedtest.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt

/** One speed sample: the speed so far in Mbps; [done] on the last one, [error] when it failed. */
class TransferProgress(val speed: Double, val done: Boolean, val error: String? = null)

/**
 * Times HTTP transfers: [threads] workers each make up to [size] calls in turn, until [durationMs]
 * has passed or the test is cancelled. The bytes moved so far give the speed, reported every
 * [SAMPLE_MS] and once more, as done, at the end. Calls still open at the end are cancelled.
 */
internal object TransferTimer {
    const val SAMPLE_MS = 200L

    suspend fun measure(
        threads: Int,
        size: Int,
        durationMs: Long,
        cancelled: () -> Boolean,
        countResponse: Boolean,
        newCall: (OkHttpClient, AtomicLong, () -> Boolean) -> Call,
        report: (TransferProgress) -> Unit,
    ) = coroutineScope {
        // No read or write time-out: on a slow link one post or payload outlasts OkHttp's 10 s, and
        // the calls still open are cancelled when the test's time is up.
        val client = OkHttpClient.Builder().retryOnConnectionFailure(false)
            .readTimeout(0, TimeUnit.MILLISECONDS).writeTimeout(0, TimeUnit.MILLISECONDS).build()
        val bytes = AtomicLong()
        val calls = ConcurrentLinkedQueue<Call>()
        val stopped = AtomicBoolean(false)
        val stop = { stopped.get() || cancelled() }
        val start = System.nanoTime()
        try {
            val workers = List(threads) {
                launch(Dispatchers.IO) {
                    var left = size
                    // left-- > 0 allows exactly size calls per worker: size 3 runs calls while
                    // left is 3, 2 and 1.
                    while (left-- > 0 && !stop()) {
                        // newCall is handed the counter and stop, so a request body can count the
                        // bytes it sends when countResponse is false.
                        val call = newCall(client, bytes, stop)
                        calls.add(call)
                        try {
                            // A worker's IOException while the test runs fails coroutineScope,
                            // cancelling the other workers and leaving measure through the
                            // finally.
                            call.execute().use { response ->
                                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                                val input = response.body!!.byteStream()
                                val buffer = ByteArray(16 * 1024)
                                var n = input.read(buffer)
                                while (n >= 0 && !stop()) {
                                    if (countResponse) bytes.addAndGet(n.toLong())
                                    n = input.read(buffer)
                                }
                            }
                        } catch (e: IOException) {
                            // A call cut off at the end of the test is no failure.
                            if (!stop()) throw e
                        }
                    }
                }
            }
            val end = start + durationMs * 1_000_000L
            // A 10 000 ms test samples about every SAMPLE_MS, some 50 reports, unless every worker
            // ends sooner.
            while (workers.any { it.isActive } && !cancelled() && System.nanoTime() < end) {
                delay(SAMPLE_MS)
                report(TransferProgress(mbps(bytes.get(), start), false))
            }
            stopped.set(true)
            // Cancelling the open calls breaks reads blocked on the network, which the stop check
            // between reads cannot reach, so joinAll can return.
            calls.forEach { it.cancel() }
            workers.joinAll()
            if (!cancelled()) report(TransferProgress(mbps(bytes.get(), start), true))
        } finally {
            stopped.set(true)
            calls.forEach { it.cancel() }
            // The client is built per measure, so its threads and pooled connections are released
            // here on every exit.
            client.dispatcher.executorService.shutdown()
            client.connectionPool.evictAll()
        }
    }

    private fun mbps(bytes: Long, start: Long): Double {
        val seconds = (System.nanoTime() - start) / 1e9
        // Rounded to two places: 1 234 567 bytes in 1 s are 9.876536 Mbps, reported as 9.88.
        return ((bytes * 8 / seconds / 1e6) * 100).roundToInt() / 100.0
    }
}
