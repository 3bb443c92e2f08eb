/*
 * Serves updates for three tables from one Room update adapter, chosen by kind: 0 updates
 * app_manager_model by packageName, 1 updates file_manager_model by filePath, and any other kind
 * updates whatsapp_manager_model by filePath. createQuery supplies the UPDATE statement. bind
 * fills its placeholders from the entity in the same column order as the SET list, then binds the
 * key last for the WHERE clause. The entity is cast to the model class for that kind, so passing
 * the wrong model type throws ClassCastException. FileManagerDao builds this adapter with kind 1.
 */
package app.database.query

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel

class MultiUpdateAdapter(
    val owner: Any,
    impl: CleanMasterDbClient_Impl,
    val kind: Int
) : EntityDeletionOrUpdateAdapter<Any>(impl) {

    /**
     * UPDATE OR ABORT makes a constraint violation fail the current statement and undo its change,
     * instead of replacing or ignoring rows.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "UPDATE OR ABORT `app_manager_model` SET `packageName` = ?,`appName` = ?,`isSelected` = ?,`cacheSize` = ?,`dataSize` = ?,`appSize` = ?,`dataUsage` = ?,`installedOn` = ?,`updatedOn` = ?,`versionName` = ?,`versionCode` = ?,`isSystemApp` = ?,`canBeForceStopped` = ?,`lastUsed` = ?,`todayOpen` = ?,`last7DayOpen` = ?,`weeklyScreenTime` = ?,`dailyScreenTime` = ?,`weeklyScreenTimeMap` = ?,`dailyScreenTimeMap` = ?,`dailyClassMap` = ? WHERE `packageName` = ?"
        // filePath is both set and used as the key, and both slots get the entity's own path. So
        // an update only reaches a row that already has that path, and it cannot move a row to a
        // new path.
        1 -> "UPDATE OR ABORT `file_manager_model` SET `filePath` = ?,`fileName` = ?,`fileParentName` = ?,`similarGroupId` = ?,`duplicateGroupId` = ?,`isSelected` = ?,`isSelectedForCompress` = ?,`isBlurImage` = ?,`isSimilarImage` = ?,`isDuplicateImage` = ?,`canBeCompressed` = ?,`fileType` = ?,`fileSize` = ?,`dateAdded` = ?,`lastModified` = ?,`extension` = ?,`folderType` = ? WHERE `filePath` = ?"
        else -> "UPDATE OR ABORT `whatsapp_manager_model` SET `filePath` = ?,`fileName` = ?,`fileType` = ?,`fileSize` = ?,`dateAdded` = ?,`lastModified` = ?,`extension` = ?,`folderType` = ?,`isDirectory` = ?,`isSelected` = ? WHERE `filePath` = ?"
    }

    /**
     * Slot numbers here must follow the column order in createQuery for the same kind. Inserting a
     * column in one place without the other shifts every later value into the wrong column.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val temp = entity as AppManagerModel
                statement.bindString(1, temp.packageName)
                statement.bindString(2, temp.appName)
                // Boolean fields are stored as 1 or 0.
                statement.bindLong(3, if (temp.isSelected) 1L else 0L)
                statement.bindLong(4, temp.cacheSize)
                statement.bindLong(5, temp.dataSize)
                statement.bindLong(6, temp.appSize)
                statement.bindLong(7, temp.dataUsage)
                statement.bindLong(8, temp.installedOn)
                statement.bindLong(9, temp.updatedOn)
                statement.bindString(10, temp.versionName)
                statement.bindString(11, temp.versionCode)
                statement.bindLong(12, if (temp.isSystemApp) 1L else 0L)
                statement.bindLong(13, if (temp.canBeForceStopped) 1L else 0L)
                statement.bindLong(14, temp.lastUsed)
                // Int counters are widened to Long, since the statement binds integers only as
                // Long.
                statement.bindLong(15, temp.todayOpen.toLong())
                statement.bindLong(16, temp.last7DayOpen.toLong())
                statement.bindLong(17, temp.weeklyScreenTime)
                statement.bindLong(18, temp.dailyScreenTime)
                // The three map columns are stored as strings written as Gson JSON.
                statement.bindString(
                    19,
                    Gson().toJson(temp.weeklyScreenTimeMap)
                )
                statement.bindString(
                    20,
                    Gson().toJson(temp.dailyScreenTimeMap)
                )
                statement.bindString(
                    21,
                    Gson().toJson(temp.dailyClassMap)
                )
                // Slot 22 is the WHERE key, bound to the same packageName as slot 1.
                statement.bindString(22, temp.packageName)
            }

            1 -> {
                val temp = entity as FileManagerModel
                statement.bindString(1, temp.filePath)
                statement.bindString(2, temp.fileName)
                statement.bindString(3, temp.fileParentName)
                // Group ids are Int fields, widened to Long for binding.
                statement.bindLong(4, temp.similarGroupId.toLong())
                statement.bindLong(5, temp.duplicateGroupId.toLong())
                statement.bindLong(6, if (temp.isSelected) 1L else 0L)
                statement.bindLong(7, if (temp.isSelectedForCompress) 1L else 0L)
                statement.bindLong(8, if (temp.isBlurImage) 1L else 0L)
                statement.bindLong(9, if (temp.isSimilarImage) 1L else 0L)
                statement.bindLong(10, if (temp.isDuplicateImage) 1L else 0L)
                statement.bindLong(11, if (temp.canBeCompressed) 1L else 0L)
                // The enum columns reuse FileManagerDao's converters, so the stored text matches
                // what its queries compare against. A type outside their lists throws here, before
                // the update runs.
                statement.bindString(12, FileManagerDao.fileTypeToString(temp.fileType))
                statement.bindLong(13, temp.fileSize)
                statement.bindLong(14, temp.dateAdded)
                statement.bindLong(15, temp.lastModified)
                statement.bindString(16, temp.extension)
                statement.bindString(17, FileManagerDao.folderTypeToString(temp.folderType))
                // Slot 18 fills the WHERE filePath with the entity's own path.
                statement.bindString(18, temp.filePath)
            }

            else -> {
                val temp = entity as WhatsappManagerModel
                statement.bindString(1, temp.filePath)
                statement.bindString(2, temp.fileName)
                // The WhatsApp rows use WhatsappManagerDao's converters rather than
                // FileManagerDao's, because that model has its own type fields.
                statement.bindString(3, WhatsappManagerDao.fileTypeToString(temp.fileType))
                statement.bindLong(4, temp.fileSize)
                statement.bindLong(5, temp.dateAdded)
                statement.bindLong(6, temp.lastModified)
                statement.bindString(7, temp.extension)
                statement.bindString(8, WhatsappManagerDao.folderTypeToString(temp.folderType))
                statement.bindLong(9, if (temp.isDirectory) 1L else 0L)
                statement.bindLong(10, if (temp.isSelected) 1L else 0L)
                // Slot 11 is the WHERE key, equal to the filePath bound in slot 1.
                statement.bindString(11, temp.filePath)
            }
        }
    }
}
