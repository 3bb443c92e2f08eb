/*
 * Describes one ping run and what happens when it cannot run. A PingRequest built from a
 * TaskHolder takes the holder's ping service, the fixed count and the host of the view model's
 * selected server. PingObserver, as a coroutine exception handler, only logs the failure with that
 * host.
 */
package app.speedtest.core

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import speedtest.SpeedTestViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The view model the ping results go to. */
class PingServiceHolder(val viewModel: Any)

class TaskHolder {
    var pingService: PingServiceHolder? = null
}

/**
 * One ping run: [prefix] is the count given to `ping -c`, [host] the selected server's host without
 * its port, [samples] collects the reply times.
 */
class PingRequest(val holder: PingServiceHolder?, val prefix: String, val host: String) {
    val samples = ArrayList<Int>()

    /**
     * The host loses any port, so name:8080 becomes name; with no ping service or no selected
     * server it is empty.
     */
    constructor(taskHolder: TaskHolder) : this(
        taskHolder.pingService,
        PING_COUNT,
        ((taskHolder.pingService?.viewModel as SpeedTestViewModel?)?.selectedServer?.value?.host ?: "")
            .substringBefore(":")
    )

    companion object {
        const val PING_COUNT = "10"
    }
}

/** A ping that cannot run (no `ping` binary, no host) is logged like an unreachable server. */
class PingObserver(private val request: PingRequest) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SPEEDTEST", "PING ERROR: " + exception.message + " (" + request.host + ")")
    }
}
