/*
 * Runs the quick scan writes and the parent read through Room's transaction machinery, as
 * QuickScanDao extensions gathered into a class named ScanTransactions. replaceJoinRows and
 * loadQuickScanParents pass callables to CoroutinesRoom.execute with the transaction flag set, so
 * each callable runs in its own transaction in the order written. insertJoinList wraps its work in
 * withTransaction and opens a blocking transaction inside it for the join rows.
 */
@file:JvmName("ScanTransactions")

package app.database.query

import android.os.CancellationSignal
import android.util.Log
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel

/**
 * Both tables are cleared before either write runs, so categories are written first and their
 * parents second, each in its own call rather than one shared transaction.
 */
suspend fun QuickScanDao.replaceJoinRows(parents: ArrayList<QuickScanCategoryModel>, children: ArrayList<QuickScanParentModel>) {
    val dao = this
    // Each execute suspends until its callable finishes, so no later call starts early. A throw
    // skips the remaining calls, while the transactions that already ran stay committed.
    CoroutinesRoom.execute(dao.__db, true, TransactionLockCallable(dao, 2))
    CoroutinesRoom.execute(dao.__db, true, TransactionLockCallable(dao, 1))
    CoroutinesRoom.execute(dao.__db, true, TransactionWriteCallable(dao, parents, 0))
    CoroutinesRoom.execute(dao.__db, true, TransactionWriteCallable(dao, children, 1))
}

suspend fun QuickScanDao.insertJoinList(
    quickScanParentModels: ArrayList<QuickScanChildModel>,
    quickScanChildParentJoinModels: ArrayList<QuickScanChildParentJoinModel>
) {
    val dao = this
    dao.__db.withTransaction {
        dao.childInsertAdapter.insert(quickScanParentModels)
        Log.e("JOIN_LIST_ISSUE", "RETURN :TRASECTION COMPLETE")

        // Keeps the first join row for each parentID, because HashSet.add returns false for an id
        // already seen. For parentIDs 4, 4, 9 it holds two entries, one for 4 and one for 9.
        var  parents = ArrayList<QuickScanChildParentJoinModel>()

        var innerSet = HashSet<Long>()
        quickScanChildParentJoinModels.forEach { item ->
            if (innerSet.add(item.parentID)) {
                parents.add(item)
            }
        }



        Log.e("JOIN_LIST_ISSUE", "PARENTS :- ${parents.joinToString { "\n" + it.parentID.toString() + " : " + it.childID}}")



        // Join rows are written in their own blocking transaction
        val db = dao.__db
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // The full join list is inserted, not the filtered parents list, so rows with repeated
            // parentIDs all reach the adapter.
            dao.insertAdapter.insert(quickScanChildParentJoinModels)
            db.setTransactionSuccessful()
        } finally {
            // The finally block ends the transaction even when insert throws. If
            // setTransactionSuccessful was not reached, nothing commits, and the exception leaving
            // withTransaction rolls back the child inserts too.
            db.endTransaction()
        }

    }
    Log.e("JOIN_LIST_ISSUE", "RETURN :TRASECTION NOT COMPLETE")
}

/**
 * Returns the relation query's parent-with-children list, typed as Any, so callers must cast it.
 */
suspend fun QuickScanDao.loadQuickScanParents(): Any {
    val dao = this
    // The callable with 0 runs in its own transaction and completes before the select is prepared.
    CoroutinesRoom.execute(dao.__db, true, TransactionLockCallable(dao, 0))

    val _sql = "SELECT * FROM quick_scan_parent_model"
    // The 0 is the bind argument count, since this select has no placeholders.
    val _stmt = RoomSQLiteQuery.acquire(_sql, 0)

    val cancellationSignal = CancellationSignal()
    val relationCallable = QuickScanRelationCallable(dao, _stmt) // Passing the stmt
    // The relation callable runs the query inside a transaction, with a cancellation signal
    // created for this call.
    return CoroutinesRoom.execute(dao.__db, true, cancellationSignal, relationCallable)
}
