/*
 * Writes and reads rows of whatsapp_manager_model. Each write wraps its adapter call in
 * runInTransaction inside CoroutinesRoom.execute. Each read acquires a query with numbered
 * parameters, binds them through bindFilters and passes the query to WhatsappQueryCallable, whose
 * kind chooses the row mapping. Filters follow the pattern ?n IS NULL OR column = ?n, so binding
 * NULL makes that condition true for every row. Upsert goes through AppManagerUpsertAdapter of
 * kind 1, so a row that clashes with an existing key is updated rather than inserted.
 */
package app.database.query

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerChartDataModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerTotalSelectedModel
import com.sybero.phone.cleaner.enumClasses.FileType as MediaType
import com.sybero.phone.cleaner.enumClasses.Folder as AppSource
import java.util.concurrent.Callable

/**
 * DAO of `whatsapp_manager_model`. fileType and folderType are stored by name; a null filter
 * argument turns that filter off.
 */
class WhatsappManagerDao(@JvmField val database: CleanMasterDbClient_Impl) {
    val db get() = database

    @JvmField val upsertAdapter = AppManagerUpsertAdapter(database, 1)
    /**
     * Built with the same arguments as the update half of upsertAdapter, so a single update writes
     * a row the same way an upsert does.
     */
    @JvmField val updateAdapter = MultiUpdateAdapter(this, database, 2)
    @JvmField val deleteAdapter = object : EntityDeletionOrUpdateAdapter<WhatsappManagerModel>(database) {
        // Rows are matched by filePath alone. A file with no stored row deletes nothing.
        override fun createQuery() = "DELETE FROM `whatsapp_manager_model` WHERE `filePath` = ?"
        override fun bind(statement: SupportSQLiteStatement, entity: WhatsappManagerModel) {
            statement.bindString(1, entity.filePath)
        }
    }
    @JvmField val clearStatement = MaintenanceStatements(database, 16)

