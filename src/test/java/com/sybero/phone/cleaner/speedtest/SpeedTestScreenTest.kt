/*
 * Drives SpeedTestActivity end to end against a local SpeedTestServer twice: first at full speed,
 * then throttled to 64 KiB/s with the start button tapped before the server list arrives. runTest
 * waits for the server list in the bottom sheet and starts the test. It then polls until the run
 * ends with speed, ping and jitter text shown, counting chart points along the way, and parses the
 * Mbps figures out of the text. waitFor is the polling loop: it advances the main looper and also
 * sleeps in real time, since the network work runs on other threads.
 */
package com.sybero.phone.cleaner.speedtest

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SpeedTestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestScreenTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun listsTheServersAndShowsPingJitterAndSpeedsThatFallWhenTheServerSlows() {
        val server = SpeedTestServer.start()
        try {
            System.setProperty("speedtest.servers.url", server.baseUrl)
            val (fastDown, fastUp) = runTest()
            server.bytesPerSecond = 64L * 1024
            val (slowDown, slowUp) = runTest(tapBeforeServers = true)
            println("SPEEDTEST screen fast $fastDown/$fastUp Mbps, slow $slowDown/$slowUp Mbps")
            assertTrue(slowDown > 0 && slowDown < fastDown / 2)
            assertTrue(slowUp > 0 && slowUp < fastUp / 2)
        } finally {
            System.clearProperty("speedtest.servers.url")
            server.stop()
        }
    }

    /** Opens the screen, waits for the server list, runs a test and reads the download and upload. */
    private fun runTest(tapBeforeServers: Boolean = false): Pair<Double, Double> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Records an install source for the app's own package before the activity is built.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val controller = Robolectric.buildActivity(SpeedTestActivity::class.java).setup()
        val activity = controller.get()
        // Set right after setup and before any start tap, so the run uses it.
        activity.viewModel.testDuration = 1
        val b = activity.binding!!
        // A tap before the server list has arrived starts the test once it comes.
        if (tapBeforeServers) b.startButton.performClick()
        waitFor { activity.viewModel.serverReady.value == true }
        // The server list lives in the bottom sheet dialog's window, not in the activity's views,
        // so it is found by walking that window's decor view.
        val list = findList(activity.bottomSheetDialog!!.window!!.decorView) ?: error("no server list")
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Berlin Stand-in : Berlin", b.serverName.text.toString())

        if (!tapBeforeServers) b.startButton.performClick()
        // The group captures only the number: "12.5 Mbps" gives "12.5". Below, matches needs the
        // whole text to fit the pattern, while find accepts a part of it.
        val mbps = Regex("""([\d.]+) Mbps""")
        val ms = Regex("""\d+ ms""")
        // The live charts are cleared when the test ends, so their points are counted while it runs.
        var downPoints = 0
        var upPoints = 0
        waitFor {
            // Data set 1's entry count is sampled on every pass and the largest value is kept,
            // since the count falls back when the charts are cleared at the end.
            downPoints = maxOf(downPoints, b.downloadChart.data!!.getDataSetByIndex(1).entryCount)
            upPoints = maxOf(upPoints, b.uploadChart.data!!.getDataSetByIndex(1).entryCount)
            // The wait ends only when testRunning is false and the upload, ping and jitter texts
            // each match in full.
            activity.viewModel.testRunning.value == false && mbps.matches(b.tvUploadSpeed.text) &&
                ms.matches(b.pingText.text) && ms.matches(b.jitterText.text)
        }
        assertTrue(downPoints > 0 && upPoints > 0)
        val down = mbps.find(b.tvDownloadSpeed.text)!!.groupValues[1].toDouble()
        val up = mbps.find(b.tvUploadSpeed.text)!!.groupValues[1].toDouble()
        // Closed before returning, so the second run starts on a new activity.
        controller.pause().stop().destroy()
        return down to up
    }

    /**
     * Depth-first search: returns the view itself if it is a RecyclerView, otherwise the first one
     * found through the children in order, or null when there is none.
     */
    private fun findList(view: android.view.View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun waitFor(condition: () -> Boolean) {
        // The 60 s limit is wall-clock time. Each pass advances the looper's clock by 50 ms and
        // also sleeps 50 ms so background threads can progress, and the assertion fails with
        // "timed out" once the limit passes.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }
}
