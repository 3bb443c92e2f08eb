package app.database.query

import C7.l_2
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel

/**
 * Update adapter whose SQL and bindings are chosen by kind: 0 for app_manager_model, 1 for
 * file_manager_model, any other value for whatsapp_manager_model.
 */
class MultiUpdateAdapter(
    val owner: Any,
    impl: CleanMasterDbClient_Impl,
    val kind: Int
) : H0.f_2(impl) {

    /**
     * Each statement uses UPDATE OR ABORT, so a constraint violation aborts that statement instead
     * of replacing or ignoring the row.
     */
    override fun d(): String = when (kind) {
        // The primary key appears twice, once in SET and once in WHERE, so the row is matched by
        // its current packageName; changing the key means the row will not be found.
        0 -> "UPDATE OR ABORT `app_manager_model` SET `packageName` = ?,`appName` = ?,`isSelected` = ?,`cacheSize` = ?,`dataSize` = ?,`appSize` = ?,`dataUsage` = ?,`installedOn` = ?,`updatedOn` = ?,`versionName` = ?,`versionCode` = ?,`isSystemApp` = ?,`canBeForceStopped` = ?,`lastUsed` = ?,`todayOpen` = ?,`last7DayOpen` = ?,`weeklyScreenTime` = ?,`dailyScreenTime` = ?,`weeklyScreenTimeMap` = ?,`dailyScreenTimeMap` = ?,`dailyClassMap` = ? WHERE `packageName` = ?"
        1 -> "UPDATE OR ABORT `file_manager_model` SET `filePath` = ?,`fileName` = ?,`fileParentName` = ?,`similarGroupId` = ?,`duplicateGroupId` = ?,`isSelected` = ?,`isSelectedForCompress` = ?,`isBlurImage` = ?,`isSimilarImage` = ?,`isDuplicateImage` = ?,`canBeCompressed` = ?,`fileType` = ?,`fileSize` = ?,`dateAdded` = ?,`lastModified` = ?,`extension` = ?,`folderType` = ? WHERE `filePath` = ?"
        else -> "UPDATE OR ABORT `whatsapp_manager_model` SET `filePath` = ?,`fileName` = ?,`fileType` = ?,`fileSize` = ?,`dateAdded` = ?,`lastModified` = ?,`extension` = ?,`folderType` = ?,`isDirectory` = ?,`isSelected` = ? WHERE `filePath` = ?"
    }

    /**
     * Placeholder indexes are 1-based and must follow the column order in the SQL returned by d()
     * for the same kind; a mismatch writes values into the wrong columns.
     */
    override fun f(statement: M0.j, entity: Any) {
        when (kind) {
            0 -> {
                // This cast throws ClassCastException if the entity does not match kind.
                val temp = entity as AppManagerModel
                statement.h(1, temp.packageName)
                statement.h(2, temp.appName)
                // Booleans are stored as integers, 1 for true and 0 for false.
                statement.v(3, if (temp.isSelected) 1L else 0L)
                statement.v(4, temp.cacheSize)
                statement.v(5, temp.dataSize)
                statement.v(6, temp.appSize)
                statement.v(7, temp.dataUsage)
                statement.v(8, temp.installedOn)
                statement.v(9, temp.updatedOn)
                statement.h(10, temp.versionName)
                statement.h(11, temp.versionCode)
                statement.v(12, if (temp.isSystemApp) 1L else 0L)
                statement.v(13, if (temp.canBeForceStopped) 1L else 0L)
                statement.v(14, temp.lastUsed)
                statement.v(15, temp.todayOpen)
                statement.v(16, temp.last7DayOpen)
                statement.v(17, temp.weeklyScreenTime)
                statement.v(18, temp.dailyScreenTime)
                // The three map columns are stored as strings produced by l_2().f.
                statement.h(
                    19,
                    l_2().f(temp.weeklyScreenTimeMap)
                )
                statement.h(
                    20,
                    l_2().f(temp.dailyScreenTimeMap)
                )
                statement.h(
                    21,
                    l_2().f(temp.dailyClassMap)
                )
                // The last placeholder is the WHERE key, 22 for this statement.
                statement.h(22, temp.packageName)
            }

            1 -> {
                val temp = entity as FileManagerModel
                statement.h(1, temp.filePath)
                statement.h(2, temp.fileName)
                statement.h(3, temp.fileParentName)
                statement.v(4, temp.similarGroupId)
                statement.v(5, temp.duplicateGroupId)
                statement.v(6, if (temp.isSelected) 1L else 0L)
                statement.v(7, if (temp.isSelectedForCompress) 1L else 0L)
                statement.v(8, if (temp.isBlurImage) 1L else 0L)
                statement.v(9, if (temp.isSimilarImage) 1L else 0L)
                statement.v(10, if (temp.isDuplicateImage) 1L else 0L)
                statement.v(11, if (temp.canBeCompressed) 1L else 0L)
                // Enums are stored by name through the same converters the queries use, so stored
                // text matches the filter parameters.
                statement.h(12, FileManagerDao.fileTypeToString(temp.fileType))
                statement.v(13, temp.fileSize)
                statement.v(14, temp.dateAdded)
                statement.v(15, temp.lastModified)
                statement.h(16, temp.extension)
                statement.h(17, FileManagerDao.folderTypeToString(temp.folderType))
                // The last placeholder is the WHERE key, 18 for this statement.
                statement.h(18, temp.filePath)
            }

            else -> {
                val temp = entity as WhatsappManagerModel
                statement.h(1, temp.filePath)
                statement.h(2, temp.fileName)
                statement.h(3, RoomConverters.mediaTypeToString(temp.fileType))
                statement.v(4, temp.fileSize)
                statement.v(5, temp.dateAdded)
                statement.v(6, temp.lastModified)
                statement.h(7, temp.extension)
                statement.h(8, RoomConverters.folderTypeToString(temp.folderType))
                statement.v(9, if (temp.isDirectory) 1L else 0L)
                statement.v(10, if (temp.isSelected) 1L else 0L)
                // The last placeholder is the WHERE key, 11 for this statement.
                statement.h(11, temp.filePath)
            }
        }
    }
}
