package app.database.query

import android.os.CancellationSignal
import android.util.Log
import app.helpers.TransactionFunction
import com.bumptech.glide.c_2
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelatedFileModel
import room.RoomSqlQuery
import room.RoomTransactions

/**
 * Both tables are prepared and locked before either write runs, so parents are written first and
 * children second, each in its own call rather than one shared transaction.
 */
suspend fun QuickScanDao.replaceJoinRows(parents: ArrayList<QuickScanParentModel>, children: ArrayList<QuickScanRelatedFileModel>) {
    val dao = this as QuickScanDao_Impl
    dao.prepareChildWrite()
    dao.prepareParentWrite()
    c_2.o(dao.__db, TransactionLockCallable(dao, 2))
    c_2.o(dao.__db, TransactionLockCallable(dao, 1))
    c_2.o(dao.__db, TransactionWriteCallable(dao, parents, 0))
    c_2.o(dao.__db, TransactionWriteCallable(dao, children, 1))
}

suspend fun QuickScanDao.insertJoinList(
    quickScanParentModels: ArrayList<QuickScanParentModel>,
    quickScanChildParentJoinModels: ArrayList<QuickScanChildParentJoinModel>
) {
    val dao = this as QuickScanDao_Impl
    dao.prepareParentWrite()
    dao.prepareChildWrite()
    // The block runs inside withTransaction; the closing log line runs after withTransaction
    // returns, so it does not mean the transaction failed.
    RoomTransactions.withTransaction(dao.__db, TransactionFunction(dao, quickScanParentModels, {
        Log.e("JOIN_LIST_ISSUE", "RETURN :TRASECTION COMPLETE")

        var  parents = ArrayList<QuickScanChildParentJoinModel>()

        // Keeps the first join row seen for each parentID; later rows with the same parentID are
        // dropped from this list, which is used only for logging.
        var innerSet = HashSet<Long>()
        quickScanChildParentJoinModels.forEach { item ->
            val z = item.parentID

            val added = innerSet.add(z)
            if (added) {
                parents.add(item)
            }
        }



        Log.e("JOIN_LIST_ISSUE", "PARENTS :- ${parents.joinToString { "\n" + it.parentID.toString() + " : " + it.childID}}")



        // Join rows are written in their own blocking transaction
        val db = dao.__db
        // beginTransaction blocks the thread, so this must not run inside a suspending
        // transaction; the assert throws instead.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // The full join list is inserted here, not the deduplicated one. If the insert throws,
            // endTransaction runs without setTransactionSuccessful and the join rows are rolled
            // back.
            dao.insertAdapter.insert(quickScanChildParentJoinModels)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

    }))
    Log.e("JOIN_LIST_ISSUE", "RETURN :TRASECTION NOT COMPLETE")
}

/**
 * Returns whatever c_2.p yields for the relation query, typed as Any, so callers must cast it.
 */
suspend fun QuickScanDao.loadQuickScanParents(): Any {
    val dao = this as QuickScanDao_Impl
    c_2.o(dao.__db, TransactionLockCallable(dao, 0))

    val _sql = "SELECT * FROM quick_scan_parent_model"
    // The query has no bind arguments, hence an argument count of 0.
    val _stmt = RoomSqlQuery.acquire(0, _sql)

    val cancellationSignal = CancellationSignal()
    val relationCallable = QuickScanRelationCallable(dao, _stmt) // Passing the stmt
    return c_2.p(dao.__db, true, cancellationSignal, relationCallable)
}
