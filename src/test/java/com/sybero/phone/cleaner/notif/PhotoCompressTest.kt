/*
 * Tests photo compression and the compressor's folder listing under Robolectric, using real JPEG
 * files written into filesDir/DCIM. photo() writes a noisy bitmap and describes it as a
 * FileManagerModel. The first two tests run it through PhotoCompressViewModel and
 * FileOperationsRepository and compare byte sizes before and after. The last two seed the file
 * manager table and drive PhotoCompressorViewModel. They read its folders, files and totals
 * LiveData only after draining the main looper, because those values are posted asynchronously.
 */
package com.sybero.phone.cleaner.notif

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import app.filemanager.adapter.FileManagerAdapter
import app.filemanager.adapter.SelectionChangeListener
import app.filescan.FileType
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel
import fileoperations.FileOperationsRepository
import photocompressor.PhotoCompressorViewModel
import java.io.File
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import viewmodel.PhotoCompressViewModel

/**
 * NATIVE graphics mode makes Bitmap pixels and JPEG encoding real, so the file sizes the tests
 * compare are actual encoder output.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCompressTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    private fun photo(name: String): FileManagerModel {
        // A fixed seed of 7 gives every photo identical pixels and therefore identical sizes.
        // Random noise encoded at quality 100 leaves plenty of room for compression to shrink the
        // file.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
        // ORing in 0xFF000000 forces every pixel to full alpha.
        for (y in 0 until 240) for (x in 0 until 320) bitmap.setPixel(x, y, random.nextInt() or 0xFF000000.toInt())
        val file = File(File(app.filesDir, "DCIM").apply { mkdirs() }, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The model's fileSize is read from the file just written, so it matches the original on
        // disk.
        return FileManagerModel(filePath = file.path, fileName = name, fileParentName = "DCIM", fileType = FileType.IMAGE,
            fileSize = file.length(), extension = "jpg", folderType = FileManagerFolderType.CAMERA)
    }

    @Test
    fun eachLevelWritesASmallerPreviewAndSmallerForHigherLevels() {
        val model = photo("preview.jpg")
        val original = File(model.filePath).length()
        val viewModel = PhotoCompressViewModel(FileOperationsRepository(app))
        // Each level's preview is created in turn, and its byte size is collected into sizes in
        // CompressionType.entries order.
        val sizes = CompressionType.entries.map { level ->
            viewModel.compressedFile.value = null
            // The value is reset to null first so that the loop below waits for this level's
            // result rather than seeing the previous one.
            viewModel.bindCompressFile(model, level, true)
            val end = System.currentTimeMillis() + 10_000
            while (viewModel.compressedFile.value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(false, viewModel.compressing.value)
            val preview = viewModel.compressedFile.value!!
            // The preview must be a different file that is non-empty and strictly smaller; for an
            // original of 200000 bytes, any length from 1 to 199999 passes.
            assertTrue(preview.path != model.filePath && preview.length() in 1 until original)
            preview.length()
        }
        // Requires at least three levels, with strictly shrinking output in entry order.
        assertTrue(sizes[0] > sizes[1] && sizes[1] > sizes[2])
        // Making a preview must leave the original photo's size unchanged.
        assertEquals(original, File(model.filePath).length())
    }

    @Test
    fun compressingForTheResultReplacesThePhotoAndReportsTheSavedSize() {
        val model = photo("saved.jpg")
        // Called directly on the repository with the last argument true; the result is expected at
        // the original path, meaning the photo was replaced in place.
        val compressed = runBlocking { FileOperationsRepository(app).compressFile(model, CompressionType.HIGH, true) }
        assertEquals(model.filePath, compressed.path)
        val saved = model.fileSize - compressed.length()
        // Integer division means at least 11% must be saved: for a 200000-byte original,
        // saved*100/200000 > 10 needs saved ≥ 22000.
        assertTrue(saved > 0 && saved * 100 / model.fileSize > 10)
        // Exactly one file whose name contains "saved" remains in the folder, so no second copy is
        // left beside the photo.
        assertEquals(1, File(model.filePath).parentFile!!.listFiles()!!.count { it.name.contains("saved") })
    }

    @Test
    fun listingGroupsPhotosByFolderAndTotalsTheSelection() {
        // Two photos in Camera and one in Screenshots, all marked compressible; the seed makes
        // their three sizes equal.
        val photos = listOf("a1.jpg", "a2.jpg").map { photo(it).copy(fileParentName = "Camera", canBeCompressed = true) } +
            photo("b1.jpg").copy(fileParentName = "Screenshots", canBeCompressed = true)
        kotlin.concurrent.thread { CleanMasterDbClient.getInstance(app).clearAllTables() }.join()
        val viewModel = PhotoCompressorViewModel(app)
        var done = false
        // Insert, folder load, folder selection and the selection of a1 run in order on one IO
        // coroutine; done is set only after the last call returns.
        CoroutineScope(Dispatchers.IO).launch {
            CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(photos)
            viewModel.loadFolders()
            viewModel.setCurrentFolder("Camera")
            viewModel.setSelected(photos[0], true)
            done = true
        }
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more drain after the coroutine finishes delivers values that were posted at the end
        // of the coroutine.
        shadowOf(Looper.getMainLooper()).idle()
        // Folders are expected in this order with their counts: Camera 2, Screenshots 1.
        assertEquals(listOf("Camera" to 2L, "Screenshots" to 1L), viewModel.folders.value!!.map { it.folderName to it.totalFiles })
        assertEquals(listOf("a1.jpg", "a2.jpg"), viewModel.files.value!!.map { it.fileName }.sorted())
        // Expected totals with a1 selected in Camera: 2 files, a1+a2 bytes, 1 selected, a1 bytes.
        assertEquals(FileManagerTotalSelectedModel(2, photos[0].fileSize + photos[1].fileSize, 1, photos[0].fileSize), viewModel.totals.value)
    }

    @Test
    fun quickTapsAreStoredAndShownInTheOrderTheyCame() {
        val photos = listOf("t1.jpg", "t2.jpg").map { photo(it).copy(fileParentName = "Camera", canBeCompressed = true) }
        val db = CleanMasterDbClient.getInstance(app)
        // Clearing and inserting both happen on the joined thread, so the rows exist before the
        // view model is built.
        kotlin.concurrent.thread { db.clearAllTables(); runBlocking { db.fileManagerDao().insertAll(photos) } }.join()
        val viewModel = PhotoCompressorViewModel(app)
        val adapter = FileManagerAdapter(photos, viewModel) {}
        val box = CheckBox(app).apply { isPressed = true }
        // This folder load is not awaited, so it runs while the taps below arrive.
        CoroutineScope(Dispatchers.IO).launch { viewModel.setCurrentFolder("Camera") }
        // Taps alternate between the photos while the folder loads: t1 on, t2 on, t1 off, ... t1 on.
        repeat(21) { SelectionChangeListener(photos[it % 2], adapter, 0).onCheckedChanged(box, it / 2 % 2 == 0) }
        // A second load is awaited, so its view of the stored selection is the one read below.
        val reload = CoroutineScope(Dispatchers.IO).launch { viewModel.setCurrentFolder("Camera") }
        val end = System.currentTimeMillis() + 10_000
        while (!reload.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The stored selection read from tempFilePathDao must match the final tap order: only t1.
        val stored = runBlocking { db.tempFilePathDao.queryImagesForCompression("Camera", true, null) as List<*> }
        assertEquals(listOf("t1.jpg"), stored.map { (it as FileManagerModel).fileName })
        // The LiveData the screen shows and the selected count agree with the stored rows.
        assertEquals(listOf("t1.jpg"), viewModel.files.value!!.filter { it.isSelectedForCompress }.map { it.fileName })
        assertEquals(1, viewModel.totals.value!!.selectedCount)
    }
}
