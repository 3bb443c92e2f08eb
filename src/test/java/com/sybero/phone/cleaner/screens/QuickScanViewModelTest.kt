/*
 * Follows QuickScanViewModel from the scan it starts on its own to a clean run by
 * CleanupViewModel. The scan result is a flat list that starts with a category entry, followed by
 * parent entries with their children. The test selects children through updateSelection, waits for
 * junkSize to reflect them and then cleans. Only selected files may be deleted.
 */
package com.sybero.phone.cleaner.screens

import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cleanup.CleanupViewModel
import com.alnoto.data.source.local.db.CleanMasterDbClient
import app.quickscan.ScanCategory
import app.quickscan.viewmodel.QuickScanViewModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel.QuickScanParentWithChild
import java.io.File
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
class QuickScanViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val root = Environment.getExternalStorageDirectory()

    @Before
    fun startFromEmptyTables() {
        val db = CleanMasterDbClient.getInstance(app).openHelper.writableDatabase
        // The join table is listed before the child and parent tables it links.
        listOf("quick_scan_child_parent_join", "quick_scan_child_model", "quick_scan_parent_model", "quick_scan_category_model").forEach { db.execSQL("DELETE FROM $it") }
    }

    private fun file(path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    private fun waitFor(what: () -> Boolean) {
        // The timeout is 40 seconds here, longer than elsewhere, because this wait covers a full
        // storage scan.
        val until = System.currentTimeMillis() + 40_000
        while (!what() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    @Test
    fun scanListsJunkByCategoryAndCleanDeletesOnlyTheSelection() {
        val trash = file("Android/.Trash/old.jpg", 100)
        val log = file("logs/app.log", 30)
        val download = file("Download/doc.pdf", 200)

        val viewModel = QuickScanViewModel(app)
        // Nothing is called before this wait: creating the view model is what starts the scan.
        waitFor { viewModel.scanComplete.value != null }
        val items = viewModel.scanComplete.value!!
        assertTrue(items.first() is QuickScanCategoryModel)
        // Category entries are skipped so that parents can be looked up by their category.
        val parents = items.filterIsInstance<QuickScanParentWithChild>().associateBy { it.parent.parentCategory }
        assertEquals(100L, parents.getValue(ScanCategory.Trash).parent.totalFileSize)
        assertEquals(200L, parents.getValue(ScanCategory.Downloads).parent.totalFileSize)
        assertEquals(listOf(log.path), parents.getValue(ScanCategory.TempFiles).children.map { it.filePath })

        val chosen = (parents.getValue(ScanCategory.Trash).children + parents.getValue(ScanCategory.TempFiles).children)
        // Each child is marked and then reported one at a time, so junkSize is recomputed as the
        // selection grows.
        chosen.forEach { it.isSelected = true; viewModel.updateSelection(it) }
        // Worked figure: the 100-byte trash file plus the 30-byte log give 130 bytes.
        waitFor { viewModel.junkSize.value == 130L }

        val cleanup = CleanupViewModel(app)
        var done = false
        cleanup.deleteScannedFiles { done = true }
        waitFor { done }
        assertFalse(trash.exists() || log.exists())
        // The 200-byte download was listed but not selected, so it must survive the clean.
        assertTrue(download.exists())
        assertEquals(130L, cleanup.totalSize)
    }
}
