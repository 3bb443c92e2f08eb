/*
 * Runs SpeedTestViewModel against a local SpeedTestServer, whose address is passed through the
 * speedtest.servers.url system property. measure loads the server list and checks the names,
 * distances and provider. It then runs download and upload against the first server and returns
 * the speed flow's value after each stage. The main test measures twice, throttling the server in
 * between, and expects both directions to drop below half. A second test throttles harder and
 * checks that an upload stage still ends within 30 s. stopsWhenCancelled checks that cancelling
 * stops a running download.
 */
package com.sybero.phone.cleaner.speedtest

import android.os.Looper
import app.speedtest.core.DownloadRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SpeedTestServer
import speedtest.ServersEvent
import speedtest.SpeedTestState
import speedtest.SpeedTestViewModel
import speedtest.UploadTestStarter

@RunWith(RobolectricTestRunner::class)
class SpeedTestEngineTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun measuresDownloadAndUploadAgainstTheServerAndSeesThemFallWhenItSlows() {
        val server = SpeedTestServer.start()
        try {
            // A JVM-wide property, set before any view model is made and cleared in finally so
            // later tests never read a stopped server's address.
            System.setProperty("speedtest.servers.url", server.baseUrl)
            val (fastDown, fastUp) = measure()
            // 64 KiB per second is 65,536 bytes/s, about 0.52 Mbps. The slow run must come out
            // under half the fast one in both directions.
            server.bytesPerSecond = 64L * 1024
            val (slowDown, slowUp) = measure()
            println("SPEEDTEST fast $fastDown/$fastUp Mbps, slow $slowDown/$slowUp Mbps")
            assertTrue(slowDown > 0 && slowDown < fastDown / 2)
            assertTrue(slowUp > 0 && slowUp < fastUp / 2)
            // Run last, while the server is still up and throttled, so a download is still going
            // after the 300 ms pause.
            stopsWhenCancelled(server.baseUrl + "speedtest/")
        } finally {
            System.clearProperty("speedtest.servers.url")
            server.stop()
        }
    }

    /** On a slow link one upload post outlasts the client's usual 10 s time-out; the stage still ends. */
    @Test
    fun aSlowUploadLongerThanTenSecondsEndsItsStage() = runBlocking {
        val server = SpeedTestServer.start()
        try {
            server.bytesPerSecond = 16L * 1024
            // Test duration 12 and connection type 1. The stage must report
            // StageChanged("upload"), not Failed, within 30 s.
            val vm = SpeedTestViewModel().apply { testDuration = 12; connectionType = 1 }
            UploadTestStarter(server.baseUrl + "speedtest/", vm).start()
            // first returns the first state that matches either case, so a Failed state ends the
            // wait and fails the equality check instead of running into the timeout.
            assertEquals(SpeedTestState.StageChanged("upload"), withTimeout(30_000) {
                vm.stateFlow.first { it == SpeedTestState.StageChanged("upload") || it is SpeedTestState.Failed }
            })
        } finally {
            server.stop()
        }
    }

    /** What the screen does when the network is lost: the running download stops, unreported. */
    private fun stopsWhenCancelled(base: String) = runBlocking {
        val vm = SpeedTestViewModel()
        vm.startDownloadTest(base)
        // The pause lets the download start. DownloadRequest.running is a global flag, so after
        // cancelling it is polled every 50 ms for up to 2 s.
        delay(300)
        assertTrue(DownloadRequest.running)
        vm.cancelTest()
        withTimeout(2_000) { while (DownloadRequest.running) delay(50) }
        assertEquals(SpeedTestState.Canceled, vm.stateFlow.value)
    }

    /** Server list, then download and upload against the first server, as the screen runs them. */
    private fun measure(): Pair<Double, Double> = runBlocking {
        val vm = SpeedTestViewModel().apply { testDuration = 1 }
        vm.loadServers()
        // Takes the first ServersEvent from eventFlow's current value and casts it to reach its
        // servers.
        val servers = (withTimeout(10_000) { vm.eventFlow.value.first { it is ServersEvent } } as ServersEvent).servers
        assertEquals(listOf("Berlin", "Paris"), servers.map { it.name })
        assertEquals(listOf(0, 878), servers.map { it.distance })
        // Idles the main looper so whatever the provider lookup posted there has run before the
        // ISP is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Loopback ISP", vm.provider.value.value!!.isp)

        val url = servers[0].url
        val base = url.replace(url.split("/").last(), "")
        vm.startDownloadTest(base)
        assertEquals(SpeedTestState.StageChanged("download"), withTimeout(10_000) {
            vm.stateFlow.first { it == SpeedTestState.StageChanged("download") || it is SpeedTestState.Failed }
        })
        // Read right after the download stage ends and before upload starts writing to the same
        // flow.
        val down = vm.speedFlow.value
        UploadTestStarter(base, vm).start()
        assertEquals(SpeedTestState.StageChanged("upload"), withTimeout(10_000) {
            vm.stateFlow.first { it == SpeedTestState.StageChanged("upload") || it is SpeedTestState.Failed }
        })
        down to vm.speedFlow.value
    }
}
