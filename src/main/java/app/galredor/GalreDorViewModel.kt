/*
 * Keeps the notification cleaner's data in the database and publishes it through LiveData. Every
 * write (save, remove, clear) is followed by loadNotifications, which rereads the whole list and
 * sets it on the main thread. The app list is built separately by checkNotificationAccess. That
 * method turns State.notificationAccess on while it runs and fills NotificationData.appList on the
 * main thread. Untracked apps are rows that setAppUntracked inserts or deletes, and the app list
 * reads them when it is built.
 */
package app.galredor

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.alnoto.domain.model.dbmodel.notificationmanager.UntrackedNotificationAppsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The notification cleaner's view model, shared by its screen and the listener service: the
 * stored notifications (newest first) and the untracked apps, both kept in the database.
 */
class GalreDorViewModel(private val context: Context) : ViewModel() {

    /**
     * Assigned only on the main thread, by loadNotifications; State exposes it read-only.
     */
    val notificationsLiveData = MutableLiveData<List<NotificationsModel>>()

    /**
     * A getter, so each use asks the database client for its instance again rather than holding
     * one.
     */
    private val dao get() = CleanMasterDbClient.getInstance(context).notificationDao

    /** The screen's state: the stored notifications, and whether the app list is loading. */
    inner class State {
        /**
         * Returns the same object as notificationsLiveData, so observers of either see the same
         * updates.
         */
        val notificationItems: LiveData<List<NotificationsModel>> get() = notificationsLiveData
        /**
         * Starts false, so the screen shows no loading state before the first load.
         */
        val notificationAccess = MutableLiveData(false)
        /** The app list, empty until [checkNotificationAccess] has loaded it. */
        val changedNotifications: List<AppManagerModel> get() = notificationData.appList
    }

    /** The launchable apps, each selected when its notifications are left alone (untracked). */
    class NotificationData {
        /**
         * A plain list, not LiveData: readers must read it again after notificationAccess goes
         * back to false.
         */
        val appList = ArrayList<AppManagerModel>()
        val loadingCancelled = MutableLiveData(false)
    }

    /**
     * State reads notificationData only through getters, so creating it before notificationData is
     * initialised is fine as long as nothing reads the list during construction.
     */
    val state = State()

    val notificationData = NotificationData()

    /**
     * Loads the launchable apps other than this one into the app list, marking the untracked ones,
     * while [State.notificationAccess] says the list is loading.
     */
    suspend fun checkNotificationAccess() {
        // Set on the main thread because LiveData.value may only be assigned there; the caller may
        // be on any dispatcher.
        withContext(Dispatchers.Main) { state.notificationAccess.value = true }
        val packageManager = context.packageManager
        // Only apps with a launcher activity are listed. An app with several launcher activities
        // appears several times until distinctBy.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // The package manager and DAO calls run on the caller's thread; only the writes to shared
        // state move to Main. Example: launcher activities of packages a, a, b and this app give
        // rows for a and b.
        val apps = packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.applicationInfo }
            .filter { it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .map { AppManagerModel(it.packageName, it.loadLabel(packageManager).toString(), dao.isAppUntracked(it.packageName)) }
        // Clearing, refilling and switching the flag off happen in one main-thread block, so no
        // main-thread reader sees a half-filled list with the flag off.
        withContext(Dispatchers.Main) {
            notificationData.appList.clear()
            notificationData.appList.addAll(apps)
            state.notificationAccess.value = false
        }
    }

    /** Marks [app] untracked (its notifications are left alone) or tracked again. */
    suspend fun setAppUntracked(app: AppManagerModel, untracked: Boolean) {
        // Inserting a row marks the app untracked, and deleting by package name tracks it again;
        // the row also keeps the app name.
        if (untracked) dao.insertUntrackedApp(UntrackedNotificationAppsModel(app.packageName, app.appName))
        else dao.deleteUntrackedApp(app.packageName)
    }

    /**
     * Reads the untracked rows directly, not the app list, so the answer is correct even before
     * the list is loaded.
     */
    suspend fun isAppUntracked(packageName: String): Boolean = dao.isAppUntracked(packageName)

    suspend fun saveNotification(notification: NotificationsModel) {
        // Inserting and then rereading means observers get the full list, not just the new row.
        dao.insert(notification)
        loadNotifications()
    }

    /** Reads the stored list and sets it on the main thread, so it is current once this returns. */
    suspend fun loadNotifications() {
        // The read runs on the caller's dispatcher; only the assignment moves to Main.
        val notifications = dao.getAllNotifications()
        withContext(Dispatchers.Main) { notificationsLiveData.value = notifications }
    }

    fun removeNotification(notification: NotificationsModel) {
        // Launched on IO without waiting, so the caller returns at once and the list updates when
        // loadNotifications finishes.
        viewModelScope.launch(Dispatchers.IO) {
            val db = CleanMasterDbClient.getInstance(context)
            // The DAO has no single delete, so the row goes by its key here.
            db.runInTransaction {
                // The row is matched on the key column, quoted because KEY is an SQL keyword. If
                // the notification was never stored, no row matches and nothing changes.
                db.openHelper.writableDatabase.execSQL("DELETE FROM notifications_model WHERE `key` = ?", arrayOf<Any>(notification.key))
            }
            // Reread after the transaction, so the published list no longer holds the removed row.
            loadNotifications()
        }
    }

    suspend fun clearAllNotifications() {
        // Clearing then reloading publishes an empty list, unless something was saved in between.
        dao.clearNotifications()
        loadNotifications()
    }
}
