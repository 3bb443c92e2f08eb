/*
 * Checks FileListingViewModel's sort and folder filters on stored video rows, then follows the
 * selection through to CleanupViewModel. The listing view model and the cleanup view model are
 * separate instances that share only the database. The selection must therefore be saved before
 * the cleanup runs. Each load publishes to filterFileList on the main thread, so waits drain the
 * looper.
 */
package com.sybero.phone.cleaner.screens

import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cleanup.CleanupViewModel
import app.filescan.FileScanner
import app.filescan.FileType
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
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
import viewmodel.FileListingViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileListingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startFromEmptyTable() {
        // Empties the table so each listing holds only the three videos stored in the test.
        CleanMasterDbClient.getInstance(app).openHelper.writableDatabase.execSQL("DELETE FROM file_manager_model")
    }

    /**
     * Fails the test if the condition still does not hold after 20 seconds of idling the main
     * looper.
     */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    /**
     * Writes size zero bytes to a real file, then builds its row from the file's actual length,
     * time and folder.
     */
    private fun media(path: String, size: Int, type: FileType) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }.let {
            FileManagerModel(filePath = it.path, fileName = it.name, fileType = type, fileSize = it.length(), lastModified = it.lastModified(),
                extension = it.extension, folderType = FileScanner.classifyFolder(it.path))
        }

    @Test
    fun sortAndFolderChangeTheListingAndTheSelectionIsWhatTheResultScreenDeletes() {
        val small = media("Movies/a.mp4", 10, FileType.VIDEO)
        val big = media("Download/b.mp4", 40, FileType.VIDEO)
        val mid = media("Movies/c.mp4", 20, FileType.VIDEO)
        runBlocking { CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(listOf(small, big, mid)) }
        val viewModel = FileListingViewModel(app)
        fun list(folder: FileManagerFolderType, sort: FileManagerSortBy): List<String> {
            // Resetting to null first makes the wait below see this load's result rather than the
            // previous list.
            viewModel.filterFileList.value = null
            viewModel.loadFiles(FileManagerFileType.VIDEO, FileManagerFilterBy.NONE, folder, sort, FileManagerShowOnly.ALL)
            waitFor { viewModel.filterFileList.value != null }
            return viewModel.filterFileList.value!!.map { File(it.filePath).name }
        }
        // Worked example: sizes 40, 20 and 10 bytes give b, c, a from largest to smallest.
        assertEquals(listOf("b.mp4", "c.mp4", "a.mp4"), list(FileManagerFolderType.ALL_FOLDER, FileManagerSortBy.SIZE))
        assertEquals(listOf("a.mp4", "b.mp4", "c.mp4"), list(FileManagerFolderType.ALL_FOLDER, FileManagerSortBy.NAME))
        // Only b.mp4 lives under Download; the other two are in Movies.
        assertEquals(listOf("b.mp4"), list(FileManagerFolderType.DOWNLOAD, FileManagerSortBy.NAME))

        // Reloads the unfiltered listing so the item selected next is one of the current list's
        // objects.
        list(FileManagerFolderType.ALL_FOLDER, FileManagerSortBy.NAME)
        viewModel.filterFileList.value!!.first { it.filePath == mid.filePath }.isSelected = true
        // The selection is set on the item itself, so it must be refreshed before selectedToDelete
        // reflects it.
        viewModel.refreshSelection()
        assertEquals(1, viewModel.selectedToDelete.value!!.size)
        // Persists the selection; the cleanup below is a separate view model and sees it only
        // through the database.
        runBlocking { viewModel.saveSelection() }
        val cleanup = CleanupViewModel(app)
        var done = false
        cleanup.deleteSelectedFiles(FileType.VIDEO, FileManagerFilterBy.NONE, FileManagerFolderType.ALL_FOLDER, FileManagerShowOnly.ALL) { done = true }
        waitFor { done }
        assertFalse(File(mid.filePath).exists())
        // The 10-byte and 40-byte videos were not selected and must remain on disk.
        assertTrue(File(small.filePath).exists() && File(big.filePath).exists())
    }
}
