/*
 * Runs the manager and listing screens against files under the media folder on external storage.
 * The use case is a single Koin instance shared by both screens and the test. The manager's scan
 * fills the use case. The test then reads the chart labels and a category row, follows the image
 * row's intent into the listing, and filters to the sent folder through the filter sheet's click
 * callback. It selects all, deletes through NewResultActivity, and feeds RESULT_OK back so the
 * listing reloads. Each wait polls for up to 10 s, sleeping and idling the main looper, because
 * scanning and deleting happen off it.
 */
package com.sybero.phone.cleaner.whats

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.text.format.Formatter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.interacter.WhatsAppManagerUseCase
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.adapter.WhatsAppListingGridAdapter
import com.sybero.phone.cleaner.ui.adapter.WhatsAppManagerAdapter
import com.sybero.phone.cleaner.ui.activity.WhatsAppListingActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppManagerActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.dialog.FilterBottomSheetDialog
import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PreferenceStore

/** WhatsApp folders on external storage → manager categories and chart → listing by type, filter, delete a selection. */
@RunWith(RobolectricTestRunner::class)
class WhatsappScreensTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The same definitions the app's graph gives these two classes.
    @Before
    fun setUp() {
        loadKoinModules(module {
            // single, so the activities and the test all read the same use case and its lists. The
            // view model is a new instance on every request.
            single { WhatsAppManagerUseCase() }
            factory { WhatsAppManagerViewModel(get()) }
        })
        PreferenceStore(context).putBoolean("FIRST_APP_OPEN", true)
    }

    @After
    fun stopApp() = stopKoin()

    private fun media(path: String, size: Int): File {
        // Unlike the scanner test's helper, paths here start inside the Media folder.
        val file = File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/$path")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(size))
        return file
    }

    private fun idleUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listsByTypeFiltersAndDeletesTheSelection() = runBlocking {
        val sent = media("WhatsApp Images/Sent/a.jpg", 300)
        val private = media("WhatsApp Images/Private/b.jpg", 200)
        media("WhatsApp Video/Sent/v.mp4", 700)
        // Emptied before the manager opens, so stale rows do not add to its figures.
        CleanMasterDbClient.getInstance(context).whatsappManagerDao().clear()

        // The manager scans the folders: categories by type, chart sizes for video and images.
        val manager = Robolectric.buildActivity(WhatsAppManagerActivity::class.java).setup().get()
        val useCase = GlobalContext.get().get<WhatsAppManagerUseCase>()
        // Two waits in order: first the use case's fetch finishing, then the image label being
        // filled on the main thread.
        idleUntil { useCase.onceFetched }
        idleUntil { manager.findViewById<TextView>(R.id.tvImage).text.isNotEmpty() }
        // Video is 700 bytes and images are 300 + 200 = 500. Each label starts with its formatted
        // size and may carry more text after it.
        assertTrue(manager.findViewById<TextView>(R.id.tvVideo).text.startsWith(Formatter.formatFileSize(context, 700)))
        assertTrue(manager.findViewById<TextView>(R.id.tvImage).text.startsWith(Formatter.formatFileSize(context, 500)))
        val categories = manager.findViewById<RecyclerView>(R.id.rvWhatsApp)
        // Eleven category rows, even though only images and video have files here.
        assertEquals(11, categories.adapter!!.itemCount)
        val rows = categories.adapter as WhatsAppManagerAdapter
        // A holder is created and bound by hand at position 1, the images row, rather than taken
        // from the laid-out list.
        val row = rows.onCreateViewHolder(categories, 0)
        rows.onBindViewHolder(row, 1)
        // Two image files, so the description contains "2 " followed by the files string.
        assertTrue(row.binder.tvFileDescription.text.contains("2 ${context.getString(R.string.files)}"))

        // Tapping the images row opens the listing for that type.
        row.itemView.performClick()
        // The manager starts the listing for a result, with the type named in the whatsAppFileType
        // extra.
        val listingIntent = shadowOf(manager).nextStartedActivityForResult.intent
        assertEquals("IMAGE", listingIntent.getStringExtra("whatsAppFileType"))
        val listing = Robolectric.buildActivity(WhatsAppListingActivity::class.java, listingIntent).setup().get()
        // The listing loads off the main thread, so its items are polled until both images are in.
        idleUntil { listing.items.size == 2 }
        // The listing's default order puts b.jpg (200 bytes) before a.jpg (300 bytes).
        assertEquals(listOf("b.jpg" to 200L, "a.jpg" to 300L), listing.items.map { it.file.name to it.file.length() })
        val grid = listing.findViewById<RecyclerView>(R.id.rvWhatsApp)
        val cells = grid.adapter as WhatsAppListingGridAdapter
        val cell = cells.onCreateViewHolder(grid, 0)
        cells.onBindViewHolder(cell, 1)
        // Position 1 is a.jpg, so the cell shows 300 bytes formatted.
        assertEquals(Formatter.formatFileSize(context, 300), cell.binder.itemGrid.tvFileSize.text.toString())

        // The filter sheet's folder group, second choice: sent files only.
        val pick = FilterBottomSheetDialog::class.java.getDeclaredField("onItemClick").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (pick.get(listing.filterBottomSheetDialog) as (Int, Int, Boolean) -> Unit).invoke(1, 1, false)
        // Only a.jpg is in Sent, so the filtered list shrinks to that one file.
        idleUntil { listing.items.map { it.file.name } == listOf("a.jpg") }

        // Select all, delete through the result screen.
        val selectAll = listing.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbSelectAll)
        // Marked as pressed before the click, so any code that reads isPressed sees a press rather
        // than a programmatic change.
        selectAll.isPressed = true
        selectAll.performClick()
        listing.findViewById<android.view.View>(R.id.btnDelete).performClick()
        var resultIntent: android.content.Intent? = null
        // peek leaves the intent queued, so the nextStartedActivityForResult call further down can
        // still take it when returning the result.
        idleUntil { shadowOf(listing).peekNextStartedActivityForResult()?.also { resultIntent = it.intent } != null }
        assertEquals("WHATSAPP_MANAGER", resultIntent!!.getStringExtra("FROM_ENUM"))
        // The folder extra carries the filter chosen above, SENT.
        assertEquals("SENT", resultIntent!!.getStringExtra("whatsappManagerFolderType"))
        // Building the result screen with that intent is what deletes the selection.
        Robolectric.buildActivity(NewResultActivity::class.java, resultIntent).setup()
        idleUntil { !sent.exists() }
        // b.jpg in Private was filtered out before select all, so it survives the delete.
        assertTrue(private.exists())
        // Returns RESULT_OK for that same started intent, which makes the listing reload and end
        // up empty.
        shadowOf(listing).receiveResult(shadowOf(listing).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        idleUntil { listing.items.isEmpty() }
        assertFalse(useCase.whatsAppImageSentList.any { it.file == sent })
        // The manager's figures for images now count only what is left.
        assertEquals(200L, useCase.imageSize)
        // Only b.jpg remains, so the image entry counts one file of 200 bytes.
        assertEquals(1 to 200L, useCase.whatsAppFileList[1].let { it.files to it.size })
    }
}
