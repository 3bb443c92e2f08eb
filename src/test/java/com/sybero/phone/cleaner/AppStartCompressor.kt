/*
 * Runs one launcher session against photos and apps set up before each test. The free user is sent
 * to the paywall, buys the yearly plan, then compresses one trip photo at each of three levels,
 * checking the preview, compare and result screens. Last, it connects the notification listener
 * and posts notifications from other apps. The `@Before` method fills `trip`, which the test then
 * uses for the file names, sizes and expected folder contents. `back` and `drag` stand in for the
 * user's gestures, and `post` delivers notifications to the listener.
 */
package com.sybero.phone.cleaner

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.Environment
import android.os.Process
import android.os.SystemClock
import android.service.notification.StatusBarNotification
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sybero.phone.cleaner.compress.check
import com.sybero.phone.cleaner.compress.findText
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.sybero.phone.cleaner.ui.activity.ImageCompareActivity
import com.sybero.phone.cleaner.ui.activity.JalriViaActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.google.android.material.card.MaterialCardView
import java.io.File
import java.util.Random
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import store.PreferenceStore

/**
 * The photo compressor and the notification cleaner from the launcher: a free user opens the
 * compressor's tile, meets the paywall and buys; the tile then lists the run's photos by folder,
 * one photo is compressed at each level (saving, compare view, result), and the notification
 * listener the device connects stores and cancels other apps' notifications.
 */
class AppStartCompressor : StartRun() {
    /**
     * Every photo is written under this directory, and the compressor's folder names come from the
     * sub-folders beneath it.
     */
    private val root = Environment.getExternalStorageDirectory()
    /**
     * Set in `photosAndApps` before each test, in the order beach, harbour, sunset; the loop's
     * level index also indexes this list.
     */
    private lateinit var trip: List<File>

    @Before
    fun photosAndApps() {
        // Photos taken on the phone: three alike in one folder, two in another, each indexed.
        trip = listOf("beach.jpg", "harbour.jpg", "sunset.jpg").map { photo(File(root, "DCIM/Trip/$it"), 7) }
        // The seeds 0 and 1 give these two photos different noise from each other and from the
        // trip photos.
        listOf("garden.jpg", "party.jpg").forEachIndexed { i, name -> photo(File(root, "Pictures/Family/$name"), i.toLong()) }
        // Other apps that post notifications.
        for ((pkg, label) in listOf("com.example.chat" to "Chat", "com.example.shop" to "Shop", "com.example.music" to "Music")) {
            // Each package gets a non-localized label, and the notification table is later checked
            // for those labels as app names.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
    }

    /**
     * Builds a deterministic noisy gradient JPEG, so the same seed always yields the same bytes;
     * the trip photos all use seed 7 and so are identical.
     */
    private fun photo(file: File, seed: Long): File {
        val random = Random(seed)
        val bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888)
        for (y in 0 until 360) for (x in 0 until 480) {
            // Noise from 0 to 63 feeds both channels: at x=240 with n=10, red is 127+10=137, and
            // blue is 30. Red is capped at 255.
            val n = random.nextInt(64)
            bitmap.setPixel(x, y, (0xFF shl 24) or ((x * 255 / 480 + n).coerceAtMost(255) shl 16) or ((y * 255 / 360) shl 8) or (n * 3))
        }
        file.parentFile!!.mkdirs()
        // Quality 98 leaves large files, so every compression level has room to save bytes.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 98, it) }
        // Without indexing, the compressor's listing would not find the file.
        media.index(file, "image/jpeg")
        return file
    }

    @Test
    fun compressorAndNotificationCleaner() {
        val home = firstRunIntoHome()
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavBar)
        tabs.selectedItemId = R.id.toolsFragment
        idle(2)
        shot(home, "tools")

        // A free user meets the paywall, picks the yearly plan and buys.
        val paywall = follow(home, "paywall") { tap(home, R.id.photoCompressorTile) }
        assertTrue(paywall is PurchaseActivity)
        tap(paywall, R.id.cvYearly)
        shot(paywall, "paywall-yearly-chosen")
        // The chosen plan's card stands out from the other.
        val (yearly, monthly) = listOf(R.id.cvYearly, R.id.cvMonthly).map { paywall.findViewById<MaterialCardView>(it).strokeColor }
        assertTrue(yearly != monthly)
        tap(paywall, R.id.btnContinue)
        // The purchase is completed through the billing double after Continue is tapped, and the
        // pro flag is then expected in preferences.
        billingOf(paywall).markPurchased("annual")
        idle(1)
        assertTrue(PreferenceStore(app).getBoolean("IS UPGRADED PRO VERSION"))
        shot(paywall, "paywall-bought")
        back(paywall)

