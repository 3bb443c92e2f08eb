/*
 * Gives suspend and blocking access to the quick-scan tables. Adapters and maintenance statements
 * are built once per DAO and writes go through them. Reads acquire a RoomSQLiteQuery and hand it
 * to QuickScanQueryCallable with a kind that picks the row mapping. Scanned children are keyed by
 * filePath, and the join table links a child to its parent by storing that path as childID, which
 * is the column fetchChildModels joins on. Scan categories are written by name and read back with
 * toScanCategory, which throws on any name the enum no longer has.
 */
package app.database.query

import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.quickscan.ScanCategory
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanSelectedModel

/**
 * DAO of the four quick-scan tables: categories, their parents, the scanned children and the
 * child-parent join. Enums are stored by name.
 */
class QuickScanDao(@JvmField val database: CleanMasterDbClient_Impl) {
    /**
     * Both accessors return the same database instance as the field.
     */
    val __db get() = database
    val db get() = database

    // Categories (primary) and parents (secondary) are written by replaceJoinRows.
    @JvmField val primaryInsertAdapter = object : EntityInsertionAdapter<QuickScanCategoryModel>(database) {
        // OR REPLACE makes a repeated id overwrite the stored category instead of failing the
        // insert.
        override fun createQuery() = "INSERT OR REPLACE INTO `quick_scan_category_model` (`id`,`categoryType`) VALUES (?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: QuickScanCategoryModel) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.categoryType.name)
        }
    }
    @JvmField val secondaryInsertAdapter = object : EntityInsertionAdapter<QuickScanParentModel>(database) {
        override fun createQuery() = "INSERT OR REPLACE INTO `quick_scan_parent_model` (`id`,`categoryID`,`parentCategory`,`totalFileSize`,`totalFileCount`,`isAllSelected`,`isExpanded`,`isPartiallySelected`) VALUES (?,?,?,?,?,?,?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: QuickScanParentModel) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.categoryID)
            statement.bindString(3, scanCategoryToString(entity.parentCategory))
            statement.bindLong(4, entity.totalFileSize)
            statement.bindLong(5, entity.totalFileCount)
            // The three flags are stored as 1 or 0.
            statement.bindLong(6, if (entity.isAllSelected) 1L else 0L)
            statement.bindLong(7, if (entity.isExpanded) 1L else 0L)
            statement.bindLong(8, if (entity.isPartiallySelected) 1L else 0L)
        }
    }
    @JvmField val childInsertAdapter = object : EntityInsertionAdapter<QuickScanChildModel>(database) {
        // filePath is bound first and is the key used by the delete adapter and by the join's
        // childID. A second scan of the same path replaces the whole row, including its isSelected
        // flag.
        override fun createQuery() = "INSERT OR REPLACE INTO `quick_scan_child_model` (`filePath`,`parentCategory`,`fileName`,`fileExtension`,`fileSize`,`isFileDirectory`,`isAppData`,`appName`,`appPackage`,`appTotalSize`,`appCacheSize`,`appDataSize`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: QuickScanChildModel) {
            statement.bindString(1, entity.filePath)
            statement.bindString(2, scanCategoryToString(entity.parentCategory))
            statement.bindString(3, entity.fileName)
            statement.bindString(4, entity.fileExtension)
            statement.bindLong(5, entity.fileSize)
            statement.bindLong(6, if (entity.isFileDirectory) 1L else 0L)
            statement.bindLong(7, if (entity.isAppData) 1L else 0L)
            statement.bindString(8, entity.appName)
            statement.bindString(9, entity.appPackage)
            statement.bindLong(10, entity.appTotalSize)
            statement.bindLong(11, entity.appCacheSize)
            statement.bindLong(12, entity.appDataSize)
            statement.bindLong(13, if (entity.isSelected) 1L else 0L)
        }
    }
    @JvmField val insertAdapter = object : EntityInsertionAdapter<QuickScanChildParentJoinModel>(database) {
        override fun createQuery() = "INSERT OR REPLACE INTO `quick_scan_child_parent_join` (`parentID`,`childID`) VALUES (?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: QuickScanChildParentJoinModel) {
            statement.bindLong(1, entity.parentID)
            statement.bindString(2, entity.childID)
        }
    }

    // Deletes children by their key; used for the files a clean removed.
    @JvmField val batchAdapter = object : EntityDeletionOrUpdateAdapter<QuickScanChildModel>(database) {
        // Only the key is bound, so every other field of the passed model is ignored. A path with
        // no stored row deletes nothing.
        override fun createQuery() = "DELETE FROM `quick_scan_child_model` WHERE `filePath` = ?"
        override fun bind(statement: SupportSQLiteStatement, entity: QuickScanChildModel) {
            statement.bindString(1, entity.filePath)
        }
    }

    @JvmField val resetStatement = MaintenanceStatements(database, 15)
    @JvmField val clearStatement = MaintenanceStatements(database, 13)
    @JvmField val deleteStatement = MaintenanceStatements(database, 12)

    /** Replaces the categories and their parents in one transaction. */
    suspend fun insertCategoriesAndParents(categories: List<QuickScanCategoryModel>, parents: List<QuickScanParentModel>) {
        // Both lists are copied before they are handed over, so later changes to the caller's
        // lists do not reach the write. Inside withTransaction, a failure part way leaves neither
        // table changed.
        database.withTransaction { replaceJoinRows(ArrayList(categories), ArrayList(parents)) }
    }

    /** Stores scanned children and their links to the parents. */
    suspend fun insertAll(children: List<QuickScanChildModel>, joins: List<QuickScanChildParentJoinModel>) {
        // Unlike insertCategoriesAndParents, no transaction is opened here. The lists are copied
        // the same way before insertJoinList receives them.
        insertJoinList(ArrayList(children), ArrayList(joins))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getCategories(): List<QuickScanCategoryModel> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM quick_scan_category_model", 0)
        // The false flag runs the read outside a transaction. The CancellationSignal lets Room
        // cancel the query when the calling coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), QuickScanQueryCallable(this, query, 1)) as List<QuickScanCategoryModel>
    }

    suspend fun getSelectedQuickScanChildData(): QuickScanSelectedModel? {
        // COALESCE makes an empty selection return 0 bytes instead of a NULL sum, and COUNT
        // already gives 0. For example, three selected files of 10, 20 and 30 bytes give 3 and 60.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*), COALESCE(SUM(fileSize), 0) FROM quick_scan_child_model WHERE isSelected = 1", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), QuickScanQueryCallable(this, query, 2)) as QuickScanSelectedModel?
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun listSelected(): List<QuickScanChildModel> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM quick_scan_child_model WHERE isSelected = 1", 0)
        // Uses the same kind as fetchChildModels; both read whole child rows into
        // QuickScanChildModel.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), QuickScanQueryCallable(this, query, 3)) as List<QuickScanChildModel>
    }

    suspend fun deleteAll(children: List<QuickScanChildModel>) {
        // The true flag runs the delete inside a transaction, so a batch is removed entirely or
        // not at all.
        CoroutinesRoom.execute(database, true, TransactionWriteCallable(this, children, 2))
    }

    /** Fills each parent id's list in [parents] with the children joined to it. */
    @Suppress("UNCHECKED_CAST")
    fun fetchChildModels(parents: LongSparseArray<*>) {
        // This method does not suspend, so it runs one query per parent key on the calling thread:
        // N parents cost N queries. For key 7, only children whose join row has parentID 7 are
        // appended to the list stored under 7. Lists are added to and never cleared. Every value
        // must be a MutableList of children, or the cast throws.
        for (i in 0 until parents.size()) {
            val query = RoomSQLiteQuery.acquire("SELECT c.* FROM quick_scan_child_model c INNER JOIN quick_scan_child_parent_join j ON c.filePath = j.childID WHERE j.parentID = ?", 1)
            query.bindLong(1, parents.keyAt(i))
            (parents.valueAt(i) as MutableList<QuickScanChildModel>).addAll(QuickScanQueryCallable(this, query, 3).call() as List<QuickScanChildModel>)
        }
    }

    companion object {
        /**
         * Stores the constant's name, so renaming a ScanCategory constant makes rows written
         * earlier fail in toScanCategory.
         */
        @JvmStatic
        fun scanCategoryToString(category: ScanCategory): String = category.name

        /**
         * Matches the exact stored name. A name no longer in ScanCategory throws
         * IllegalArgumentException instead of falling back to a default.
         */
        @JvmStatic
        fun toScanCategory(value: String): ScanCategory =
            ScanCategory.entries.firstOrNull { it.name == value }
                ?: throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
    }
}
