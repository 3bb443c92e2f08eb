/*
 * Handles a failed ping flow by passing the throwable's message to the controller as a no-internet
 * report; a null message is sent as the text "null".
 */
package app.speedtest.core

import kotlinx.coroutines.flow.FlowCollector
import speedtest.SpeedTestController

class PingErrorHandler(
    private val mode: Int,
    private val callback: SpeedTestController
) {
    suspend operator fun invoke(flow: FlowCollector<Any?>, throwable: Throwable) {
        callback.reportNoInternet(throwable.message.toString())
    }
}
