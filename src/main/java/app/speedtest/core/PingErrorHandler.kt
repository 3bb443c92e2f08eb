package app.speedtest.core

import J8.h_2
import speedtest.SpeedTestController

class PingErrorHandler(
    private val mode: Int,
    private val callback: SpeedTestController
) {
    /**
     * Any failure is reported as no internet, using the throwable's message ("null" if it has
     * none).
     */
    suspend operator fun invoke(flow: h_2<Any?>, throwable: Throwable) {
        callback.reportNoInternet(throwable.message.toString())
    }
}
