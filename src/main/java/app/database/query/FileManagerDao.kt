/*
 * Reads and writes the file_manager_model table through Room: filtered listings, totals, per-type
 * summaries, inserts, flag updates and deletes. Reads bind their arguments into a RoomSQLiteQuery
 * and pass it to CoroutinesRoom.execute inside a FileManagerQueryCallable2, whose integer kind
 * tells it which query it is serving. Writes pass a callable or task with the in-transaction flag
 * set. The adapters and MaintenanceStatements wrappers are built once per DAO and shared by those
 * callables. The companion maps FileType and FolderType to and from the text stored in the
 * fileType and folderType columns, and it throws on any value outside its lists.
 */
package app.database.query

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import app.filemanager.insertFileModels
import app.filescan.FileType
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel
import com.alnoto.domain.model.dbmodel.filemanager.TempFilesPathModel
import java.util.concurrent.Callable
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl

/**
 * Each helper field below gets this database and an integer kind, and the kind picks the SQL that
 * helper runs.
 */
class FileManagerDao(@JvmField val database: CleanMasterDbClient_Impl) {
    @JvmField val fileInsertAdapter = ModelInsertAdapter(this, database, 1)

    /**
     * replaceFilesNow passes TempFilesPathModel rows to this adapter, so the temp path table is
     * filled through it.
     */
    @JvmField val appInsertAdapter = AppInsertAdapter(database, 0)
    @JvmField val whatsappInsertAdapter = AppManagerUpsertAdapter(database, 1)

    // Update adapter
    @JvmField val updateAdapter = MultiUpdateAdapter(this, database, 1)

    // Statement wrappers
    @JvmField val clearFilesStatement = MaintenanceStatements(database, 3)
    /**
     * FileUpdateCallable's single-path case borrows this statement and binds 1, a group id and a
     * path to it, so every setDuplicate call goes through it.
     */
    @JvmField val setSelectedStatement = MaintenanceStatements(database, 4)

    init {
        MaintenanceStatements(database, 5)
    }

    @JvmField val clearSimilarStatement = MaintenanceStatements(database, 6)

    @JvmField val clearDuplicateStatement = MaintenanceStatements(database, 7)
    @JvmField val deleteAllStatement = MaintenanceStatements(database, 1)
    @JvmField val updateSimilarStatement = MaintenanceStatements(database, 2)


