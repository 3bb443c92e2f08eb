/*
 * Reads and writes notification records and the list of packages excluded from notification
 * tracking, with every call going through CoroutinesRoom on one shared database. The constructor
 * fills the slots with insert and upsert adapters and reusable statements, each picked by a kind
 * number. Writes pass true so Room runs them in a transaction, while reads pass false with a
 * CancellationSignal. Several operations are handed to callables that receive this instance, and
 * the kind number given to each callable picks its operation.
 */
package app.database.query

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.alnoto.domain.model.dbmodel.notificationmanager.UntrackedNotificationAppsModel
import java.util.concurrent.Callable

/**
 * DAO of `notifications_model` and `untracked_notification_apps_model`: its slots hold the
 * adapters and statements the notification callables use.
 */
class DataSourceProvider {
    @JvmField var statsProvider: Any? = null
    @JvmField val database: Any
    @JvmField var fileDao: Any? = null
    @JvmField var cacheDao: Any? = null
    @JvmField var settingsDao: Any? = null
    @JvmField var executor: Any? = null
    @JvmField var queryHelper: Any? = null

    /**
     * Builds every adapter and statement once, up front, so the methods below can cast the slots
     * without null checks.
     */
    constructor(database: CleanMasterDbClient_Impl) {
        this.database = database
        fileDao = AppInsertAdapter(database, 1)
        // insertUntrackedApp casts this slot to AppInsertAdapter.
        cacheDao = AppInsertAdapter(database, 2)
        settingsDao = AppManagerUpsertAdapter(database, 2)
        executor = MaintenanceStatements(database, 8)
        queryHelper = MaintenanceStatements(database, 9)
        // deleteUntrackedApp uses this statement, which has one bound argument for the package
        // name.
        statsProvider = MaintenanceStatements(database, 10)
    }

    private val db get() = database as CleanMasterDbClient_Impl

    @Suppress("UNCHECKED_CAST")
    suspend fun getAllNotifications(): List<NotificationsModel> {
        // Orders by timestamp descending, so the newest notification comes first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM notifications_model ORDER BY timestamp DESC", 0)
        return CoroutinesRoom.execute(db, false, CancellationSignal(), NotificationsQueryCallable(this, query, 0)) as List<NotificationsModel>
    }

    suspend fun isAppUntracked(packageName: String): Boolean {
        // EXISTS yields 0 or 1. The callable of kind 1 turns this into the Boolean returned below.
        val query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM untracked_notification_apps_model WHERE packageName = ?)", 1)
        query.bindString(1, packageName)
        return CoroutinesRoom.execute(db, false, CancellationSignal(), NotificationsQueryCallable(this, query, 1)) as Boolean
    }

    suspend fun insert(notification: NotificationsModel) {
        // Kind 1 picks the insert path. upsert uses the same callable with kind 0.
        CoroutinesRoom.execute(db, true, NotificationWriteCallable(this, notification, 1))
    }

    suspend fun upsert(notification: NotificationsModel) {
        CoroutinesRoom.execute(db, true, NotificationWriteCallable(this, notification, 0))
    }

    suspend fun insertUntrackedApp(app: UntrackedNotificationAppsModel) {
        // The insert runs inside runInTransaction on the transaction path chosen by passing true.
        CoroutinesRoom.execute(db, true, Callable { db.runInTransaction(Runnable { (cacheDao as AppInsertAdapter).insert(app) }) })
    }

    suspend fun deleteUntrackedApp(packageName: String) {
        CoroutinesRoom.execute(db, true, Callable {
            val statement = statsProvider as MaintenanceStatements
            // The statement is taken from the holder and must be handed back. The finally block
            // releases it even if the delete throws, so a later call can acquire it again.
            val stmt = statement.acquire()
            stmt.bindString(1, packageName)
            try {
                db.runInTransaction(Runnable { stmt.executeUpdateDelete() })
            } finally {
                statement.release(stmt)
            }
        })
    }

    suspend fun clearNotifications() {
        // Kind 0 clears notifications and kind 1 clears the untracked apps.
        CoroutinesRoom.execute(db, true, ClearTablesCallable(this, 0))
    }

    suspend fun clearUntrackedApps() {
        CoroutinesRoom.execute(db, true, ClearTablesCallable(this, 1))
    }
}
