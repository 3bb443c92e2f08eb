/*
 * Runs a full first start on a Robolectric device seeded with three JPEGs (two of them
 * byte-identical), a video, an audio clip and a PDF, all written under external storage and
 * indexed with their MIME types before the app starts. The @Before hook installs a new WorkManager
 * instance before the app schedules anything, so the worker the scan queues runs against this
 * run's application. The test waits for that worker's notification, checks the duplicate grouping
 * in the database, then follows the notification into the file manager and compares category
 * counts, sizes and chart labels with the real file lengths. It then drives the image listing
 * through the filter sheet, meets the paywall on the duplicate filter, and deletes two ticked
 * photos through the result screen, checking both the disk and the listing afterwards.
 */
package com.sybero.phone.cleaner

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.sybero.phone.cleaner.base.BaseListAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding
import com.sybero.phone.cleaner.databinding.ItemWhatsappManagerLayoutBinding
import com.sybero.phone.cleaner.ui.activity.FileManagerActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.adapter.FileManagerListingAdapter
import com.sybero.phone.cleaner.util.UtilsMethods
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The file manager and unwanted photos: the first start scans the device's media and WorkManager runs
 * the unwanted-photo worker, whose summary notification opens the file manager; categories, sizes
 * and chart; the image listing through the filter sheet (sort, show only, the duplicate filter's
 * paywall); a selection deleted through the result screen.
 */
class AppStartFiles : StartRun() {
    /**
     * A getter, so each access calls Environment again instead of holding one File fixed when the
     * test instance was built.
     */
    private val root get() = Environment.getExternalStorageDirectory()
    /**
     * These six files are assigned in mediaOnTheDevice; reading any of them before that hook has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var beach: File
    private lateinit var copy: File
    private lateinit var forest: File
    private lateinit var video: File
    private lateinit var audio: File
    private lateinit var document: File
    /**
     * A getter because it reads the lateinit files: as a plain initializer it would run at
     * construction, before the hook, and throw. Index 0 is a camera photo that mediaOnTheDevice
     * does not write; the Images count of 4 and the byte total include it, and the post-clean
     * check expects it to survive as images[0].
     */
    private val images get() = listOf(File(root, "DCIM/Camera/photo.jpg"), beach, copy, forest)

    /**
     * Creates the parent folders, paints a 640x480 ARGB bitmap with the caller's block (the Canvas
     * is its receiver), writes it as a quality-90 JPEG and returns the File through apply.
     */
    private fun photo(path: String, draw: Canvas.() -> Unit) = File(root, path).apply {
        parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).draw()
        // use closes the stream even if compress throws; outputStream truncates a file that
        // already exists.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * Writes exactly size bytes with a fixed repeating pattern, so File.length() afterwards equals
     * size and the category sizes can be predicted exactly.
     */
    private fun bytes(path: String, size: Int) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    /**
     * Runs before each test: it swaps in the WorkManager instance, then creates and indexes the
     * media the scan is expected to find.
     */
    @Before
    fun mediaOnTheDevice() {
        // A fresh device runs a fresh process: WorkManager's process-wide instance belongs to this
        // run's application, not to a walk that ran before in the same JVM.
        val config = (app as Configuration.Provider).workManagerConfiguration
        // setDelegate replaces the instance that WorkManager.getInstance returns. It has to happen
        // before firstRunIntoHome schedules the worker. The cast on the line above throws
        // ClassCastException if the application does not implement Configuration.Provider.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        // Yellow fill with the top half (rows 0 to 240) repainted blue, because clipRect limits
        // the second drawColor; forest below uses black with the left half red, so the two photos
        // differ in pixels.
        beach = photo("DCIM/Camera/beach.jpg") { drawColor(Color.YELLOW); clipRect(0, 0, 640, 240); drawColor(Color.BLUE) }
        // A byte-for-byte copy with the same name in another folder, which makes it the one
        // duplicate pair. copyTo without overwrite throws FileAlreadyExistsException if the target
        // already exists.
        copy = File(root, "Pictures/Backup/beach.jpg").also { it.parentFile!!.mkdirs(); beach.copyTo(it) }
        forest = photo("Pictures/forest.jpg") { drawColor(Color.BLACK); clipRect(0, 0, 320, 480); drawColor(Color.RED) }
        // An old photo: three months since it was taken.
        forest.setLastModified(System.currentTimeMillis() - 90L * 24 * 60 * 60 * 1000)
        // 3,000,000, 1,200,000 and 250,000 bytes; the later assertions read these back through
        // length() and do not use the literals.
        video = bytes("Movies/trip.mp4", 3_000_000)
        audio = bytes("Music/song.mp3", 1_200_000)
        document = bytes("Documents/report.pdf", 250_000)
        // Registers each file with its MIME type. The assertions below expect one file each under
        // Videos, Audio and Document, and the JPEGs under Images.
        for (image in listOf(beach, copy, forest)) media.index(image, "image/jpeg")
        media.index(video, "video/mp4")
        media.index(audio, "audio/mpeg")
        media.index(document, "application/pdf")
    }