    /**
     * Any null argument turns its filter off, and each non-null one narrows the result. For
     * example, with only fileType = IMAGE and sortBy = "SIZE", the query returns every image row,
     * largest first.
     */
    suspend fun queryFiles(
        fileType: FileType?,
        folderType: FolderType?,
        minSize: Long?,
        maxLastModified: Long?,
        isBlurImage: Boolean?,
        isSimilarImage: Boolean?,
        isDuplicateImage: Boolean?,
        sortBy: String?,
        isSelected: Boolean?,
    ): List<FileManagerModel> {
        // Each filter is written as "? IS NULL OR column = ?", so it needs the same value bound
        // twice. If the first copy is NULL, the condition is true for every row. The ORDER BY has
        // three CASE terms, and only the one whose literal equals sortBy yields non-NULL keys.
        // With sortBy = "NAME", the SIZE and DATE terms are NULL for all rows, so rows are ordered
        // by fileName ignoring case. Any other sortBy, or null, leaves the order unspecified.
        val sql = "\n        SELECT * FROM file_manager_model \n        WHERE (? IS NULL OR fileType = ?)\n        AND (? IS NULL OR folderType = ?)\n        AND (? IS NULL OR fileSize > ?)\n        AND (? IS NULL OR lastModified < ?)\n        AND (? IS NULL OR isBlurImage = ?)\n        AND (? IS NULL OR isSimilarImage = ?)\n        AND (? IS NULL OR isDuplicateImage = ?)\n        AND (? IS NULL OR isSelected = ?)\n        ORDER BY \n        CASE WHEN ? = 'SIZE' THEN fileSize END DESC,\n        CASE WHEN ? = 'NAME' THEN fileName END COLLATE NOCASE ASC,\n        CASE WHEN ? = 'DATE' THEN lastModified END DESC\n    "
        // Nineteen slots: eight filters bound twice each, plus three copies of sortBy. The count
        // must match the placeholders in the SQL.
        val params = RoomSQLiteQuery.acquire(sql, 19)

        // Optional filters
        if (fileType == null) params.bindNull(1) else params.bindString(1, fileTypeToString(fileType))
        // Same value as slot 1; the first copy feeds the IS NULL test and the second feeds the
        // comparison.
        if (fileType == null) params.bindNull(2) else params.bindString(2, fileTypeToString(fileType))

        if (folderType == null) params.bindNull(3) else params.bindString(3, folderTypeToString(folderType))
        if (folderType == null) params.bindNull(4) else params.bindString(4, folderTypeToString(folderType))

        // The comparison is strict, so minSize = 0 still drops zero-byte files, and minSize = 100
        // keeps only files of 101 bytes or more.
        if (minSize == null) params.bindNull(5) else params.bindLong(5, minSize)
        if (minSize == null) params.bindNull(6) else params.bindLong(6, minSize)

        // Strict as well: a file whose lastModified equals maxLastModified is excluded.
        if (maxLastModified == null) params.bindNull(7) else params.bindLong(7, maxLastModified)
        if (maxLastModified == null) params.bindNull(8) else params.bindLong(8, maxLastModified)

        // Booleans are bound as 1 or 0, the integers the flag columns are compared with.
        if (isBlurImage == null) params.bindNull(9) else params.bindLong(9, if (isBlurImage) 1L else 0L)
        if (isBlurImage == null) params.bindNull(10) else params.bindLong(10, if (isBlurImage) 1L else 0L)

        if (isSimilarImage == null) params.bindNull(11) else params.bindLong(11, if (isSimilarImage) 1L else 0L)
        if (isSimilarImage == null) params.bindNull(12) else params.bindLong(12, if (isSimilarImage) 1L else 0L)

        if (isDuplicateImage == null) params.bindNull(13) else params.bindLong(13, if (isDuplicateImage) 1L else 0L)
        if (isDuplicateImage == null) params.bindNull(14) else params.bindLong(14, if (isDuplicateImage) 1L else 0L)

        if (isSelected == null) params.bindNull(15) else params.bindLong(15, if (isSelected) 1L else 0L)
        if (isSelected == null) params.bindNull(16) else params.bindLong(16, if (isSelected) 1L else 0L)

        // Sort parameters (need to bind 3 times for the CASE expressions)
        if (sortBy == null) params.bindNull(17) else params.bindString(17, sortBy)
        if (sortBy == null) params.bindNull(18) else params.bindString(18, sortBy)
        if (sortBy == null) params.bindNull(19) else params.bindString(19, sortBy)

        val cancellationSignal = CancellationSignal()
        val callback = FileManagerQueryCallable2(this, params, 3)
        // Runs callable kind 3 outside a transaction, with its own cancellation signal.
        return CoroutinesRoom.execute(database, false, cancellationSignal, callback) as List<FileManagerModel>
    }

    /**
     * Applies the same filters as queryFiles, without the isSelected filter and without sorting.
     * It returns one row of totals over the matching files.
     */
    suspend fun querySummary(
        fileType: FileType?,
        folderType: FolderType?,
        minSize: Long?,
        maxLastModified: Long?,
        isBlurImage: Boolean?,
        isSimilarImage: Boolean?,
        isDuplicateImage: Boolean?,
    ): FileManagerTotalSelectedModel {
        // Fourteen slots for the seven doubled filters. COALESCE turns the size sums into 0 when
        // no row matches. For example, rows of 100 bytes (selected) and 50 bytes (unselected) give
        // totalCount 2, totalSize 150, selectedCount 1 and selectedSize 100.
        val params = RoomSQLiteQuery.acquire("\n        SELECT \n            COUNT(*) AS totalCount,\n            COALESCE(SUM(fileSize), 0) AS totalSize,\n            SUM(CASE WHEN isSelected = 1 THEN 1 ELSE 0 END) AS selectedCount,\n            COALESCE(SUM(CASE WHEN isSelected = 1 THEN fileSize ELSE 0 END), 0) AS selectedSize\n        FROM file_manager_model \n        WHERE (? IS NULL OR fileType = ?)\n        AND (? IS NULL OR folderType = ?)\n        AND (? IS NULL OR fileSize > ?)\n        AND (? IS NULL OR lastModified < ?)\n        AND (? IS NULL OR isBlurImage = ?)\n        AND (? IS NULL OR isSimilarImage = ?)\n        AND (? IS NULL OR isDuplicateImage = ?)\n    ", 14)

        if (fileType == null) params.bindNull(1) else params.bindString(1, fileTypeToString(fileType))
        if (fileType == null) params.bindNull(2) else params.bindString(2, fileTypeToString(fileType))

        if (folderType == null) params.bindNull(3) else params.bindString(3, folderTypeToString(folderType))
        if (folderType == null) params.bindNull(4) else params.bindString(4, folderTypeToString(folderType))

        if (minSize == null) params.bindNull(5) else params.bindLong(5, minSize)
        if (minSize == null) params.bindNull(6) else params.bindLong(6, minSize)



        if (maxLastModified == null) params.bindNull(7) else params.bindLong(7, maxLastModified)
        if (maxLastModified == null) params.bindNull(8) else params.bindLong(8, maxLastModified)


        if (isBlurImage == null) params.bindNull(9) else params.bindLong(9, if (isBlurImage) 1L else 0L)
        if (isBlurImage == null) params.bindNull(10) else params.bindLong(10, if (isBlurImage) 1L else 0L)

        if (isSimilarImage == null) params.bindNull(11) else params.bindLong(11, if (isSimilarImage) 1L else 0L)
        if (isSimilarImage == null) params.bindNull(12) else params.bindLong(12, if (isSimilarImage) 1L else 0L)

        if (isDuplicateImage == null) params.bindNull(13) else params.bindLong(13, if (isDuplicateImage) 1L else 0L)
        if (isDuplicateImage == null) params.bindNull(14) else params.bindLong(14, if (isDuplicateImage) 1L else 0L)

        val cancellationSignal = CancellationSignal()
        // Kind 4 tells the callable to read this single totals row, rather than the file list that
        // kind 3 produces in queryFiles.
        val callback = FileManagerQueryCallable2(this, params, 4)
        return CoroutinesRoom.execute(database, false, cancellationSignal, callback) as FileManagerTotalSelectedModel
    }