        // The tile now opens the compressor, which lists the photos by folder.
        val listing = follow(home, "compressor") { tap(home, R.id.photoCompressorTile) } as PhotoCompressorListingActivity
        // The bottom sheet must exist before the selection title is clicked, or `bottomSheet!!`
        // below would throw.
        waitUntil { listing.viewModel.folders.value != null && listing.bottomSheet != null }
        val folders = listing.viewModel.folders.value!!.associate { it.folderName to it.totalFiles }
        println("compressor folders: $folders")
        // The counts are per folder: three trip photos and two family photos.
        assertEquals(3L, folders["Trip"])
        assertEquals(2L, folders["Family"])
        listing.binding.tvSelectionTitle.performClick()
        idle(1)
        val sheet = listing.bottomSheet!!.window!!.decorView
        idle(1)
        shot(sheet, "compressor-folders")
        findText(sheet, "Trip")!!.performClick()
        // The file names are sorted on both sides, so the order the adapter uses does not matter.
        waitUntil { listing.selectedFolder == "Trip" && listing.jalriViaListingNewAdapter.fileList.map { it.fileName }.sorted() == trip.map { it.name } }
        idle(1)
        shot(listing, "compressor-trip")

        val saved = ArrayList<Long>()
        // Each entry gives a level name and a seek-bar position, and index i picks the photo, so
        // LOW, MEDIUM and HIGH each compress a different but identical photo.
        listOf("LOW" to 0f, "MEDIUM" to 0.5f, "HIGH" to 1f).forEachIndexed { i, (level, position) ->
            val photo = trip[i]
            val before = photo.length()
            // Unchecks the previous round's photo, so exactly one photo is selected.
            if (i > 0) check(listing, trip[i - 1].name, false)
            check(listing, photo.name, true)
            idle(0.5)
            // Waits for both the static `mediaFiles` and the totals to settle on this single photo
            // before its size is checked.
            waitUntil { PhotoCompressorListingActivity.mediaFiles.map { it.fileName } == listOf(photo.name) && listing.viewModel.totals.value?.selectedCount == 1 }
            // The selected size must equal the file's byte length before compression.
            assertEquals(before, listing.viewModel.totals.value!!.selectedSize)
            idle(1)
            shot(listing, "selected-${photo.nameWithoutExtension}")

            val compress = follow(listing, "compress-$level") { listing.binding.btnCompress.performClick() } as JalriViaActivity
            // 0, 0.5 and 1 map to the left end, middle and right end of the bar's track.
            drag(compress.binding.seekBarCompression, position)
            assertEquals(level, JalriViaActivity.compressionType.name)
            // The preview file is named after the level, for example `MEDIUM_harbour.jpg`.
            waitUntil { JalriViaActivity.compressedFile?.name == "${level}_${photo.name}" }
            idle(1)
            shot(compress, "compress-$level-preview")
            val preview = before - JalriViaActivity.compressedFile!!.length()
            assertTrue(preview > 0)
            // The percentage is rounded: a 200000-byte photo whose preview saves 73000 bytes shows
            // "37".
            assertEquals((preview * 100f / before).roundToInt().toString(), compress.binding.tvSavedPercent.text.toString())
            println("$level preview: ${photo.name} $before -> ${before - preview} bytes, saved ${compress.binding.tvSavedSize.text} ${compress.binding.tvSavedUnit.text} (${compress.binding.tvSavedPercent.text}%)")

            // The compare view, then its own screen, show the original and the compressed photo.
            val compare = follow(compress, "compare-$level") { compress.binding.compareView.performClick() } as ImageCompareActivity
            // The sizes on the compare screen use the same formatter and strings as the test, so
            // the text must match exactly.
            assertEquals(app.getString(R.string.original_, Formatter.formatFileSize(app, before)), compare.binding.originalSizeText.text.toString())
            assertEquals(app.getString(R.string.compressed_, Formatter.formatFileSize(app, before - preview)), compare.binding.filteredSizeText.text.toString())
            back(compare)

            // Compressing writes the smaller photo in its place; the result screen reports the saving.
            val result = follow(compress, "result-$level") { compress.binding.btnCompress.performClick(); idle(1) } as NewResultActivity
            waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
            shot(result, "result-$level-done")
            // `photo` is the original path, so a smaller length shows the compressed photo was
            // written in its place.
            val after = photo.length()
            assertTrue(after < before)
            saved += before - after
            assertEquals(Formatter.formatFileSize(app, before - after), result.findViewById<TextView>(R.id.sizeText).text.toString())
            println("$level compressed: ${photo.name} $before -> $after bytes")
            back(result)
            // Keeps the adapter's current list instance, so a reload can be told apart by
            // identity.
            val shown = listing.jalriViaListingNewAdapter.fileList
            // Passing `listing` delivers the compress screen's result to it, and that is what
            // triggers the reload waited on next.
            back(compress, listing)
            // The listing reloads the folder's photos from the table and shows them anew.
            waitUntil { listing.jalriViaListingNewAdapter.fileList.let { it !== shown && it.size == trip.size } }
        }
        // The higher the level, the more it saves on photos alike.
        assertTrue("savings $saved", saved[0] < saved[1] && saved[1] < saved[2])
        // No level-prefixed preview file may remain in the folder, only the three original names.
        assertEquals(trip.map { it.name }, File(root, "DCIM/Trip").list()!!.sorted())
        back(listing)

