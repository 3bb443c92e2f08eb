/*
 * Builds, for each table, the insert and update pair that Room's EntityUpsertionAdapter needs, and
 * offers single and batch upsert over it. For each entity the upsertion adapter runs the insert
 * statement first and switches to the update statement when the insert hits a unique-key conflict,
 * so the insert half must be a plain INSERT that is able to fail. Kinds 0 and 1 reuse
 * ModelInsertAdapter's SQL and binding, with MultiUpdateAdapter as the update half. Any other kind
 * uses the two notification statements defined here, which share one binding routine.
 */
package app.database.query

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel

/**
 * Upsert (insert, or update the row with the same key) for one table picked by [kind]: 0 is
 * `app_manager_model`, 1 `whatsapp_manager_model`, 2 `notifications_model`.
 */
class AppManagerUpsertAdapter(database: CleanMasterDbClient_Impl, val kind: Int) {
    /**
     * Chosen once, at construction. Any kind other than 0 or 1 falls through to the notification
     * table.
     */
    private val upsertion: EntityUpsertionAdapter<Any> = when (kind) {
        0 -> EntityUpsertionAdapter(PlainInsert(database, 0), MultiUpdateAdapter(this, database, 0))
        1 -> EntityUpsertionAdapter(PlainInsert(database, 2), MultiUpdateAdapter(this, database, 2))
        else -> EntityUpsertionAdapter(NotificationInsert(database), NotificationUpdate(database))
    }

    fun upsert(entity: Any) = upsertion.upsert(entity)

    fun upsert(entities: Iterable<Any>) = upsertion.upsert(entities)

    /** The insert half: the same columns and binding as [ModelInsertAdapter], without OR REPLACE/IGNORE. */
    private class PlainInsert(database: CleanMasterDbClient_Impl, kind: Int) : EntityInsertionAdapter<Any>(database) {
        private val model = ModelInsertAdapter(this, database, kind)
        // With OR REPLACE a clashing row would be overwritten silently, so no conflict would reach
        // the upsertion adapter and its update path would never run; stripping the prefix restores
        // that failure.
        override fun createQuery(): String = model.createQuery().replace("INSERT OR REPLACE INTO", "INSERT INTO")
        override fun bind(statement: SupportSQLiteStatement, entity: Any) = model.bindTo(statement, entity)
    }

    private class NotificationInsert(database: CleanMasterDbClient_Impl) : EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String =
            "INSERT INTO `notifications_model` (`key`,`notificationTitle`,`notificationBody`,`appName`,`appPackage`,`timestamp`) VALUES (?,?,?,?,?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: Any) = bindNotification(statement, entity as NotificationsModel)
    }

    private class NotificationUpdate(database: CleanMasterDbClient_Impl) : EntityDeletionOrUpdateAdapter<Any>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `notifications_model` SET `key` = ?,`notificationTitle` = ?,`notificationBody` = ?,`appName` = ?,`appPackage` = ?,`timestamp` = ? WHERE `key` = ?"
        override fun bind(statement: SupportSQLiteStatement, entity: Any) {
            val model = entity as NotificationsModel
            bindNotification(statement, model)
            // Parameters 1 to 6 carry the new values from bindNotification. The seventh binds the
            // key again for the WHERE clause, so the row is matched by the key it already has.
            statement.bindString(7, model.key)
        }
    }

    companion object {
        /**
         * Binds in the column order shared by both notification statements. A change to either
         * column list must keep these indices in step.
         */
        fun bindNotification(statement: SupportSQLiteStatement, model: NotificationsModel) {
            statement.bindString(1, model.key)
            statement.bindString(2, model.notificationTitle)
            statement.bindString(3, model.notificationBody)
            statement.bindString(4, model.appName)
            statement.bindString(5, model.appPackage)
            statement.bindLong(6, model.timestamp)
        }
    }
}
