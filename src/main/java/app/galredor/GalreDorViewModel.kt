package app.galredor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The notification cleaner's view model, shared by its screen and the listener service: the
 * stored notifications (newest first) and the untracked apps, both kept in the database.
 */
class GalreDorViewModel(private val context: Context) : ViewModel() {

    val notificationsLiveData = MutableLiveData<List<NotificationsModel>>()

    private val dao get() = CleanMasterDbClient.getInstance(context).notificationDao

    suspend fun isAppUntracked(packageName: String): Boolean = dao.isAppUntracked(packageName)

    suspend fun saveNotification(notification: NotificationsModel) {
        dao.insert(notification)
        loadNotifications()
    }

    /** Reads the stored list and sets it on the main thread, so it is current once this returns. */
    suspend fun loadNotifications() {
        val notifications = dao.getAllNotifications()
        withContext(Dispatchers.Main) { notificationsLiveData.value = notifications }
    }

    fun removeNotification(notification: NotificationsModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = CleanMasterDbClient.getInstance(context)
            // The DAO has no single delete, so the row goes by its key here.
            db.runInTransaction {
                db.openHelper.writableDatabase.execSQL("DELETE FROM notifications_model WHERE `key` = ?", arrayOf<Any>(notification.key))
            }
            loadNotifications()
        }
    }

    suspend fun clearAllNotifications() {
        dao.clearNotifications()
        loadNotifications()
    }
}