    suspend fun upsert(files: List<WhatsappManagerModel>) {
        // runInTransaction around the whole batch means a failure part way leaves none of the
        // files written.
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction(Runnable { upsertAdapter.upsert(files) }) })
    }

    suspend fun update(file: WhatsappManagerModel) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction(Runnable { updateAdapter.handle(file) }) })
    }

    suspend fun deleteAll(files: List<WhatsappManagerModel>) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction(Runnable { deleteAdapter.handleMultiple(files) }) })
    }

    suspend fun clear() {
        CoroutinesRoom.execute(database, true, Callable {
            // The shared statement is acquired outside the transaction and released in finally, so
            // it is given back even when the delete throws.
            val stmt = clearStatement.acquire()
            try {
                database.runInTransaction(Runnable { stmt.executeUpdateDelete() })
            } finally {
                clearStatement.release(stmt)
            }
        })
    }

    /** categoryType, when given, names the sort order (SIZE, NAME or DATE, each largest/last first); newest first otherwise. */
    @Suppress("UNCHECKED_CAST")
    suspend fun queryWhatsappMedia(
        fileType: MediaType? = null,
        folderType: AppSource? = null,
        categoryType: String? = null,
        minFileSize: Long? = null,
        isSelected: Boolean? = null,
    ): List<WhatsappManagerModel> {
        // Numbered parameters can repeat in the SQL: ?1 appears twice but is bound once. With ?3 =
        // 'SIZE', fileSize is the first sort key, the NAME case is NULL for every row, and
        // lastModified breaks ties. With 'NAME', the first key is NULL everywhere and fileName
        // decides. Any other value, null included, leaves lastModified DESC as the only key that
        // separates rows.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM whatsapp_manager_model WHERE (?1 IS NULL OR fileType = ?1) AND (?2 IS NULL OR folderType = ?2) " +
                "AND (?4 IS NULL OR fileSize > ?4) AND (?5 IS NULL OR isSelected = ?5) " +
                "ORDER BY CASE WHEN ?3 = 'SIZE' THEN fileSize END DESC, CASE WHEN ?3 = 'NAME' THEN fileName END DESC, lastModified DESC",
            5
        )
        // The size threshold is parameter 4 here because ?3 is the sort key. Because the test is
        // fileSize > ?4, a minFileSize of 0 still drops zero-byte files.
        bindFilters(query, fileType, folderType, minFileSize, 4)
        if (categoryType == null) query.bindNull(3) else query.bindString(3, categoryType)
        // The flag is compared as the stored 1 or 0. Null binds NULL, so both selected and
        // unselected rows pass.
        if (isSelected == null) query.bindNull(5) else query.bindLong(5, if (isSelected) 1L else 0L)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), WhatsappQueryCallable(this, query, 0)) as List<WhatsappManagerModel>
    }

    suspend fun getWhatsappMediaCountSummary(
        fileType: MediaType? = null,
        folderType: AppSource? = null,
        minFileSize: Long? = null,
    ): WhatsappManagerTotalSelectedModel? {
        // Every sum is wrapped in COALESCE, so no match gives totals of 0 rather than NULL.
        // Example: files of 5 and 7 bytes with only the 7 selected give totalCount 2, totalSize
        // 12, selectedCount 1 and selectedSize 7.
        val query = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) AS totalCount, COALESCE(SUM(fileSize), 0) AS totalSize, " +
                "COALESCE(SUM(CASE WHEN isSelected = 1 THEN 1 ELSE 0 END), 0) AS selectedCount, " +
                "COALESCE(SUM(CASE WHEN isSelected = 1 THEN fileSize ELSE 0 END), 0) AS selectedSize " +
                "FROM whatsapp_manager_model WHERE (?1 IS NULL OR fileType = ?1) AND (?2 IS NULL OR folderType = ?2) " +
                "AND (?3 IS NULL OR fileSize > ?3)",
            3
        )
        // Size is parameter 3 in this query, which has no sort key.
        bindFilters(query, fileType, folderType, minFileSize, 3)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), WhatsappQueryCallable(this, query, 1)) as WhatsappManagerTotalSelectedModel?
    }

    suspend fun getChartData(): WhatsappManagerChartDataModel? {
        // Splits sizes by stored type name into VIDEO, IMAGE and every other type, then adds the
        // overall total. Example: a 10-byte video, a 4-byte image and a 3-byte document give 10,
        // 4, 3 and 17.
        val query = RoomSQLiteQuery.acquire(
            "SELECT SUM(CASE WHEN fileType = 'VIDEO' THEN fileSize ELSE 0 END), SUM(CASE WHEN fileType = 'IMAGE' THEN fileSize ELSE 0 END), " +
                "SUM(CASE WHEN fileType NOT IN ('VIDEO', 'IMAGE') THEN fileSize ELSE 0 END), SUM(fileSize) FROM whatsapp_manager_model",
            0
        )
        return CoroutinesRoom.execute(database, false, CancellationSignal(), WhatsappQueryCallable(this, query, 2)) as WhatsappManagerChartDataModel?
    }

    /**
     * Positions 1 and 2 are the same in both filter queries, but the size threshold's position
     * differs, hence sizeIndex. A null argument binds NULL, which the SQL reads as no filter.
     */
    private fun bindFilters(query: RoomSQLiteQuery, fileType: MediaType?, folderType: AppSource?, minFileSize: Long?, sizeIndex: Int) {
        if (fileType == null) query.bindNull(1) else query.bindString(1, fileTypeToString(fileType))
        if (folderType == null) query.bindNull(2) else query.bindString(2, folderTypeToString(folderType))
        if (minFileSize == null) query.bindNull(sizeIndex) else query.bindLong(sizeIndex, minFileSize)
    }

    companion object {
        @JvmStatic
        fun fileTypeToString(type: MediaType): String = type.name

        @JvmStatic
        fun folderTypeToString(folder: AppSource): String = folder.name

        /**
         * The lookup goes through MediaType.from, unlike toFolderType. A null result throws with
         * the stored text in the message.
         */
        @JvmStatic
        fun toFileType(value: String): MediaType =
            MediaType.from(value) ?: throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")

        /**
         * An exact-name match that mirrors folderTypeToString. A name not in the enum throws.
         */
        @JvmStatic
        fun toFolderType(value: String): AppSource =
            AppSource.entries.firstOrNull { it.name == value }
                ?: throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
    }
}
