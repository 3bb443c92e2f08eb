/*
 * Exercises the notification cleaner screen end to end under Robolectric, against the real
 * database. setUp wipes the tables, stores two notifications, marks onboarding as done and enables
 * the app's listener. The test then opens GalreDorActivity and waits until the adapter shows both
 * rows. It lays out the list so that row views exist, swipes the top row away and taps clear all.
 * After each step it checks that the adapter list and the stored rows agree.
 */
package com.sybero.phone.cleaner.notif

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.test.core.app.ApplicationProvider
import app.galredor.NotificationSwipeCallback
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.ActivityGalreDorBinding
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class NotificationCleanerScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so every use goes back through
     * CleanMasterDbClient.getInstance(app).
     */
    private val dao get() = CleanMasterDbClient.getInstance(app).notificationDao

    @Before
    fun setUp() {
        // Records com.android.vending as both the installer and the initiating installer of the
        // app's own package.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // Wipes every table on a separate thread and joins it, so the wipe has finished before the
        // two inserts below run.
        kotlin.concurrent.thread { CleanMasterDbClient.getInstance(app).clearAllTables() }.join()
        runBlocking {
            // The test expects these in descending order of the last value: k2 (2000L) is listed
            // before k1 (1000L).
            dao.insert(NotificationsModel("k1", "Title 1", "Text 1", "Chat", "com.example.chat", 1000L))
            dao.insert(NotificationsModel("k2", "Title 2", "Text 2", "Music", "com.example.music", 2000L))
        }
        // With onboarding marked complete and the app's listener named in
        // enabled_notification_listeners, the test expects the content layout rather than the
        // permission layout.
        PreferenceStore(app).putBoolean("COMPLETED_NOTIFICATION_CLEANER_ONBOARDING", true)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListenerService::class.java).flattenToString())
    }

    @After
    fun stop() = stopKoin()

    /**
     * Returns only the keys, in the order the DAO gives them; runBlocking makes it callable from
     * inside a waitFor condition.
     */
    private fun stored() = runBlocking { dao.getAllNotifications() }.map { it.key }

    /**
     * Polls for up to 10 seconds, draining the main looper and sleeping 20 ms per round, so posted
     * LiveData and adapter updates get delivered between checks.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checks the condition once more after the loop, so a timeout fails here instead of
        // letting the test carry on.
        assertTrue(condition())
    }

    @Test
    fun listsStoredNotificationsRemovesOneAndClearsAll() {
        val activity = Robolectric.buildActivity(GalreDorActivity::class.java).setup().get()
        val binding = activity.binding as ActivityGalreDorBinding
        // Reads the differ's current list, which is replaced asynchronously, so every check
        // against it goes through waitFor.
        val shown = { activity.galreDorAdapter.differ.currentList.map { it.key } }
        waitFor { shown() == listOf("k2", "k1") }
        assertEquals(View.VISIBLE, binding.contentLayout.visibility)
        assertEquals(View.GONE, binding.permissionLayout.visibility)

        val list = binding.notificationList
        // Measures and lays out the list at an exact 1080×1920; without a layout pass the
        // RecyclerView binds no rows and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!
        assertEquals("Title 2", first.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Music", first.itemView.findViewById<TextView>(R.id.tv_app_name).text.toString())

        // Swiping row 0 (k2) to the left should remove it from both the adapter and the database,
        // leaving only k1.
        NotificationSwipeCallback(activity).onSwiped(first, ItemTouchHelper.LEFT)
        waitFor { shown() == listOf("k1") && stored() == listOf("k1") }

        // Clear all must empty both the adapter and the table, after which the empty layout is
        // shown.
        binding.clearAllButton.performClick()
        waitFor { shown().isEmpty() && stored().isEmpty() }
        assertEquals(View.VISIBLE, binding.emptyLayout.visibility)
    }
}
