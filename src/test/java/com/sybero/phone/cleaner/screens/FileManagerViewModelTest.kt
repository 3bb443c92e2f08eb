/*
 * Checks FileManagerViewModel, GetAllFilesUseCase and CleanupViewModel against the shared database
 * and real files written under Robolectric's external storage. Each test starts with
 * file_manager_model empty, stores rows built from zero-filled files, then sets a view model's
 * inputs and polls the main looper until its LiveData carries a result. Sizes are the bytes
 * written unless a row overrides them, so each expected total is a sum of those byte counts.
 */
package com.sybero.phone.cleaner.screens

import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cleanup.CleanupViewModel
import app.filescan.FileScanner
import app.filescan.FileType
import com.alnoto.data.repository.LocalRepositoryImpl
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.interacter.GetAllFilesUseCase
import com.alnoto.domain.interacter.MediaImageUseCase
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
import filemanager.chart.FileListParams
import filemanager.chart.FileManagerViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileManagerViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startFromEmptyTables() {
        // getInstance hands back one shared database, so rows stored by an earlier test are
        // removed first.
        val db = CleanMasterDbClient.getInstance(app).openHelper.writableDatabase
        listOf("file_manager_model").forEach { db.execSQL("DELETE FROM $it") }
    }

    /**
     * Same polling as elsewhere, but with a 20-second limit and an assertion at the end.
     */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    /**
     * Writes a zero-filled file so its length equals size; the folder type comes from
     * FileScanner.classifyFolder on the full path.
     */
    private fun media(path: String, size: Int, type: FileType) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }.let {
            FileManagerModel(filePath = it.path, fileName = it.name, fileType = type, fileSize = it.length(), lastModified = it.lastModified(),
                extension = it.extension, folderType = FileScanner.classifyFolder(it.path))
        }

    @Test
    fun categoriesAndChartCarryTheSizesOfTheStoredMedia() {
        runBlocking {
            CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(listOf(
                media("DCIM/Camera/a.jpg", 300, FileType.IMAGE), media("Pictures/b.png", 200, FileType.IMAGE),
                media("Movies/c.mp4", 1000, FileType.VIDEO), media("Music/d.mp3", 50, FileType.AUDIO)))
        }
        val viewModel = FileManagerViewModel(app)
        // Starts loading the categories and the chart from the stored rows.
        viewModel.getFilePath()
        val until = System.currentTimeMillis() + 20_000
        // Waits for both values without asserting; if time runs out, the !! below fails instead.
        while ((viewModel.fileItems.value == null || viewModel.chart.value == null) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val byType = viewModel.fileItems.value!!.associateBy { it.fileType }
        // The two images add up to 300 + 200 = 500 bytes over 2 files.
        assertEquals(500L, byType.getValue(FileType.IMAGE).totalSize)
        assertEquals(2L, byType.getValue(FileType.IMAGE).totalFiles)
        assertEquals(1000L, byType.getValue(FileType.VIDEO).totalSize)
        val chart = viewModel.chart.value!!
        // The combined total is 1000 + 500 + 50 = 1550 bytes.
        assertEquals(listOf(1000L, 500L, 50L, 1550L), listOf(chart.videoFilesSize, chart.imageFilesSize, chart.audioFilesSize, chart.combinedTotalSize))
        assertTrue(viewModel.emptyState.value == false)
    }

    @Test
    fun imagesFetchedAgainReplaceTheirCategories() {
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }
        // Two images of 30 and 20 bytes, the second marked as a duplicate.
        val images = listOf(MediaFileModel(1, filePath = File(dir, "a.jpg").apply { writeBytes(ByteArray(30)) }.path),
            MediaFileModel(2, filePath = File(dir, "b.jpg").apply { writeBytes(ByteArray(20)) }.path, isDuplicateImage = true))
        val local = LocalRepositoryImpl(app)
        val files = GetAllFilesUseCase(MediaImageUseCase(local), app)
        runBlocking {
            local.insertMediaImage(images)
            // Fetching twice and still expecting one entry per category shows that a second fetch
            // replaces the earlier entries rather than adding to them.
            repeat(2) { files.fetchImages("Images", "Duplicates", "Similar", "Blurry") }
        }
        // Images counts both files, 30 + 20 = 50, while Duplicates holds only the 20-byte one.
        assertEquals(listOf("Images" to 50L, "Duplicates" to 20L), files.fileManagerList.map { it.fileType to it.fileSize })
    }

    @Test
    fun showOnlyAndSortChangeTheListingAsNamed() {
        // The stored size is set to 30,000,000 while the file holds 10 bytes, so the size sort and
        // the large filter follow the stored value.
        val big = media("Movies/b.mp4", 10, FileType.VIDEO).copy(fileSize = 30_000_000)
        val small = media("Movies/a.mp4", 20, FileType.VIDEO)
        val mid = media("Movies/c.mp4", 30, FileType.VIDEO)
        runBlocking { CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(listOf(big, small, mid)) }
        val viewModel = FileManagerViewModel(app)
        fun list(sort: FileManagerSortBy, showOnly: FileManagerShowOnly): List<String> {
            // Clearing the list first makes the wait below see the new result and not the previous
            // one.
            viewModel.fileList.value = null
            viewModel.fileListParams.value = FileListParams(FileType.VIDEO, null, null, sort, showOnly)
            waitFor { viewModel.fileList.value != null }
            return viewModel.fileList.value!!.map { it.fileName }
        }
        assertEquals(listOf("a.mp4", "b.mp4", "c.mp4"), list(FileManagerSortBy.NAME, FileManagerShowOnly.ALL))
        // By size, largest first: 30,000,000, then 30, then 20 bytes.
        assertEquals(listOf("b.mp4", "c.mp4", "a.mp4"), list(FileManagerSortBy.SIZE, FileManagerShowOnly.ALL))
        // Under LARGE, only the 30,000,000-byte row remains.
        assertEquals(listOf("b.mp4"), list(FileManagerSortBy.NAME, FileManagerShowOnly.LARGE))
    }

    @Test
    fun deletingTheSelectionRemovesThoseFilesOnly() {
        val keep = media("Pictures/keep.jpg", 10, FileType.IMAGE)
        val drop = media("Pictures/drop.jpg", 40, FileType.IMAGE)
        runBlocking { CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(listOf(keep, drop)) }
        val viewModel = FileManagerViewModel(app)
        viewModel.fileListParams.value = FileListParams(FileType.IMAGE, null, null, FileManagerSortBy.NAME, null)
        waitFor { viewModel.fileList.value != null }
        // Only drop.jpg is flagged and passed as the selection.
        viewModel.setSelectedFiles(viewModel.fileList.value!!.filter { it.fileName == "drop.jpg" }.onEach { it.isSelected = true })
        // The summary has to count the selection before deletion starts.
        waitFor { viewModel.summary.value?.selectedCount == 1 }

        val cleanup = CleanupViewModel(app)
        var done = false
        // The callback sets done, which the wait below relies on.
        cleanup.deleteSelectedFiles(FileType.IMAGE, FileManagerFilterBy.NONE, FileManagerFolderType.ALL_FOLDER, FileManagerShowOnly.ALL) { done = true }
        waitFor { done }
        // Only the selected file is removed from disk; keep.jpg stays.
        assertFalse(File(drop.filePath).exists())
        assertTrue(File(keep.filePath).exists())
        // The freed total is drop.jpg's 40 bytes alone.
        assertEquals(40L, cleanup.totalSize)
    }
}