    /**
     * One long walk: its later steps depend on the state that earlier steps leave behind.
     */
    @Test
    fun files() {
        // Drives the first run; the scan that follows queues the worker whose notification is
        // awaited next.
        firstRunIntoHome()
        // The scan ends by handing the unwanted-photo worker to WorkManager; its summary is notification 79.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Polls until the notification with id 79 has been posted; the argument only raises the
        // wait limit for this slow step.
        waitUntil(240) { notifications.getNotification(79) != null }
        val summary = notifications.getNotification(79)
        // "android.title" is the key Notification.EXTRA_TITLE names.
        println("unwanted photos: ${summary.extras.getCharSequence("android.title")}")
        // All nine filters are null, and the result is taken as the full table. runBlocking lets
        // the test thread call the DAO synchronously; associateBy keys rows by path, and a
        // repeated path would keep only its last row.
        val rows = runBlocking { CleanMasterDbClient.getInstance(app).fileManagerDao().queryFiles(null, null, null, null, null, null, null, null, null) }
            .associateBy { it.filePath }
        // The worker grouped the two copies as duplicates, and nothing else.
        assertNotEquals(0, rows.getValue(beach.path).duplicateGroupId)
        // The copy must share the beach photo's group id, since the two files hold identical
        // bytes.
        assertEquals(rows.getValue(beach.path).duplicateGroupId, rows.getValue(copy.path).duplicateGroupId)
        // Exactly those two paths carry a nonzero id: forest, whose pixels differ, stays
        // ungrouped, and so do the non-image files.
        assertEquals(setOf(beach.path, copy.path), rows.values.filter { it.duplicateGroupId != 0 }.map { it.filePath }.toSet())

        // Tapping the notification opens the file manager.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Fires the PendingIntent the way a tap on the notification would.
        summary.contentIntent.send()
        // generateSequence stops at the first null, so this collects every activity the send
        // started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // first throws NoSuchElementException if none of them is the file manager.
        val manager = open(started.first { it.component!!.className == FileManagerActivity::class.java.name }, "file-manager")
        val categories = manager.findViewById<RecyclerView>(R.id.rvFileManager)
        waitUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        // Waiting for rows to exist is not enough on its own; the extra idle lets their view
        // holders bind text before the rows are read.
        idle(2)
        shot(manager, "file-manager-loaded")
        fun size(bytes: Long) = Formatter.formatFileSize(manager, bytes)
        // Maps each row's title to its description. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, which would fail the cast. associate keeps insertion
        // order, so a key's index below equals its adapter position.
        val described = (0 until categories.adapter!!.itemCount).associate { position ->
            val row = (categories.findViewHolderForAdapterPosition(position) as BaseListAdapter<*, *>.BaseViewHolder<*>).binding as ItemWhatsappManagerLayoutBinding
            row.tvTitle.text.toString() to row.tvFileDescription.text.toString()
        }
        println("categories: $described")
        // Builds the expected text with the app's own UtilsMethods.getFileSize, e.g. "4 files |
        // <size>", so the comparison does not depend on how sizes are rounded.
        fun description(count: Int, bytes: Long) = "$count ${manager.getString(R.string.files)} | ${UtilsMethods.getFileSize(bytes, manager)}"
        // The total of the four images, used for both the Images row and the chart legend.
        val imageBytes = images.sumOf { it.length() }
        assertEquals(description(4, imageBytes), described[manager.getString(R.string.images)])
        assertEquals(description(1, video.length()), described[manager.getString(R.string.videos)])
        assertEquals(description(1, audio.length()), described.getValue(manager.getString(R.string.audio)))
        assertEquals(description(1, document.length()), described.getValue(manager.getString(R.string.document)))
        // The legend uses the platform Formatter and puts the size before the label.
        assertEquals("${size(video.length())} ${manager.getString(R.string.videos)}", manager.findViewById<TextView>(R.id.tvVideo).text.toString())
        assertEquals("${size(imageBytes)} ${manager.getString(R.string.images)}", manager.findViewById<TextView>(R.id.tvImage).text.toString())
        // The tvOther legend is expected to show the audio total under the "audios" label.
        assertEquals("${size(audio.length())} ${manager.getString(R.string.audios)}", manager.findViewById<TextView>(R.id.tvOther).text.toString())
        // The centre text adds images, video and audio, with the PDF left out: for example
        // imageBytes + 3,000,000 + 1,200,000, formatted, then a newline and the "used" label.
        assertEquals("${size(imageBytes + video.length() + audio.length())}\n${manager.getString(R.string.used)}",
            manager.findViewById<TextView>(R.id.tvChartCenterText).text.toString())

        // The images category opens its listing, newest first.
        val imagesRow = described.keys.indexOf(manager.getString(R.string.images))
        // Taps the Images row at the position found from the key order of described, and returns
        // the screen that the tap starts.
        val listing = follow(manager, "image-listing") { categories.findViewHolderForAdapterPosition(imagesRow)!!.itemView.performClick(); idle(1) }
        val list = listing.findViewById<RecyclerView>(R.id.rvWhatsApp)
        // The safe cast yields an empty list until the adapter is attached, so the waits below can
        // poll without throwing.
        fun listed(): List<String> = ((list.adapter as? FileManagerListingAdapter)?.data.orEmpty()).map { (it as MediaFileModel).filePath }
        waitUntil { listed().size == 4 }
        shot(listing, "image-listing-loaded")
        // Compared as sets: this checks membership only, not order.
        assertEquals(images.map { it.path }.toSet(), listed().toSet())

        // Sort by size: the largest first.
        choose(listing, manager.getString(R.string.enum_size), "sort-by-size")
        // Compares lengths instead of paths because beach and copy are the same size, so either
        // order of those two counts as correct.
        waitUntil { listed().map { File(it).length() } == images.map { it.length() }.sortedDescending() }
        shot(listing, "image-listing-by-size")

        // Show only photos older than a month: the forest photo.
        choose(listing, manager.getString(R.string.enum_one_month_older), "show-only-older")
        // Forest is the only file dated 90 days back, so it is the only one older than a month.
        waitUntil { listed() == listOf(forest.path) }
        shot(listing, "image-listing-older")
        // Resets the filter to all four before the duplicate filter and the selection, which index
        // into the full list.
        choose(listing, manager.getString(R.string.enum_all), "show-only-all")
        waitUntil { listed().size == 4 }

        // The duplicate filter is for pro users: a free user meets the paywall.
        val sheet = openSheet(listing)
        // The sheet is captured before the duplicate chip is tapped.
        shot(sheet, "sheet-filter-sheet")
        chip(sheet, manager.getString(R.string.enum_duplicate)).performClick()
        idle(1)
        // Reads the start from the listing's shadow: the chip sends the free user to the purchase
        // screen instead of filtering.
        val paywall = shadowOf(listing).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, paywall.component!!.className)
        val purchase = open(paywall, "duplicates-paywall")
        // Closing the paywall must finish it; the listing then carries on with its filter
        // unchanged.
        tap(purchase, R.id.ivClose)
        assertTrue(purchase.isFinishing)
        // The sheet stays open behind the paywall, so it is dismissed by hand.
        sheet.dismiss()
        idle(1)

