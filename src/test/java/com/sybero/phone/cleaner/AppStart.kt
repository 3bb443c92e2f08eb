/*
 * A Robolectric test that walks the app from its first start. It checks that the device report
 * reached the server and opens home's cards. It cleans a junk file with one tap and checks that
 * the file left both the disk and the quick-scan table. It then visits every tool tile and the
 * Settings tab, and ends by going through the purchase into the cleaner. Each opened screen is
 * captured by shot and then destroyed through its controller.
 */
package com.sybero.phone.cleaner

import com.google.android.material.bottomnavigation.BottomNavigationView
import android.os.Environment
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.ui.adapter.ZalmeNiaAdapter
import app.database.query.loadQuickScanParents
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel.QuickScanParentWithChild
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The start (README: `mvn -B test -Dtest='AppStart*' -DreuseForks=false`): the first run into home, the device report
 * at the backend, home's cards (a card's apps, the promo, the paywall), the one-tap clean (the freed size with its unit), the Tools tab and the tools its tiles open, the
 * Settings tab, then the sticky toolbar's WhatsApp button (the paywall for a free user, a purchase, the WhatsApp cleaner).
 */
class AppStart : StartRun() {
    /**
     * Runs before the test: puts a 30,000-byte image in the messaging app's media folder, so the
     * cleaner reached after the purchase has a file to list.
     */
    @Before
    fun whatsAppMedia() {
        File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/IMG-0001.jpg")
            .apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(30_000))
    }

    @Test
    fun start() {
        val home = firstRunIntoHome()
        // Any one device record counts; the map's first value is taken.
        val sent = server.devices.values.firstOrNull()
        println("device info at the backend: $sent")
        assertNotNull(sent)
        // Home's cards: a recommendation opens its items, the promo card its screen (referral
        // or survey, as home picked), the pro button the paywall.
        val cards = home.findViewById<RecyclerView>(R.id.recommendedList)
        // Waits for the loaders to fill home's recommendation list before reading it.
        waitUntil { cards.adapter!!.itemCount > 0 }
        // The app card (large or unused apps, drawn at random) lists the one app on this phone.
        assertEquals(listOf(app.packageName), (cards.adapter as ZalmeNiaAdapter).data!![0].appList!!.map { it.packageName })
        // Each pair names a screen and the tap that opens it; every screen is shot once loaded and
        // torn down before the next tap.
        for ((name, tapIt) in listOf<Pair<String, () -> Unit>>(
                "recommendation" to { cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnShowAll).performClick() },
                "promo" to { home.findViewById<View>(R.id.promoButton).performClick() },
                "paywall" to { home.findViewById<View>(R.id.proButton).performClick() })) {
            // The returned screen is then looked up in controllers, so follow must register it
            // there.
            val screen = follow(home, name) { tapIt(); idle(1) }
            idle(3)
            shot(screen, "$name-loaded")
            controllers.getValue(screen).pause().stop().destroy()
        }
        // One tap on home cleans what the junk scanners select and tells what it freed.
        val junk = File(Environment.getExternalStorageDirectory(), "Android/data/com.example/cache/later.log")
        // 5,000 bytes in an app's cache folder, written before the tap so the scanners find it.
        junk.writeBytes(ByteArray(5_000))
        tap(home, R.id.cleanButton)
        waitUntil { !junk.exists() }
        // Once it has told what it freed, the deleted file is gone from the quick-scan table too.
        waitUntil { home.findViewById<View>(R.id.scanIcon).animation == null }
        @Suppress("UNCHECKED_CAST")
        val scanned = runBlocking { CleanMasterDbClient.getInstance(app).quickScanDao().loadQuickScanParents() as List<QuickScanParentWithChild> }
        assertFalse(scanned.flatMap { it.children }.any { it.filePath == junk.path })
        idle(1)
        shot(home, "home-cleaned")
        // The message names the size freed with its unit.
        fun texts(view: View): List<String> = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
            ?: listOfNotNull((view as? TextView)?.text?.toString())
        // texts walks the whole view tree for TextView strings; "1.5 MB of space freed on your
        // phone" matches, while "Freed 5 KB" does not.
        assertTrue(texts(home.window.decorView).any { Regex("[0-9.]+ (KB|MB|GB) of space freed on your phone").matches(it) })
        // The Tools tab, and each tool its tiles open.
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavBar)
        // Setting selectedItemId switches tabs the same way a tap on the bar would.
        tabs.selectedItemId = R.id.toolsFragment
        idle(2)
        shot(home, "tools")
        // Tile ids paired with screenshot names; each tool is opened from home, shot, then
        // destroyed.
        for ((tile, name) in listOf(R.id.appManagerTile to "app-manager", R.id.fileManagerTile to "file-manager",
                R.id.networkToolsTile to "speed-test", R.id.photoCompressorTile to "photo-compressor")) {
            val tool = follow(home, name) { tap(home, tile) }
            idle(3)
            shot(tool, "$name-loaded")
            controllers.getValue(tool).pause().stop().destroy()
        }
        tabs.selectedItemId = R.id.settingsFragment
        idle(2)
        shot(home, "settings")
        // The sticky toolbar's WhatsApp button: a free user meets the paywall and buys there (the
        // billing stand-in completes the purchase only on the walk's own call); the button then
        // opens the WhatsApp cleaner.
        val whatsApp = whatsAppAfterPurchase()
        idle(3)
        shot(whatsApp, "whatsapp-loaded")
        controllers.getValue(whatsApp).pause().stop().destroy()
    }
}