        notificationCleaner()
    }

    /** The device grants the listener access and connects it; other apps post notifications. */
    private fun notificationCleaner() {
        val manager = app.getSystemService(NotificationManager::class.java)
        // Access has to be granted before the service is created and connected.
        shadowOf(manager).setNotificationListenerAccessGranted(ComponentName(app, NotificationListenerService::class.java), true)
        val controller = Robolectric.buildService(NotificationListenerService::class.java).create()
        val service = controller.get()
        service.onListenerConnected()
        val posted = listOf(post(service, "com.example.chat", 1, "New message", "See you at eight"),
            post(service, "com.example.shop", 2, "Your order", "Shipped today"))
        val playing = post(service, "com.example.music", 3, "Now playing", "Song", Notification.FLAG_ONGOING_EVENT)
        // The listener is expected to cancel the chat and shop notifications, so this waits until
        // neither is active.
        waitUntil { service.activeNotifications.none { it.key in posted.map { p -> p.key } } }
        val stored = runBlocking { CleanMasterDbClient.getInstance(app).notificationDao.getAllNotifications() }
        println("notifications stored: ${stored.map { "${it.appName}: ${it.notificationTitle}" }}")
        // Only the two cancelled notifications are stored, matched by key; the ongoing music one
        // is not.
        assertEquals(posted.map { it.key }.toSet(), stored.map { it.key }.toSet())
        assertEquals(setOf("Chat", "Shop"), stored.map { it.appName }.toSet())
        // The ongoing notification stays active.
        assertTrue(service.activeNotifications.any { it.key == playing.key })
        controller.destroy()
    }

    /**
     * `flags` are OR-ed onto the built notification, so passing `FLAG_ONGOING_EVENT` marks it
     * ongoing.
     */
    private fun post(service: NotificationListenerService, pkg: String, id: Int, title: String, text: String, flags: Int = 0): StatusBarNotification {
        val notification = Notification.Builder(app, "messages").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title).setContentText(text).build()
        notification.flags = notification.flags or flags
        // The uid is 10000 plus the id, for example 10001 for chat, so each notification gets a
        // distinct key.
        val sbn = StatusBarNotification(pkg, pkg, id, null, 10_000 + id, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis())
        // The notification is registered as active before the service is told about it, so the
        // service can find and cancel it.
        shadowOf(service).addActiveNotification(sbn)
        service.onNotificationPosted(sbn)
        return sbn
    }

    /** Back on [screen]; the screen it returns to, if it asked for a result, gets it. */
    private fun back(screen: Activity, caller: Activity? = null) {
        (screen as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // Idling lets the back press finish the screen before `isFinishing` is checked.
        idle(1)
        assertTrue(screen.isFinishing)
        // The screen's result code and intent are handed to the caller as if the framework had
        // returned them.
        if (caller != null) shadowOf(caller).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Screens that have a controller are also paused, stopped and destroyed.
        controllers.remove(screen)?.pause()?.stop()?.destroy()
        idle(1)
    }

    /** The user drags the compression bar's thumb to [fraction] of its track and lets go. */
    private fun drag(bar: SeekBar, fraction: Float) {
        // The point is measured along the track between the paddings: with paddings of 20 on a
        // 440-wide bar, 0.5 gives x = 20 + 0.5 × 400 = 220.
        val x = bar.paddingLeft + fraction * (bar.width - bar.paddingLeft - bar.paddingRight)
        val y = bar.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            // All three events share one timestamp, so this acts as a tap at that point with a
            // release.
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        idle(1)
    }
}
