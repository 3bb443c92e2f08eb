/*
 * Binds one of three model types into Room insert statements for the app, file and WhatsApp
 * tables. The kind fixed at construction picks both the SQL returned by createQuery and the binder
 * that bind dispatches to, so the column list and the bound indices stay paired. Room's
 * EntityInsertionAdapter compiles the statement from createQuery and then calls bind once per
 * entity. Booleans become 1/0 longs, maps become Gson JSON, and fileType and folderType go through
 * DAO converters. App and WhatsApp rows replace a conflicting row, while file rows leave it in
 * place.
 */
package app.database.query

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement as StatementHandle
import com.google.gson.Gson

/**
 * Insertion adapter shared by the app, file and WhatsApp manager tables.
 *
 * [kind] selects which of the three model types this adapter binds for.
 */
class ModelInsertAdapter(
    val owner: Any,
    database: CleanMasterDbClient_Impl,
    val kind: Int,
) : EntityInsertionAdapter<Any?>(database) {

    /**
     * Kind 0 selects the app table with 21 placeholders and 1 the file table with 17. Every other
     * value, negatives included, selects the WhatsApp table with 10. The placeholder count must
     * equal the highest index the matching bind method writes.
     */
    public override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `app_manager_model` (`packageName`,`appName`,`isSelected`,`cacheSize`,`dataSize`,`appSize`,`dataUsage`,`installedOn`,`updatedOn`,`versionName`,`versionCode`,`isSystemApp`,`canBeForceStopped`,`lastUsed`,`todayOpen`,`last7DayOpen`,`weeklyScreenTime`,`dailyScreenTime`,`weeklyScreenTimeMap`,`dailyScreenTimeMap`,`dailyClassMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR IGNORE INTO `file_manager_model` (`filePath`,`fileName`,`fileParentName`,`similarGroupId`,`duplicateGroupId`,`isSelected`,`isSelectedForCompress`,`isBlurImage`,`isSimilarImage`,`isDuplicateImage`,`canBeCompressed`,`fileType`,`fileSize`,`dateAdded`,`lastModified`,`extension`,`folderType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `whatsapp_manager_model` (`filePath`,`fileName`,`fileType`,`fileSize`,`dateAdded`,`lastModified`,`extension`,`folderType`,`isDirectory`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Exposes the adapter's overridden bind as a public call, so a statement can be filled outside
     * the adapter's own insert methods.
     */
    fun bindTo(statement: StatementHandle, value: Any?) = bind(statement, value)

    /**
     * The value is cast to the model for this kind, so a null or an object of another model type
     * makes the cast throw before anything is bound.
     */
    override fun bind(statement: StatementHandle, value: Any?) {
        when (kind) {
            0 -> bindApp(statement, value as AppManagerModel)
            1 -> bindFile(statement, value as FileManagerModel)
            else -> bindWhatsapp(statement, value as WhatsappManagerModel)
        }
    }

    /**
     * Indices 1 to 21 follow the kind 0 column list in order. Each boolean is stored as 1 or 0, so
     * an isSelected of true binds 1 at index 3.
     */
    private fun bindApp(statement: StatementHandle, entity: AppManagerModel) {
        statement.bindString(1, entity.packageName)
        statement.bindString(2, entity.appName)
        statement.bindLong(3, if (entity.isSelected) 1L else 0L)
        statement.bindLong(4, entity.cacheSize)
        statement.bindLong(5, entity.dataSize)
        statement.bindLong(6, entity.appSize)
        statement.bindLong(7, entity.dataUsage)
        statement.bindLong(8, entity.installedOn)
        statement.bindLong(9, entity.updatedOn)
        statement.bindString(10, entity.versionName)
        statement.bindString(11, entity.versionCode)
        statement.bindLong(12, if (entity.isSystemApp) 1L else 0L)
        statement.bindLong(13, if (entity.canBeForceStopped) 1L else 0L)
        statement.bindLong(14, entity.lastUsed)
        // The open counts are converted with toLong before binding because bindLong takes only a
        // Long.
        statement.bindLong(15, entity.todayOpen.toLong())
        statement.bindLong(16, entity.last7DayOpen.toLong())
        statement.bindLong(17, entity.weeklyScreenTime)
        statement.bindLong(18, entity.dailyScreenTime)
        // Each of the three maps is serialized to a JSON string by a new Gson instance and stored
        // as text. Gson renders a null map as the text null.
        val _tmpWeeklyScreenTimeMap = entity.weeklyScreenTimeMap
        val _stringImageUrls = Gson().toJson(_tmpWeeklyScreenTimeMap)
        statement.bindString(19, _stringImageUrls)
        val _tmpDailyScreenTimeMap = entity.dailyScreenTimeMap
        val _stringImageUrls1 = Gson().toJson(_tmpDailyScreenTimeMap)
        statement.bindString(20, _stringImageUrls1)
        val _tmpDailyClassMap = entity.dailyClassMap
        val _stringImageUrls2 = Gson().toJson(_tmpDailyClassMap)
        statement.bindString(21, _stringImageUrls2)
    }

    /**
     * Indices 1 to 17 follow the kind 1 column list. Under INSERT OR IGNORE, a row that hits a
     * constraint conflict is skipped, so its stored flags and group ids stay as they were.
     */
    private fun bindFile(statement: StatementHandle, entity: FileManagerModel) {
        statement.bindString(1, entity.filePath)
        statement.bindString(2, entity.fileName)
        statement.bindString(3, entity.fileParentName)
        // The similar and duplicate group ids are converted with toLong before they are bound.
        statement.bindLong(4, entity.similarGroupId.toLong())
        statement.bindLong(5, entity.duplicateGroupId.toLong())
        statement.bindLong(6, if (entity.isSelected) 1L else 0L)
        statement.bindLong(7, if (entity.isSelectedForCompress) 1L else 0L)
        statement.bindLong(8, if (entity.isBlurImage) 1L else 0L)
        statement.bindLong(9, if (entity.isSimilarImage) 1L else 0L)
        statement.bindLong(10, if (entity.isDuplicateImage) 1L else 0L)
        statement.bindLong(11, if (entity.canBeCompressed) 1L else 0L)
        // fileType and folderType are stored as the strings FileManagerDao produces, not as raw
        // values.
        val _tmpFileType = entity.fileType
        val _tmpFileType1 = FileManagerDao.fileTypeToString(_tmpFileType)
        statement.bindString(12, _tmpFileType1)
        statement.bindLong(13, entity.fileSize)
        statement.bindLong(14, entity.dateAdded)
        statement.bindLong(15, entity.lastModified)
        statement.bindString(16, entity.extension)
        val _tmpFolderType = entity.folderType
        val _tmpFolderType1 = FileManagerDao.folderTypeToString(_tmpFolderType)
        statement.bindString(17, _tmpFolderType1)
    }

    /**
     * Indices 1 to 10 follow the WhatsApp column list, where fileType sits at 3 rather than at 12
     * as in the file table. Each binder's order must be checked against its own query, not against
     * the other binders.
     */
    private fun bindWhatsapp(statement: StatementHandle, entity: WhatsappManagerModel) {
        statement.bindString(1, entity.filePath)
        statement.bindString(2, entity.fileName)
        // WhatsappManagerDao converts fileType and folderType to strings.
        val _tmpFileType = entity.fileType
        val _tmpFileType1 = WhatsappManagerDao.fileTypeToString(_tmpFileType)
        statement.bindString(3, _tmpFileType1)
        statement.bindLong(4, entity.fileSize)
        statement.bindLong(5, entity.dateAdded)
        statement.bindLong(6, entity.lastModified)
        statement.bindString(7, entity.extension)
        val _tmpFolderType = entity.folderType
        val _tmpFolderType1 = WhatsappManagerDao.folderTypeToString(_tmpFolderType)
        statement.bindString(8, _tmpFolderType1)
        // isDirectory and isSelected are bound last, as 1 or 0.
        statement.bindLong(9, if (entity.isDirectory) 1L else 0L)
        statement.bindLong(10, if (entity.isSelected) 1L else 0L)
    }
}
