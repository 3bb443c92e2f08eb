/*
 * Tests NotificationListenerService under Robolectric: how it is declared in the manifest, which
 * posted notifications it stores and cancels, and how its view model removes or clears them.
 * post() builds a StatusBarNotification, adds it to the shadow's active list and hands it to
 * onNotificationPosted, as the system would. Checks then compare three views of the result: the
 * shadow's active keys, the view model's LiveData and the database rows. Polling on the main
 * looper covers the asynchronous hops in between.
 */
package com.sybero.phone.cleaner.notif

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.notificationmanager.UntrackedNotificationAppsModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

@RunWith(RobolectricTestRunner::class)
class NotificationCleanerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var service: NotificationListenerService

    @Before
    fun setUp() {
        // Installs the three test packages with the package manager before the service is created.
        for (pkg in listOf("com.example.chat", "com.example.music", "com.example.muted")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg }
            })
        }
        // Empties every table on a separate thread and joins it, so no rows from an earlier test
        // can affect the stored-count checks.
        kotlin.concurrent.thread { CleanMasterDbClient.getInstance(app).clearAllTables() }.join()
        service = Robolectric.buildService(NotificationListenerService::class.java).create().get()
    }

    @After
    fun stop() = stopKoin()

    /**
     * The notification is added to the shadow's active list before onNotificationPosted runs. That
     * way a cancel by the service shows up as the key disappearing from active(). The post time is
     * 1000L + id, for example 1001 for id 1.
     */
    private fun post(pkg: String, id: Int, flags: Int = 0): StatusBarNotification {
        val notification = Notification.Builder(app, "test")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Title $id").setContentText("Text $id").build()
        // Extra flags are ORed onto whatever the builder already set, for example
        // FLAG_ONGOING_EVENT for the music case.
        notification.flags = notification.flags or flags
        val sbn = StatusBarNotification(pkg, pkg, id, null, 10001, 0, 0, notification, Process.myUserHandle(), 1000L + id)
        shadowOf(service).addActiveNotification(sbn)
        service.onNotificationPosted(sbn)
        return sbn
    }

    private fun stored() = runBlocking { CleanMasterDbClient.getInstance(app).notificationDao.getAllNotifications() }

    /**
     * Keys of the notifications the shadow still holds as active; a key that is gone here was
     * cancelled.
     */
    private fun active() = service.activeNotifications.map { it.key }

    /**
     * Same polling as in the screen test: up to 10 seconds of looper draining in 20 ms rounds,
     * then a final assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun listenerIsDeclaredForTheSystemToBind() {
        // Asks the package manager for services in this package that answer the listener
        // interface; single() fails if none or more than one is declared.
        val intent = Intent(android.service.notification.NotificationListenerService.SERVICE_INTERFACE).setPackage(app.packageName)
        val info = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        assertEquals(NotificationListenerService::class.java.name, info.name)
        // The service must be guarded by BIND_NOTIFICATION_LISTENER_SERVICE.
        assertEquals(android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, info.permission)
    }

    @Test
    fun postedNotificationIsStoredAndCancelledOthersSkipped() {
        // Adds com.example.muted to the untracked apps before anything is posted, so its
        // notification falls into the skipped group.
        runBlocking {
            CleanMasterDbClient.getInstance(app).notificationDao
                .insertUntrackedApp(UntrackedNotificationAppsModel("com.example.muted", "Muted"))
        }
        // Three cases that must be neither stored nor cancelled: an ongoing notification, one from
        // the app's own package, and one from an untracked app.
        val skipped = listOf(
            post("com.example.music", 2, Notification.FLAG_ONGOING_EVENT),
            post(app.packageName, 3),
            post("com.example.muted", 4)
        )
        // Posted last so that, once it has been cancelled, the skipped ones have already been
        // processed.
        val chat = post("com.example.chat", 1)
        waitFor { chat.key !in active() }
        val viewModel = service.x.value
        // Only the chat notification reaches the view model, and its title comes from the builder
        // ("Title 1").
        assertEquals(listOf(chat.key), viewModel.notificationsLiveData.value!!.map { it.key })
        assertEquals("Title 1", viewModel.notificationsLiveData.value!![0].notificationTitle)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Waits until the notification manager holds notification 105 before the database is
        // checked.
        waitFor { manager.getNotification(105) != null }
        // Gives any late writes for the skipped notifications time to land, so the count of 1
        // below shows that they were never stored.
        Thread.sleep(500)
        assertEquals(1, stored().size)
        assertTrue(skipped.all { it.key in active() })

        // A second chat notification (id 5) must be stored and shown alongside the first, giving 2
        // rows in each.
        val second = post("com.example.chat", 5)
        waitFor { stored().size == 2 && viewModel.notificationsLiveData.value!!.size == 2 }
        // Removing the first chat entry through the view model must drop it from both the LiveData
        // and the database, leaving only the second key.
        viewModel.removeNotification(viewModel.notificationsLiveData.value!!.first { it.key == chat.key })
        waitFor { viewModel.notificationsLiveData.value!!.map { it.key } == listOf(second.key) }
        assertEquals(listOf(second.key), stored().map { it.key })
        // The clear runs on the IO dispatcher inside the view model's own scope; waitFor then
        // drains the looper until both the LiveData and the table are empty.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.clearAllNotifications() }
        waitFor { viewModel.notificationsLiveData.value!!.isEmpty() && stored().isEmpty() }
    }
}