        // Tick the copy in the backup folder and the old forest photo, then clean them through the result screen.
        for (picked in listOf(copy, forest)) {
            // Looked up in the current order, because the sort may have moved rows.
            val position = listed().indexOf(picked.path)
            // Scrolling first puts the row on screen, since off-screen positions have no view
            // holder to find.
            list.scrollToPosition(position)
            idle(1)
            @Suppress("UNCHECKED_CAST")
            val box = (list.findViewHolderForAdapterPosition(position) as BaseViewHolder<ItemLinearGridBinding>).binder.itemGrid.cbCheck
            // Sets the pressed state around the click as a finger would, then clears it so the row
            // is not left drawn as pressed.
            box.isPressed = true
            box.performClick()
            box.isPressed = false
            idle(1)
        }
        shot(listing, "image-listing-selected")
        // The clean button is expected to be enabled once something is ticked.
        assertTrue(listing.findViewById<View>(R.id.fileManagerCleanButton).isEnabled)
        listing.findViewById<View>(R.id.fileManagerCleanButton).performClick()
        waitUntil { shadowOf(listing).peekNextStartedActivity() != null }
        // Read before the result screen is driven, because length() of a deleted file is 0.
        val freed = copy.length() + forest.length()
        // Keeps the intent together with its request code; the same intent is handed back to
        // receiveResult below so the listing gets the result it asked for.
        val cleaning = shadowOf(listing).nextStartedActivityForResult
        val result = open(cleaning.intent, "result")
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "result-cleaned")
        // The freed size shown must equal the two files' lengths together, formatted by the
        // platform Formatter.
        assertEquals(Formatter.formatFileSize(result, freed), result.findViewById<TextView>(R.id.sizeText).text.toString())
        assertFalse(copy.exists())
        assertFalse(forest.exists())
        // Only the two ticked files are removed; every other file is still on disk.
        assertTrue(beach.exists() && video.exists() && audio.exists() && document.exists())

        // Back in the listing (the system hands the result screen's result back), the two are gone from it too.
        (result as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1)
        assertTrue(result.isFinishing)
        // Robolectric does not return the result by itself: this delivers the result screen's code
        // and data to the listing for the request it made.
        shadowOf(listing).receiveResult(cleaning.intent, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        // What is left is the camera photo and the beach photo, the one remaining from the
        // duplicate pair.
        waitUntil { listed().toSet() == setOf(images[0].path, beach.path) }
        shot(listing, "image-listing-after-clean")
    }

    /** Opens the listing's filter sheet and returns it. */
    private fun openSheet(listing: Activity): Dialog {
        // The filter button shows the sheet as a Dialog; the latest dialog Robolectric recorded is
        // taken to be that sheet.
        tap(listing, R.id.filterBtn)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        return sheet
    }


    /** The filter sheet as drawn, beside the screens (target/screens/AppStartFiles/sheet-<name>.png). */
    /** Opens the filter sheet, taps the option named [label] and applies. */
    private fun choose(listing: Activity, label: String, name: String) {
        // Each call opens a new sheet, so the options are read from that sheet's fresh state.
        val sheet = openSheet(listing)
        chip(sheet, label).performClick()
        idle(1)
        shot(sheet, "sheet-$name")
        // The chip alone changes nothing in the list; the apply button commits the choice.
        sheet.findViewById<View>(R.id.btnApplyFilter).performClick()
        idle(1)
    }
}
