/*
 * Walks the photo compressor from folder listing to saved file at three levels. The test records
 * noise JPEGs in the app database and opens the listing, which reads them grouped by folder. For
 * each level it selects one photo and follows each started intent into the compress, compare and
 * result screens. It feeds the compress intent back as a result so the listing reloads before the
 * next round. idleUntil advances the main looper and real time together, because previews and
 * compression finish off the main thread.
 */
package com.sybero.phone.cleaner.compress

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.filescan.FileType
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.ui.activity.ImageCompareActivity
import com.sybero.phone.cleaner.ui.activity.JalriViaActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import compress.CompressSeekBarListener
import java.io.File
import java.time.Duration
import java.util.Random
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCompressorScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    /**
     * Each round advances the looper clock by 20 ms and sleeps 20 ms of real time for background
     * threads. The test fails after 20 s with the name of what it waited for.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // Once the condition holds, another 100 ms lets follow-on posts, such as a rebind, settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** JPEGs of noise in a folder of the device's storage, recorded the way the media scan records photos. */
    private fun photos(folder: String, vararg names: String): List<File> {
        val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
        // The seed is the number of names, so the noise is repeatable: the three camera photos
        // share one seed and the single screenshot uses another.
        val random = Random(names.size.toLong())
        return names.map { name ->
            val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
            // OR-ing in 0xFF000000 makes every pixel opaque. Random noise hardly compresses, so
            // the originals are large.
            for (y in 0 until 240) for (x in 0 until 320) bitmap.setPixel(x, y, random.nextInt() or 0xFF000000.toInt())
            // Quality 100 puts each original at the top of the size range, so every level can
            // write a smaller file.
            File(dir, name).also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
        }
    }

    private fun record(files: List<File>) {
        val rows = files.map {
            // Every row is marked compressible and CAMERA, even the screenshot; the listing's
            // folders come from fileParentName.
            FileManagerModel(filePath = it.path, fileName = it.name, fileParentName = it.parentFile!!.name, fileType = FileType.IMAGE,
                fileSize = it.length(), extension = "jpg", folderType = FileManagerFolderType.CAMERA, canBeCompressed = true)
        }
        // The database is written on its own thread and joined, because Room refuses main-thread
        // access by default. clearAllTables removes earlier rows first.
        kotlin.concurrent.thread {
            CleanMasterDbClient.getInstance(app).clearAllTables()
            kotlinx.coroutines.runBlocking { CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(rows) }
        }.join()
    }

    @Test
    fun photosAreListedByFolderAndEachLevelWritesSmallerFilesReportingTheSaving() {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val camera = photos("DCIM/Camera", "low.jpg", "medium.jpg", "high.jpg")
        record(camera + photos("Pictures/Screenshots", "shot.jpg"))

        val listing = Robolectric.buildActivity(PhotoCompressorListingActivity::class.java,
            Intent(app, PhotoCompressorListingActivity::class.java)).setup().get()
        idleUntil("folders") { listing.viewModel.folders.value != null && listing.bottomSheet != null }
        // Three photos were written to Camera and one to Screenshots.
        assertEquals(listOf("Camera" to 3L, "Screenshots" to 1L), listing.viewModel.folders.value!!.map { it.folderName to it.totalFiles })

        // The folder is picked on the folder sheet.
        listing.binding.tvSelectionTitle.performClick()
        // The first view in the sheet whose text starts with "Camera" is tapped, as a user picks
        // the folder.
        findText(listing.bottomSheet!!.window!!.decorView, "Camera")!!.performClick()
        idleUntil("the folder's photos") {
            listing.selectedFolder == "Camera" && listing.jalriViaListingNewAdapter.fileList.map { it.fileName }.sorted() == listOf("high.jpg", "low.jpg", "medium.jpg")
        }

        // Seek bar progress 0, 50 and 100 must map to LOW, MEDIUM and HIGH; each round uses the
        // next camera photo.
        listOf(CompressionType.LOW to 0, CompressionType.MEDIUM to 50, CompressionType.HIGH to 100).forEachIndexed { i, (level, progress) ->
            val photo = camera[i]
            val before = photo.length()
            // The previous round's photo is cleared first, so exactly one photo is selected.
            if (i > 0) check(listing, camera[i - 1].name, false)
            check(listing, photo.name, true)
            idleUntil("the selection") { PhotoCompressorListingActivity.mediaFiles.map { it.fileName } == listOf(photo.name) }
            assertEquals(before, listing.viewModel.totals.value!!.selectedSize)

            listing.binding.btnCompress.performClick()
            // The listing starts the compress screen for a result, and this same intent is handed
            // back as that result at the end of the round.
            val compressIntent = shadowOf(listing).nextStartedActivityForResult.intent
            assertEquals("Camera", compressIntent.getStringExtra("FILE_PARENT_NAME"))
            val screen = Robolectric.buildActivity(JalriViaActivity::class.java, compressIntent).setup().get()
            screen.binding.seekBarCompression.progress = progress
            // Setting progress in code does not fire the stop-tracking callback, so the listener
            // is called directly.
            CompressSeekBarListener(screen).onStopTrackingTouch(screen.binding.seekBarCompression)
            assertEquals(level, JalriViaActivity.compressionType)
            // The preview is named after the level and the photo, for example "MEDIUM_medium.jpg".
            idleUntil("the $level preview") { JalriViaActivity.compressedFile?.name == "${level.name}_${photo.name}" }

            // The screen reports the saving of this level.
            val saved = before - JalriViaActivity.compressedFile!!.length()
            assertTrue(saved > 0)
            // The percent is rounded: 37,456 bytes saved out of 100,000 gives 37.456, shown as
            // "37".
            assertEquals((saved * 100f / before).roundToInt().toString(), screen.binding.tvSavedPercent.text.toString())
            // The formatter may put a non-breaking space between number and unit. The screen shows
            // them in two views, joined here by a plain space.
            assertEquals(Formatter.formatFileSize(app, saved).replace('\u00A0', ' '),
                "${screen.binding.tvSavedSize.text} ${screen.binding.tvSavedUnit.text}")

            // The compare view shows the original and the compressed photo.
            screen.binding.compareView.performClick()
            val compare = Robolectric.buildActivity(ImageCompareActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
            assertEquals(app.getString(R.string.original_, Formatter.formatFileSize(app, before)), compare.binding.originalSizeText.text.toString())
            // The compressed figure is the preview's size: before minus saved.
            assertEquals(app.getString(R.string.compressed_, Formatter.formatFileSize(app, before - saved)), compare.binding.filteredSizeText.text.toString())

            // Compressing writes the smaller photo in its place.
            screen.binding.btnCompress.performClick()
            val resultIntent = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(NewResultActivity::class.java.name, resultIntent.component!!.className)
            assertEquals("PHOTO_COMPRESSION", resultIntent.getStringExtra("FROM_ENUM"))
            assertEquals(level.value, resultIntent.getIntExtra("PHOTO_COMPRESSION_TYPE", -1))
            val result = Robolectric.buildActivity(NewResultActivity::class.java, resultIntent).setup().get()
            // Done when the original file on disk has shrunk and the result screen's scan has
            // finished.
            idleUntil("the $level compression") { photo.length() < before && !result.viewModel.isScanning }
            // The result screen's total must match what the original actually lost.
            assertEquals(before - photo.length(), result.viewModel.totalSize)
            // The folder still holds only the three original names: the smaller file replaced the
            // photo, and no preview was left beside it.
            assertEquals(camera.map { it.name }.sorted(), camera[0].parentFile!!.list()!!.sorted())
            shadowOf(listing).receiveResult(compressIntent, Activity.RESULT_OK, null)
            // The listing reloads after RESULT_OK; waiting for all three photos keeps the next
            // round's check from missing rows.
            idleUntil("the list again") { listing.jalriViaListingNewAdapter.fileList.size == camera.size }
        }
        // The LOW file stays larger than the HIGH file, so a higher level shrinks more.
        assertTrue(camera[0].length() > camera[2].length())
    }
}

/**
 * Depth-first search for the first TextView whose text starts with the prefix; it returns null if
 * none matches.
 */
fun findText(view: View, prefix: String): TextView? = when {
    view is TextView && view.text.startsWith(prefix) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), prefix) }
    else -> null
}

/** Ticks or clears a photo's check box in the list, as a tap does. */
@Suppress("UNCHECKED_CAST")
fun check(listing: PhotoCompressorListingActivity, name: String, checked: Boolean) {
    // Idling first lets the list lay out its rows after the previous change.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    val list = listing.binding.rvListing
    // Only attached rows are searched. Rows being removed have position -1 and are skipped, and
    // first throws if the named photo is not on screen.
    val box = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as BaseViewHolder<ItemLinearGridBinding> }
        .filter { it.bindingAdapterPosition >= 0 }
        .first { listing.jalriViaListingNewAdapter.fileList[it.bindingAdapterPosition].fileName == name }.binder.itemGrid.cbCheck
    // Returns early when the box is already in the wanted state, since a click would flip it back.
    if (box.isChecked == checked) return
    // The box counts as pressed only during the click, as it does under a finger.
    box.isPressed = true
    box.performClick()
    box.isPressed = false
}
