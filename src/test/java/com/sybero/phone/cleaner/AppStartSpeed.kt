/*
 * Opens the Tools tab after a first run and checks that the locked tiles only show a toast while
 * the header tile starts nothing. It then runs the speed test twice against a local
 * SpeedTestServer, whose URL reaches the app through a system property. The system's report of a
 * Wi-Fi network is sent to the app's network callbacks. Each run is driven by runTest, which taps
 * Start, waits for both charts to gather points and for the figures to settle, then parses the
 * Mbps values. Between the runs the server's rate drops from 8 MB/s to 64 KB/s, and both slow
 * speeds must come out under half the fast ones.
 */
package com.sybero.phone.cleaner

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import server.SpeedTestServer

/**
 * The Tools tab's remaining tiles, then the speed test against the speed-test server stand-in on
 * 127.0.0.1: the server list, ping and jitter, download and upload with the live charts and the
 * network type; then the stand-in is slowed and the test run again, and the speeds fall. Both runs
 * are paced (8 MB/s, then 64 KB/s a connection), so that each stage lasts long enough on any machine
 * for its chart to fill.
 */
class AppStartSpeed : StartRun() {
    private val speedServer = SpeedTestServer.start()

    @Before
    fun speedTestServer() = System.setProperty(SERVERS_URL, speedServer.baseUrl).let { }

    @After
    fun stopSpeedTestServer() {
        // Clears the property before stopping the server, so nothing later reads a URL that no
        // longer answers.
        System.clearProperty(SERVERS_URL)
        speedServer.stop()
    }

    @Test
    fun start() {
        val home = firstRunIntoHome()
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.toolsFragment
        idle(2)
        shot(home, "tools")
        // The tiles AppStart does not open: the header tile does nothing, the junk cleaner opens the
        // quick scan, every other one says it is locked.
        while (shadowOf(home).nextStartedActivity != null) Unit
        tap(home, R.id.headerPrimaryTile)
        assertNull(shadowOf(home).nextStartedActivity)
        val junk = follow(home, "junk-cleaner") { tap(home, R.id.junkCleanerTile) }
        // The junk cleaner is closed straight away; only the fact that it opens is checked.
        controllers.getValue(junk).pause().stop().destroy()
        for (tile in listOf(R.id.headerSecondaryTile, R.id.duplicateContactsTile, R.id.batteryChillTile, R.id.qrScannerTile,
                R.id.sendTile, R.id.receivedTile, R.id.videoCompressorTile, R.id.mediaConverterTile, R.id.wifiTile, R.id.securityTile)) {
            ShadowToast.reset()
            tap(home, tile)
            // The message is the tile's resource name, so a failure shows which tile did not
            // toast.
            assertEquals(app.resources.getResourceEntryName(tile), "Locked! Tools coming soon...", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(home).nextStartedActivity)
        }
        shot(home, "tools-locked-toast")

        val test = follow(home, "speed-test") { tap(home, R.id.networkToolsTile) } as SpeedTestActivity
        // Called after the activity is up, so its callbacks are already registered to receive the
        // report.
        wifiReported()
        waitUntil { test.viewModel.serverReady.value == true }
        shot(test, "speed-test-servers-loaded")
        // The server label opens the list of the stand-in's servers; the user picks Paris.
        tap(test, R.id.serverName)
        val sheet = test.bottomSheetDialog!!
        val list = findList(sheet.window!!.decorView)!!
        // The server is expected to list exactly two servers; position 1 is picked below.
        assertEquals(2, list.adapter!!.itemCount)
        shot(sheet, "speed-test-server-list")
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(1)
        // Back closes the sheet, and the label then shows the chosen server.
        sheet.onBackPressedDispatcher.onBackPressed()
        idle(1)
        assertEquals("Paris Stand-in : Paris", test.findViewById<TextView>(R.id.serverName).text.toString())
        assertEquals("WIFI", test.findViewById<TextView>(R.id.networkTypeText).text.toString())

        // 8 × 1024 × 1024 = 8,388,608 bytes a second.
        speedServer.bytesPerSecond = 8L * 1024 * 1024
        val (fastDown, fastUp) = runTest(test, "fast")
        // The server slows down to 64 KB/s a connection; the user runs the test again.
        speedServer.bytesPerSecond = 64L * 1024
        // If a sheet is still open, back closes it; with none open the safe calls do nothing.
        test.bottomSheetDialog?.onBackPressedDispatcher?.onBackPressed()
        idle(1)
        val (slowDown, slowUp) = runTest(test, "slow")
        println("speed test: fast $fastDown/$fastUp Mbps, slow $slowDown/$slowUp Mbps")
        // Each slow figure must be positive and below half of the fast one.
        assertTrue(slowDown > 0 && slowDown < fastDown / 2)
        assertTrue(slowUp > 0 && slowUp < fastUp / 2)
    }

    /** What the system tells a new default-network callback: the network is up, over Wi-Fi. */
    private fun wifiReported() {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // A network with id 1, whose capabilities carry only the Wi-Fi transport.
        val network = ShadowNetwork.newInstance(1)
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // Every callback gets the network first and then its capabilities, in the order the system
        // reports them.
        for (callback in cm.networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, caps)
        }
        idle(1)
    }

    /** Taps Start, follows the run through its two stages and reads the download and upload. */
    private fun runTest(test: SpeedTestActivity, name: String): Pair<Double, Double> {
        val down = test.findViewById<LineChart>(R.id.downloadChart)
        val up = test.findViewById<LineChart>(R.id.uploadChart)
        tap(test, R.id.startButton)
        assertTrue(test.viewModel.testRunning.value == true)
        // Dataset index 1 is the one watched; more than three entries shows the chart has filled
        // for that stage.
        waitUntil { down.data!!.getDataSetByIndex(1).entryCount > 3 }
        shot(test, "speed-test-$name-download")
        waitUntil { up.data!!.getDataSetByIndex(1).entryCount > 3 }
        shot(test, "speed-test-$name-upload")
        // matches needs the whole text to fit, e.g. "23 ms"; the Mbps pattern captures the number,
        // e.g. "12.5 Mbps" gives 12.5.
        val ms = Regex("""\d+ ms""")
        val mbps = Regex("""([\d.]+) Mbps""")
        // The test has ended only when it no longer runs and all three texts are in their final
        // form.
        waitUntil {
            test.viewModel.testRunning.value == false && mbps.matches(text(test, R.id.tvUploadSpeed)) &&
                ms.matches(text(test, R.id.pingText)) && ms.matches(text(test, R.id.jitterText))
        }
        idle(1)
        shot(test, "speed-test-$name-result")
        val figures = listOf(R.id.pingText, R.id.jitterText, R.id.tvDownloadSpeed, R.id.tvUploadSpeed).map { text(test, it) }
        println("speed test $name: ping/jitter/down/up $figures")
        // find takes the first match, and the captured group is parsed as a Double.
        val downMbps = mbps.find(text(test, R.id.tvDownloadSpeed))!!.groupValues[1].toDouble()
        val upMbps = mbps.find(text(test, R.id.tvUploadSpeed))!!.groupValues[1].toDouble()
        // Both speeds must be positive for the run to count.
        assertTrue(downMbps > 0 && upMbps > 0)
        return downMbps to upMbps
    }

    private fun text(test: SpeedTestActivity, id: Int) = test.findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search over the view tree that returns the first RecyclerView in child order, or
     * null if there is none.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private companion object {
        /**
         * The system property through which the server's URL is passed to the app.
         */
        const val SERVERS_URL = "speedtest.servers.url"
    }
}
