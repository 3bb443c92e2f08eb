/*
 * Receives each posted notification from the system and runs NotificationCleanup for it on a
 * background coroutine, passing that coroutine's scope to cleanup. All such jobs share one scope,
 * which lives as long as the service.
 */
package com.sybero.phone.cleaner.service

import android.service.notification.StatusBarNotification
import app.galredor.GalreDorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import notification.NotificationCleanup

/**
 * The notification cleaner's listener: each posted notification goes to NotificationCleanup, which
 * stores and cancels it unless it is to be left alone.
 */
class NotificationListenerService : android.service.notification.NotificationListenerService() {

    val x: Lazy<GalreDorViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        GalreDorViewModel(applicationContext)
    }

    /**
     * SupervisorJob keeps one failing cleanup from cancelling the scope and the other cleanups.
     * Dispatchers.IO keeps the work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        scope.launch { NotificationCleanup(sbn, this@NotificationListenerService).cleanup(this) }
    }

    override fun onDestroy() {
        // Cancels any cleanups still running when the service goes away.
        scope.cancel()
        super.onDestroy()
    }
}
