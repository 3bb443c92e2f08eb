/*
 * Runs the junk-cleaning flow end to end on Robolectric. Real files are written under external
 * storage, and QuickScanNewActivity scans them into the database. The test then expands two
 * categories, ticks their files through the adapter's view holders, presses Clean, and opens the
 * result screen with the intent that was started. Background work is awaited with waitFor. The
 * expected numbers come from the file sizes: 100 bytes of trash plus 30 of log are selected and
 * freed, while the 200-byte download is listed but kept.
 */
package com.sybero.phone.cleaner.junk

import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.artwork.QuickScanAdapter
import app.quickscan.ScanCategory
import app.ui.binding.ResultBinding
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel.QuickScanParentWithChild
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The junk job as a user runs it: scan screen, select two files, Clean, result screen. */
@RunWith(RobolectricTestRunner::class)
class JunkScreensTest {
    @After
    fun stopApp() = stopKoin()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val root = Environment.getExternalStorageDirectory()

    /**
     * Creates any missing parent folders and fills the file with size zero bytes, so its length is
     * exactly the size given.
     */
    private fun file(path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * Polls for up to 40 seconds. Each turn idles the main looper by 50 ms and sleeps 20 ms of
     * real time, so both posted UI work and background threads move on. The final assertion fails
     * the test on timeout.
     */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 40_000
        while (!what() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(what())
    }

    /**
     * A 100,000-pixel-tall layout gives every row a view holder, since
     * findViewHolderForAdapterPosition returns null for rows that are not laid out.
     */
    private fun RecyclerView.laidOut() = apply { measure(1080, 100_000); layout(0, 0, 1080, 100_000) }

    @Test
    fun scanListsJunkByCategoryCleanDeletesTheSelectionAndShowsTheFreedSize() {
        // Installed the way the Play Store installs it, so the tamper check lets the screens run.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val db = CleanMasterDbClient.getInstance(app).openHelper.writableDatabase
        // Empties the quick-scan tables, join table first, so rows from an earlier run cannot add
        // to the totals.
        listOf("quick_scan_child_parent_join", "quick_scan_child_model", "quick_scan_parent_model", "quick_scan_category_model").forEach { db.execSQL("DELETE FROM $it") }
        val trash = file("Android/.Trash/old.jpg", 100)
        val log = file("logs/app.log", 30)
        val download = file("Download/doc.pdf", 200)

        val scan = Robolectric.buildActivity(QuickScanNewActivity::class.java).setup().get()
        waitFor { scan.binding.rvQuickScan.adapter != null }
        val list = scan.binding.rvQuickScan.laidOut()
        val adapter = list.adapter as QuickScanAdapter
        val parents = adapter.items.filterIsInstance<QuickScanParentWithChild>().associateBy { it.parent.parentCategory }
        assertEquals(200L, parents.getValue(ScanCategory.Downloads).parent.totalFileSize)

        // Expand Trash and Temp files and tick their children, as a user would.
        for (category in listOf(ScanCategory.Trash, ScanCategory.TempFiles)) {
            val row = list.findViewHolderForAdapterPosition(adapter.items.indexOf(parents.getValue(category)))
            (row as QuickScanAdapter.ParentViewHolder).binding.imageView!!.performClick()
            // Expanding a parent adds its children to adapter.items, so the list is laid out again
            // before their holders are looked up.
            list.laidOut()
            for (child in parents.getValue(category).children) {
                val childRow = list.findViewHolderForAdapterPosition(adapter.items.indexOf(child)) as QuickScanAdapter.ChildViewHolder
                childRow.binding.leftView!!.performClick().also { list.laidOut() }
            }
        }
        // 100 bytes from the trash file plus 30 from the log give a selected total of 130.
        waitFor { scan.binding.tvTotalSelected.text == Formatter.formatFileSize(scan, 130) }

        scan.binding.btnFinishCleaning.performClick()
        val next = shadowOf(scan).nextStartedActivity
        assertEquals("JUNK_CLEANER", next.getStringExtra("FROM_ENUM"))

        // The result screen is started with a copy of the intent the scan screen launched, so it
        // receives FROM_ENUM and any other extras.
        val result = Robolectric.buildActivity(NewResultActivity::class.java, Intent(next)).setup().get()
        val resultBinding = result.binding as ResultBinding
        waitFor { resultBinding.resultLayout.visibility == View.VISIBLE }
        assertFalse(trash.exists() || log.exists())
        assertTrue(download.exists())
        assertEquals(Formatter.formatFileSize(result, 130), resultBinding.sizeText.text.toString())
    }
}