    /**
     * The single file is wrapped in a list, so it takes the same write path as insertAll.
     */
    suspend fun insert(file: FileManagerModel) {
        CoroutinesRoom.execute(database, true, FileManagerWriteTask(this, listOf(file), 0))
    }

    suspend fun insertAll(files: List<FileManagerModel>) {
        CoroutinesRoom.execute(database, true, FileManagerWriteTask(this, files, 0))
    }

    /** Updates the row at filePath only when its lastModified changed, clearing its photo flags. */
    suspend fun insertFileSum(
        lastModified: Long, fileName: String, fileType: FileType, fileSize: Long,
        dateAdded: Long, extension: String, folderType: FolderType, filePath: String,
    ) {
        CoroutinesRoom.execute(database, true, InsertFileCallable(this, lastModified, fileName, fileType, fileSize, dateAdded, extension, folderType, filePath))
    }

    /**
     * Stores a fresh scan in one transaction: FileManagerSupport.replaceAllFiles, run by
     * FileManagerSuspendCall (kind 0), the block kotlinc makes of it.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun replaceAllFiles(files: List<FileManagerModel>) {
        // withTransaction runs the whole block in one Room transaction, so if it throws, none of
        // its writes are kept.
        database.withTransaction(FileManagerSuspendCall(this, files, 0) as suspend () -> Any?)
    }

    /**
     * Brings the table in line with a fresh scan: changed rows are updated (insertFileModels), new
     * rows inserted, and rows whose path is not among [files] deleted (through the temp path table).
     */
    suspend fun replaceFilesNow(files: List<FileManagerModel>) {
        // The five steps below are separate CoroutinesRoom.execute calls rather than one
        // transaction. If a later step fails, the earlier steps stay committed.
        insertFileModels(files)
        insertAll(files)
        // Every scanned path becomes one temp row. This must happen after the inserts and before
        // TransactionCallable kinds 1 and 2, which rely on the temp table.
        CoroutinesRoom.execute(database, true, Callable { appInsertAdapter.insert(files.map { TempFilesPathModel(it.filePath) }) })
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 1))
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 2))
    }

    /** Resets the similar/duplicate flags of groups left with a single member. */
    suspend fun ruleUpdateSqlNow() {
        // Uses TransactionCallable kind 0, which is distinct from the kinds 1 and 2 run by
        // replaceFilesNow.
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 0))
    }

    suspend fun setDuplicate(groupId: Int, filePath: String) {
        // The callable's single-path constructor (kind 0) runs setSelectedStatement, binding 1,
        // groupId and filePath in one transaction.
        CoroutinesRoom.execute(database, true, FileUpdateCallable(this, groupId, filePath))
    }

    suspend fun setSimilar(paths: ArrayList<String>, groupId: Int) {
        // The list constructor (kind 1) builds "IN (?,?,...)" with one placeholder per path. It
        // binds groupId to slot 1, 1 to slot 2 and the paths from slot 3 on. For example, three
        // paths make five bound values.
        CoroutinesRoom.execute(database, true, FileUpdateCallable(this, paths, groupId))
    }

    /** Sets the blur flag of the image at filePath (statement #3). */
    suspend fun setBlur(filePath: String, isBlur: Boolean) {
        // The statement is borrowed from the shared clearFilesStatement wrapper. The flag goes in
        // as 1 or 0 with the path second, and the finally block returns the statement even if the
        // update throws.
        CoroutinesRoom.execute(database, true, Callable {
            val stmt = clearFilesStatement.acquire()
            stmt.bindLong(1, if (isBlur) 1L else 0L)
            stmt.bindString(2, filePath)
            try {
                database.runInTransaction(Runnable { stmt.executeUpdateDelete() })
            } finally {
                clearFilesStatement.release(stmt)
            }
        })
    }

    suspend fun deleteAll(files: List<FileManagerModel>) = hardDeleteFilesNow(files)

    /**
     * One statement is compiled and rebound for each file inside a single transaction. An empty
     * list commits a transaction with no deletes, and a repeated path simply deletes nothing the
     * second time.
     */
    suspend fun hardDeleteFilesNow(files: List<FileManagerModel>) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement("DELETE FROM file_manager_model WHERE filePath = ?")
            database.runInTransaction(Runnable {
                for (file in files) {
                    statement.bindString(1, file.filePath)
                    statement.executeUpdateDelete()
                }
            })
        })
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getFileTypeSummaries(): List<FileManagerSummaryModel> {
        // One row per distinct fileType, holding its row count and its size sum, with the sum
        // defaulting to 0. Kind 0 tells the callable to read these three columns.
        val query = RoomSQLiteQuery.acquire("SELECT fileType, COUNT(*), COALESCE(SUM(fileSize), 0) FROM file_manager_model GROUP BY fileType", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), FileManagerQueryCallable2(this, query, 0)) as List<FileManagerSummaryModel>
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getFilesByType(fileType: String): List<FileManagerModel> {
        // The argument is compared as raw text, so it must match the stored form, such as "IMAGE"
        // from fileTypeToString; other spellings return an empty list.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM file_manager_model WHERE fileType = ?", 1)
        query.bindString(1, fileType)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), FileManagerQueryCallable2(this, query, 1)) as List<FileManagerModel>
    }

    companion object {
        /**
         * The text written here is what the queries compare the fileType column against, so
         * renaming a case changes which stored rows match.
         */
        @JvmStatic fun fileTypeToString(d: FileType): String = when (d) {
            FileType.VIDEO -> "VIDEO"
            FileType.IMAGE -> "IMAGE"
            FileType.AUDIO -> "AUDIO"
            FileType.DOCUMENT -> "DOCUMENT"
            FileType.ALL_FILES -> "ALL_FILES"
            FileType.DUPLICATE_IMAGE -> "DUPLICATE_IMAGE"
            FileType.SIMILAR_IMAGE -> "SIMILAR_IMAGE"
            FileType.BAD_PHOTO -> "BAD_PHOTO"
            else -> {
                throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $d")
            }
        }

        @JvmStatic fun folderTypeToString(d: FolderType): String = when (d) {
            FolderType.ALL_FOLDER -> "ALL_FOLDER"
            FolderType.CAMERA -> "CAMERA"
            FolderType.DOWNLOAD -> "DOWNLOAD"
            FolderType.SCREEN_SHORT -> "SCREEN_SHORT"
            else -> {
                throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $d")
            }
        }

        /**
         * The dao argument is not read. Matching is exact and case-sensitive, so "image" throws
         * IllegalArgumentException.
         */
        @JvmStatic fun toFileType(dao: FileManagerDao, d: String): FileType = when (d) {
            "VIDEO" -> FileType.VIDEO
            "IMAGE" -> FileType.IMAGE
            "AUDIO" -> FileType.AUDIO
            "DOCUMENT" -> FileType.DOCUMENT
            "ALL_FILES" -> FileType.ALL_FILES
            "DUPLICATE_IMAGE" -> FileType.DUPLICATE_IMAGE
            "SIMILAR_IMAGE" -> FileType.SIMILAR_IMAGE
            "BAD_PHOTO" -> FileType.BAD_PHOTO
            else -> { throw IllegalArgumentException("Can't convert value to enum, unknown value: $d")}
        }

        /**
         * Mirrors folderTypeToString, so each value round-trips; any other text, including one in
         * a different case, throws.
         */
        @JvmStatic fun toFolderType(dao: FileManagerDao, d: String): FolderType = when (d) {
            "ALL_FOLDER" -> FolderType.ALL_FOLDER
            "CAMERA" -> FolderType.CAMERA
            "DOWNLOAD" -> FolderType.DOWNLOAD
            "SCREEN_SHORT" -> FolderType.SCREEN_SHORT
            else -> {
                throw IllegalArgumentException("Can't convert value to enum, unknown value: $d")}
        }
    }
}
