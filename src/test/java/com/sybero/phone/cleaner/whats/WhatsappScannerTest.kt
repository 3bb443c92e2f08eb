/*
 * Writes zero-filled files of known sizes into the media folders on Robolectric's external
 * storage, then checks two readers of them. WhatsappScanner scans into the Room table behind
 * whatsappManagerDao and answers typed queries by folder, sort, size filter and selection, along
 * with totals. The second test goes through WhatsAppManagerUseCase's fetch, the view model's
 * totals and filter, and the grid adapter's size text and select all.
 */
package com.sybero.phone.cleaner.whats

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.db.sync.AppDataRepository
import app.filemanager.scan.WhatsappScanner
import app.scan.ScanProgressListener
import app.scan.ScanState
import android.os.Looper
import com.alnoto.domain.interacter.WhatsAppManagerUseCase
import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel
import org.robolectric.Shadows.shadowOf
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.sybero.phone.cleaner.enumClasses.LayoutType
import com.sybero.phone.cleaner.ui.adapter.WhatsAppListingGridAdapter
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.enumClasses.Folder
import com.sybero.phone.cleaner.enumClasses.ShowOnly
import com.sybero.phone.cleaner.enumClasses.SortBy
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** WhatsApp media folders made on external storage → scanned into Room by type, filtered, deleted. */
@RunWith(RobolectricTestRunner::class)
class WhatsappScannerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun stopApp() = stopKoin()

    private fun media(path: String, size: Int): File {
        val file = File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/$path")
        file.parentFile!!.mkdirs()
        // Only the length matters: the content is all zeros, and the size is what the queries and
        // totals check.
        file.writeBytes(ByteArray(size))
        return file
    }

    @Test
    fun scanListsByTypeAndFolder() = runBlocking {
        media("Media/WhatsApp Images/Sent/a.jpg", 300)
        media("Media/WhatsApp Images/Private/b.jpg", 200)
        media("Media/WhatsApp Images/c.jpg", 100)
        media("Media/WhatsApp Video/Sent/v.mp4", 500)
        media("Media/WhatsApp Voice Notes/202401/n.opus", 40)
        media("Databases/msgstore.db", 70)
        val dao = CleanMasterDbClient.getInstance(context).whatsappManagerDao()
        // Emptied first, so rows already in the shared database do not join the totals.
        dao.clear()
        val scanner = WhatsappScanner(AppDataRepository(context))
        val progress = ScanProgressListener()
        scanner.scanAll(true, progress, {})
        // Read right after scanAll returns: the progress listener already holds FINISHED, so the
        // scan is complete before any query.
        assertEquals(ScanState.FINISHED, progress.events.value.state)

        val images = scanner.queryFiles(FileType.IMAGE, Folder.ALL, SortBy.SIZE, ShowOnly.ALL, null)
        // SIZE sorts largest first: 300, 200, 100. c.jpg sits directly in WhatsApp Images, outside
        // Sent and Private, yet still appears under Folder.ALL.
        assertEquals(listOf("a.jpg" to 300L, "b.jpg" to 200L, "c.jpg" to 100L), images.map { it.fileName to it.fileSize })
        // SENT and PRIVATE pick by subfolder name, so c.jpg matches neither.
        assertEquals(listOf("a.jpg"), scanner.queryFiles(FileType.IMAGE, Folder.SENT, null, null, null).map { it.fileName })
        assertEquals(listOf("b.jpg"), scanner.queryFiles(FileType.IMAGE, Folder.PRIVATE, null, null, null).map { it.fileName })
        // The voice note sits in a dated subfolder, and a null folder argument still returns it.
        assertEquals(listOf("n.opus"), scanner.queryFiles(FileType.VOICE_NOTE, null, null, null, null).map { it.fileName })
        assertEquals(70L, scanner.countSummary(FileType.DATABASE, Folder.ALL, ShowOnly.ALL).totalSize)
        // The chart total sums every scanned file, databases included: 300 + 200 + 100 + 500 + 40
        // + 70 = 1210 bytes.
        assertEquals(1210L, dao.getChartData()!!.combinedTotalSize)
        // images[1] is b.jpg in the size-sorted list. Storing it with isSelected set is what the
        // last query argument filters on.
        dao.update(images[1].copy(isSelected = true))
        assertEquals(listOf("b.jpg"), scanner.queryFiles(FileType.IMAGE, Folder.ALL, null, ShowOnly.ALL, true).map { it.fileName })
        assertEquals(1, scanner.countSummary(FileType.IMAGE, Folder.ALL, ShowOnly.ALL).selectedCount)
    }

    @Test
    fun viewModelFiltersTheUseCaseLists() {
        media("Media/WhatsApp Images/Sent/a.jpg", 300)
        // 20,000,000 bytes, so this is the only file the LARGE filter keeps below.
        media("Media/WhatsApp Images/Sent/big.jpg", 20_000_000)
        media("Media/WhatsApp Images/Private/b.jpg", 200)
        val useCase = WhatsAppManagerUseCase()
        val vm = WhatsAppManagerViewModel(useCase)
        vm.getWhatAppData("v", "i", "a", "d", "db", "s", "st", "g", "vn", "w", "p")
        // getWhatAppData returns before the fetch is done, so the use case's onceFetched flag is
        // polled.
        while (!useCase.onceFetched) Thread.sleep(20)
        // Image total: 300 + 20,000,000 + 200 = 20,000,500 bytes.
        assertEquals(20_000_500L, vm.getImageSize())
        // Entry 1 of the file list holds the three image files.
        assertEquals(3, vm.getWhatsAppFileList()[1].files)

        fun filter(folder: Folder, showOnly: ShowOnly): List<String> {
            // Reset to null first, so the wait sees this filter's result and not the previous
            // list. The result arrives through the main looper, which the loop idles.
            vm.filteredList.value = null
            vm.applyFilter(FileType.IMAGE, folder, SortBy.SIZE, showOnly)
            while (vm.filteredList.value == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            return vm.filteredList.value!!.map { it.file.name }
        }
        // Descending by size: 20,000,000, then 300, then 200.
        assertEquals(listOf("big.jpg", "a.jpg", "b.jpg"), filter(Folder.ALL, ShowOnly.ALL))
        assertEquals(listOf("b.jpg"), filter(Folder.PRIVATE, ShowOnly.ALL))
        assertEquals(listOf("big.jpg"), filter(Folder.SENT, ShowOnly.LARGE))

        // The listing's grid shows each file's size; select all marks every file.
        var allSelected = false
        val adapter = WhatsAppListingGridAdapter(vm.filteredList.value!!, LayoutType.Grid) { allSelected = it }
        // The theme wrapper gives the inflated cell the app theme's attributes, and the
        // FrameLayout serves only as its parent.
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(context, com.sybero.phone.cleaner.R.style.Theme_CacheCleaner)), 0)
        adapter.onBindViewHolder(holder, 0)
        // The adapter holds the last filter's result, SENT with LARGE, so position 0 is big.jpg
        // and its size text is 20,000,000 bytes formatted.
        assertEquals(android.text.format.Formatter.formatFileSize(context, 20_000_000L), holder.binder.itemGrid.tvFileSize.text.toString())
        adapter.selectAll()
        // The list has one file, so select all yields exactly one selected entry.
        assertEquals(listOf(true), adapter.getSelectedFiles().map { it.isSelected })
    }
}
