/*
 * Records and dismisses a posted status-bar notification. Ongoing, foreground-service, progress or
 * service notifications, this app's own, and those from packages the view model reports as
 * untracked are left alone. A notification with no title and no text is cancelled without being
 * stored. Any other becomes a NotificationsModel that is saved and awaited, then a
 * NotificationLoadCoroutine is launched over the current notificationsLiveData value and the
 * notification is cancelled.
 */
package notification

import app.helpers.NotificationLoadCoroutine
import android.app.Notification
import android.content.pm.PackageManager
import android.service.notification.StatusBarNotification
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NotificationCleanup(
    private val notification: StatusBarNotification?,
    private val service: NotificationListenerService
) {
    /**
     * The save runs in the view model's scope and is awaited, so this suspends until storing ends.
     * The caller's scope only hosts the loader, which is not awaited.
     */
    suspend fun cleanup(scope: CoroutineScope) {

        if (this.notification == null) return
        // From here on, the local notification is the Notification and this.notification is the
        // StatusBarNotification.
        val notification = this.notification.notification ?: return

        // Infix and binds tighter than !=, so each line tests a single bit of flags.
        val isOngoingNotification =  notification.flags and Notification.FLAG_ONGOING_EVENT != 0
        val isForegroundService = notification.flags and Notification.FLAG_FOREGROUND_SERVICE != 0

        val isImportant = notification.category == Notification.CATEGORY_PROGRESS ||
                notification.category == Notification.CATEGORY_SERVICE

        val packageName = this.notification.packageName
        val isThisApp = packageName == service.packageName

        val notificationCleanupViewModel = service.x.value

        // A null package name is looked up as an empty string.
        val untrackedApp = notificationCleanupViewModel.isAppUntracked(packageName ?: "")

        // Ongoing, foreground, progress and service notifications are left alone
        if (isOngoingNotification || isForegroundService || isImportant || isThisApp || untrackedApp)
            return

        val extras = notification.extras
        val title = extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: ""
        val text = extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""

        // A notification with no title and no text is cancelled without being saved, so it never
        // reaches the stored list.
        if (title.isEmpty() && text.isEmpty()){
            service.cancelNotification(this.notification.key)

            return
        }

        val postTime = this.notification.postTime

        try {
            // If the package lookup throws, the catch below returns and the notification is not
            // cancelled.
            val applicationInfo = service.packageManager
                .getPackageInfo(packageName, PackageManager.GET_META_DATA)
                .applicationInfo

            val notificationsModel =
                NotificationsModel(
                    key = this.notification.key,
                    notificationTitle = title,
                    notificationBody = text,
                    appName = applicationInfo?.let {
                        // When applicationInfo is null, the package name is used as the app name.
                        service.packageManager.getApplicationLabel(
                            it
                        ).toString()
                    } ?: this.notification.packageName,
                    appPackage = packageName,
                    timestamp = postTime
                )

            // await rethrows a failed save, which makes the method return before the cancel call
            // below, so a notification is only removed once it is stored.
            notificationCleanupViewModel.viewModelScope.async(context = Dispatchers.IO) {
                    notificationCleanupViewModel.saveNotification(notificationsModel)
            }.await()


        } catch (e: Exception) {

            return

        }


        try {
            val holder = notificationCleanupViewModel


            // The loader starts only if the live data holds a value. It runs in the caller's
            // scope, and the cancel call below does not wait for it.
            holder.notificationsLiveData.value?.let {
                scope.launch(context = Dispatchers.IO) {
                    NotificationLoadCoroutine(
                        bitmapList = it,
                        context = service
                    ).run { load() }
                }
            }

            service.cancelNotification(this.notification.key)

        } catch (e: Exception) {
        }

    }
}
