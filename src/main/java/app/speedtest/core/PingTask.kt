/*
 * Runs the system ping command against request.host and adds each reply's round-trip time to
 * request.samples. Results go to the SpeedTestViewModel in request.holder. The average from the
 * rtt summary line goes to pingFlow, and reading stops there. An unreachable or unknown host is
 * logged and the method returns early. After the process ends, the mean absolute difference
 * between consecutive samples is sent to averageFlow.
 */
package app.speedtest.core

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import speedtest.SpeedTestViewModel
import java.io.BufferedReader
import java.io.InputStreamReader

class PingTask(private val request: PingRequest) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // request.prefix is the ping count, joined with "-c " into one argument; for example,
        // prefix 5 gives "-c 5".
        val commands = arrayOf("ping", "-c " + request.prefix, request.host)
        val processBuilder = ProcessBuilder(*commands)
        // Merges stderr into stdout so that error text such as an unknown host reaches the same
        // read loop.
        processBuilder.redirectErrorStream(true)
        val process = processBuilder.start()
        val inputStream = process.inputStream
        val reader = BufferedReader(InputStreamReader(inputStream))
        var line: String? = null
        // Times are added to request.samples itself, not to a copy.
        val pings: ArrayList<Int> = request.samples
        while (reader.readLine().also { line = it } != null) {
            val pingOutput = line!!
            if (pingOutput.contains("icmp_seq")) {
                val split = pingOutput.split(" ".toRegex()).toTypedArray()
                // The time field is second from last in a reply line; for example, "... time=12.3
                // ms" gives "time=12.3", which is stored as 12. Values that don't parse are
                // skipped.
                val indexTime = split[split.count() - 2]
                val pingTime = indexTime.replace("time=", "").toDoubleOrNull()?.toInt()
                if (pingTime != null) pings.add(pingTime)
            }
            if (pingOutput.startsWith("rtt ")) {
                val splitedResult = pingOutput.split("/".toRegex()).toTypedArray()
                // Index 4 of the slash split is the average; for example, "rtt min/avg/max/mdev =
                // 10.1/12.5/15.0/1.2 ms" gives "12.5".
                val ping = splitedResult[4].toDouble()
                request.holder?.let {
                    (it.viewModel as SpeedTestViewModel).pingFlow.tryEmit(ping.toInt())
                }
                // Leaving the loop here skips the unreachable check for this line and goes on to
                // waitFor and the jitter calculation.
                break
            } else if (pingOutput.contains("Unreachable") ||
                pingOutput.contains("Unknown") ||
                pingOutput.contains("%100 packet loss")
            ) {
                request.holder?.let {
                    Log.e("SPEEDTEST", "PING ERROR: " + "Unreachable/Unknown server")
                }
                // Returns before jitter is computed, so averageFlow receives nothing on this path.
                return
            }
        }
        // Waits for ping to exit before the reader is closed.
        process.waitFor()
        reader.close()
        // Jitter: mean absolute difference between consecutive ping times
        val lastPings: MutableList<Int> = ArrayList()
        // n samples give n-1 differences; for example, 10, 14, 11 gives 4 and 3.
        for (i in pings.indices) {
            if (i < pings.size - 1) {
                val cp = Math.abs(pings[i] - pings[i + 1])
                lastPings.add(cp)
            }
        }
        var difference = 0
        for (i in lastPings) {
            difference += i
        }
        // Fewer than two samples give no differences; returning here avoids dividing by zero.
        if (lastPings.isEmpty()) {
            return
        }
        // Integer division truncates: differences 4 and 3 sum to 7, and 7/2 = 3.
        val averagePing: Int = difference / lastPings.size
        request.holder?.let { avgPing ->
            (avgPing.viewModel as SpeedTestViewModel).averageFlow.tryEmit(averagePing)
        }
        return
    }
}
