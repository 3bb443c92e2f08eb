/*
 * Builds the app list's SQL by hand: every read shares FILTERS for ?1 to ?3, binds its own
 * arguments from ?4 on, and runs through CoroutinesRoom, with AppManagerQueryTask mapping the
 * rows. Writes run with Room's transaction flag set, through AppManagerWriteTask or inline
 * statements. The class only works as an AppManagerDao, whose database and adapters it uses.
 */
package app.database.query

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerTotalSelectedModel
import java.util.concurrent.Callable

/**
 * The suspend queries and writes of [AppManagerDao] on `app_manager_model`, run through
 * [AppManagerQueryTask] and [AppManagerWriteTask]. A null filter argument turns that filter off.
 */
abstract class AppManagerQueries {
    /**
     * Every method goes through this cast, so a subclass that is not an AppManagerDao fails with a
     * ClassCastException on first use.
     */
    private val dao get() = this as AppManagerDao

    /**
     * Totals for the apps the filters keep; sizes are summed in the measure named by specifyBy
     * (APP_SIZE, USAGE_DATA, CACHE_SIZE, otherwise app + data + cache). The caller passes its
     * specifyBy once for each place it is used: the total, the selected total and the LARGE size
     * filter (specifyBy4 stands in for the filter's measure when specifyBy3 is null).
     */
    suspend fun querySummary(
        appType: String?,
        canBeForceStopped: Boolean?,
        sizeThreshold: Long?,
        fromTimeMillis: Long?,
        showLarge: String?,
        specifyBy: String?,
        specifyBy2: String?,
        specifyBy3: String?,
        specifyBy4: String?,
    ): AppManagerTotalSelectedModel? {
        // ?4 sizes the total and ?5 the selected total; ?6 is the size threshold and ?7 the
        // measure it compares. With one selected app of 100 bytes and one unselected app of 50
        // bytes under APP_SIZE, the row is 2, 150, 1, 100.
        val query = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*), COALESCE(SUM(${size(4)}), 0), COALESCE(SUM(CASE WHEN isSelected = 1 THEN 1 ELSE 0 END), 0), " +
                "COALESCE(SUM(CASE WHEN isSelected = 1 THEN ${size(5)} ELSE 0 END), 0) FROM app_manager_model " +
                "WHERE $FILTERS AND (?6 IS NULL OR ${size(7)} > ?6)",
            7
        )
        bindFilters(query, appType, canBeForceStopped, fromTimeMillis)
        if (specifyBy == null) query.bindNull(4) else query.bindString(4, specifyBy)
        if (specifyBy2 == null) query.bindNull(5) else query.bindString(5, specifyBy2)
        // Only whether showLarge is null matters: with a threshold of 100 MB and any showLarge,
        // apps whose measure exceeds 100 MB are kept; with showLarge null, no size filter applies.
        if (sizeThreshold == null || showLarge == null) query.bindNull(6) else query.bindLong(6, sizeThreshold)
        // specifyBy3 wins when set; with both null, size(7) falls back to app + data + cache.
        val sizeBy = specifyBy3 ?: specifyBy4
        if (sizeBy == null) query.bindNull(7) else query.bindString(7, sizeBy)
        // A read outside a transaction; cancelling the calling coroutine cancels the query through
        // the CancellationSignal.
        return CoroutinesRoom.execute(dao.__db, false, CancellationSignal(), AppManagerQueryTask(dao, query, 3)) as AppManagerTotalSelectedModel?
    }

    /**
     * The apps the filters keep, ordered by sortBy (SIZE in the specifyBy measure, NAME, SCREEN_TIME,
     * DATA_USE, LAST_USED, TIMES_OPENED, INSTALL_DATE, LAST_UPDATED); screen time and opens use the
     * day figures for Last_24_HOURS and the week figures otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getFilteredApps(
        appType: String?,
        canBeForceStopped: Boolean?,
        sizeThreshold: Long?,
        specifyBy: String?,
        fromTimeMillis: Long?,
        isSelected: Boolean?,
        showLarge: String?,
        sortBy: String?,
        timePeriod: String?,
    ): List<AppManagerModel> {
        // ?5 serves both the size filter and the SIZE sort. Each ORDER BY term is NULL for every
        // row unless ?7 names it, so only the chosen key orders the rows; with sortBy NAME, rows
        // sort by appName, ignoring case.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM app_manager_model WHERE $FILTERS AND (?4 IS NULL OR ${size(5)} > ?4) " +
                "AND (?6 IS NULL OR isSelected = ?6) ORDER BY " +
                "CASE WHEN ?7 = 'SIZE' THEN ${size(5)} END DESC, " +
                "CASE WHEN ?7 = 'NAME' THEN appName END COLLATE NOCASE ASC, " +
                "CASE WHEN ?7 = 'SCREEN_TIME' THEN (CASE WHEN ?8 = 'Last_24_HOURS' THEN dailyScreenTime ELSE weeklyScreenTime END) END DESC, " +
                "CASE WHEN ?7 = 'DATA_USE' THEN dataUsage END DESC, " +
                "CASE WHEN ?7 = 'LAST_USED' THEN lastUsed END DESC, " +
                "CASE WHEN ?7 = 'TIMES_OPENED' THEN (CASE WHEN ?8 = 'Last_24_HOURS' THEN todayOpen ELSE last7DayOpen END) END DESC, " +
                "CASE WHEN ?7 = 'INSTALL_DATE' THEN installedOn END DESC, " +
                "CASE WHEN ?7 = 'LAST_UPDATED' THEN updatedOn END DESC",
            8
        )
        bindFilters(query, appType, canBeForceStopped, fromTimeMillis)
        if (sizeThreshold == null || showLarge == null) query.bindNull(4) else query.bindLong(4, sizeThreshold)
        if (specifyBy == null) query.bindNull(5) else query.bindString(5, specifyBy)
        if (isSelected == null) query.bindNull(6) else query.bindLong(6, if (isSelected) 1L else 0L)
        // With sortBy null or unknown, every term is NULL and SQL leaves the row order
        // unspecified.
        if (sortBy == null) query.bindNull(7) else query.bindString(7, sortBy)
        if (timePeriod == null) query.bindNull(8) else query.bindString(8, timePeriod)
        return CoroutinesRoom.execute(dao.__db, false, CancellationSignal(), AppManagerQueryTask(dao, query, 0)) as List<AppManagerModel>
    }

    suspend fun getAppManagerDataByPackageName(packageName: String): AppManagerModel? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM app_manager_model WHERE packageName = ?", 1)
        query.bindString(1, packageName)
        return CoroutinesRoom.execute(dao.__db, false, CancellationSignal(), AppManagerQueryTask(dao, query, 1)) as AppManagerModel?
    }

    suspend fun insertOrUpdateAppManager(model: AppManagerModel) {
        CoroutinesRoom.execute(dao.__db, true, AppManagerWriteTask(dao, model, 0))
    }

    suspend fun update(model: AppManagerModel) {
        CoroutinesRoom.execute(dao.__db, true, AppManagerWriteTask(dao, model, 1))
    }

    suspend fun insertApps(apps: List<AppManagerModel>) {
        // All rows go in under one transaction, so a failure leaves none of the batch inserted.
        CoroutinesRoom.execute(dao.__db, true, Callable { dao.__db.runInTransaction(Runnable { dao.__insertionAdapterOfAppManagerModel.insert(apps) }) })
    }

    /** Stores every scanned app and removes the rows of apps that are no longer installed. */
    suspend fun upsertAppsAndCleanAbsent(apps: List<AppManagerModel>) {
        // The upsert and the delete share one transaction, so either both apply or neither does.
        CoroutinesRoom.execute(dao.__db, true, Callable {
            dao.__db.runInTransaction(Runnable {
                dao.__upsertionAdapterOfAppManagerModel.upsert(apps)
                val sql = newStringBuilder()
                // With an empty list, SQLite takes NOT IN () as true for every row, so all rows
                // are deleted.
                sql.append("DELETE FROM app_manager_model WHERE packageName NOT IN (")
                // Writes one ? per app, e.g. two apps give NOT IN (?,?), bound below from index 1
                // because SQLite parameters are 1-based.
                appendPlaceholders(sql, apps.size)
                sql.append(")")
                val statement = dao.__db.compileStatement(sql.toString())
                apps.forEachIndexed { index, app -> statement.bindString(index + 1, app.packageName) }
                statement.executeUpdateDelete()
            })
        })
    }

    suspend fun delete(model: AppManagerModel) {
        CoroutinesRoom.execute(dao.__db, true, Callable {
            val statement = dao.__db.compileStatement("DELETE FROM app_manager_model WHERE packageName = ?")
            statement.bindString(1, model.packageName)
            dao.__db.runInTransaction(Runnable { statement.executeUpdateDelete() })
        })
    }

    suspend fun deleteAll() {
        CoroutinesRoom.execute(dao.__db, true, Callable {
            // A shared prepared statement: acquire takes it, and release in finally returns it
            // even when the delete throws.
            val statement = dao.__preparedStmtOfDeleteAllAppManagerModel
            val stmt = statement.acquire()
            try {
                dao.__db.runInTransaction(Runnable { stmt.executeUpdateDelete() })
            } finally {
                statement.release(stmt)
            }
        })
    }

    /**
     * Binds ?1 to ?3 for FILTERS, with a null turning that filter off; callers number their own
     * arguments from ?4.
     */
    private fun bindFilters(query: RoomSQLiteQuery, appType: String?, canBeForceStopped: Boolean?, fromTimeMillis: Long?) {
        if (appType == null) query.bindNull(1) else query.bindString(1, appType)
        if (canBeForceStopped == null) query.bindNull(2) else query.bindLong(2, if (canBeForceStopped) 1L else 0L)
        if (fromTimeMillis == null) query.bindNull(3) else query.bindLong(3, fromTimeMillis)
    }

    /**
     * In FILTERS, a null or ALL_APPS type keeps every app, SYSTEM keeps isSystemApp = 1, and any
     * other type keeps isSystemApp = 0; ?3 keeps apps last used before that time. size() falls to
     * ELSE for a null or unknown measure, e.g. 10 + 20 + 5 = 35.
     */
    private companion object {
        // ?1 app type (ALL_APPS, INSTALLED, SYSTEM), ?2 can be force-stopped, ?3 not used since.
        const val FILTERS = "(?1 IS NULL OR ?1 = 'ALL_APPS' OR isSystemApp = (CASE WHEN ?1 = 'SYSTEM' THEN 1 ELSE 0 END)) " +
            "AND (?2 IS NULL OR canBeForceStopped = ?2) AND (?3 IS NULL OR lastUsed < ?3)"

        /** The size measure named by the specifyBy argument at parameter [index]. */
        fun size(index: Int) = "(CASE ?$index WHEN 'APP_SIZE' THEN appSize WHEN 'USAGE_DATA' THEN dataUsage " +
            "WHEN 'CACHE_SIZE' THEN cacheSize ELSE appSize + dataSize + cacheSize END)"
    }
}
