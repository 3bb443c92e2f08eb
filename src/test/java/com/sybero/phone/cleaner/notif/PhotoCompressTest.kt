package com.sybero.phone.cleaner.notif

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.filescan.FileType
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import fileoperations.FileOperationsRepository
import java.io.File
import java.util.Random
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCompressTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    private fun photo(name: String): FileManagerModel {
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
        for (y in 0 until 240) for (x in 0 until 320) bitmap.setPixel(x, y, random.nextInt() or 0xFF000000.toInt())
        val file = File(File(app.filesDir, "DCIM").apply { mkdirs() }, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return FileManagerModel(filePath = file.path, fileName = name, fileParentName = "DCIM", fileType = FileType.IMAGE,
            fileSize = file.length(), extension = "jpg", folderType = FileManagerFolderType.CAMERA)
    }

    @Test
    fun eachLevelWritesASmallerPreviewAndSmallerForHigherLevels() {
        val model = photo("preview.jpg")
        val original = File(model.filePath).length()
        val viewModel = PhotoCompressViewModel(FileOperationsRepository(app))
        val sizes = CompressionType.entries.map { level ->
            viewModel.compressedFile.value = null
            viewModel.bindCompressFile(model, level, true)
            val end = System.currentTimeMillis() + 10_000
            while (viewModel.compressedFile.value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(false, viewModel.compressing.value)
            val preview = viewModel.compressedFile.value!!
            assertTrue(preview.path != model.filePath && preview.length() in 1 until original)
            preview.length()
        }
        assertTrue(sizes[0] > sizes[1] && sizes[1] > sizes[2])
        assertEquals(original, File(model.filePath).length())
    }

    @Test
    fun compressingForTheResultReplacesThePhotoAndReportsTheSavedSize() {
        val model = photo("saved.jpg")
        val compressed = runBlocking { FileOperationsRepository(app).compressFile(model, CompressionType.HIGH, true) }
        assertEquals(model.filePath, compressed.path)
        val saved = model.fileSize - compressed.length()
        assertTrue(saved > 0 && saved * 100 / model.fileSize > 10)
        assertEquals(1, File(model.filePath).parentFile!!.listFiles()!!.count { it.name.contains("saved") })
    }
}
