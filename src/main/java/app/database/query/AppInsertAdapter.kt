/*
 * A Room insert adapter serving three tables, with kind choosing both the SQL and how an entity's
 * fields are bound; OR REPLACE overwrites a row whose key conflicts.
 */
package app.database.query

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnoto.domain.model.dbmodel.filemanager.TempFilesPathModel
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.alnoto.domain.model.dbmodel.notificationmanager.UntrackedNotificationAppsModel

/**
 * Insert-or-replace adapter for the small tables, picked by [kind]: 0 is `temp_file_path_model`,
 * 1 `notifications_model`, any other value `untracked_notification_apps_model`.
 */
class AppInsertAdapter(database: RoomDatabase, val kind: Int) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `temp_file_path_model` (`filePath`) VALUES (?)"
        1 -> "INSERT OR REPLACE INTO `notifications_model` (`key`,`notificationTitle`,`notificationBody`,`appName`,`appPackage`,`timestamp`) VALUES (?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `untracked_notification_apps_model` (`packageName`,`appName`) VALUES (?,?)"
    }

    /**
     * The entity must be the type that kind expects; any other type fails the cast with a
     * ClassCastException.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> statement.bindString(1, (entity as TempFilesPathModel).filePath)
            // The helper must bind all six placeholders in the column order the INSERT lists.
            1 -> AppManagerUpsertAdapter.bindNotification(statement, entity as NotificationsModel)
            else -> {
                val model = entity as UntrackedNotificationAppsModel
                // Parameters are 1-based: 1 is packageName and 2 is appName, matching the query's
                // column order.
                statement.bindString(1, model.packageName)
                statement.bindString(2, model.appName)
            }
        }
    }
}
