/*
 * Writes the held entity list through one of three DAO adapters inside a transaction and returns
 * Unit. With classId 0 it uses primaryInsertAdapter, with 1 secondaryInsertAdapter, and with any
 * other value it passes the list to batchAdapter.handleMultiple. If the adapter throws,
 * setTransactionSuccessful is skipped and endTransaction rolls back, so the list is written as a
 * whole or not at all.
 */
package app.database.query;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;

public final class TransactionWriteCallable implements Callable<Object> {
    // Selects which write call() runs
    public final int classId;
    public final QuickScanDao dao;
    /**
     * Passed as is to whichever adapter classId selects.
     */
    public final List entities;

    public TransactionWriteCallable(QuickScanDao quickScanDao, List list, int classId) {
        this.classId = classId;
        dao = quickScanDao;
        entities = list;
    }

    @Override
    public final Object call() {
        switch (classId) {
            case 0: {
                final QuickScanDao quickScanDao = dao;
                final RoomDatabase transactionDatabase = quickScanDao.database;
                transactionDatabase.beginTransaction();
                try {
                    quickScanDao.primaryInsertAdapter.insert(entities);
                    // Marking success after the insert call means one failing element undoes the
                    // rows already inserted in this transaction.
                    transactionDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    transactionDatabase.endTransaction();
                }
            }

            case 1: {
                final QuickScanDao quickScanDao = this.dao;
                final RoomDatabase transactionDatabase = quickScanDao.database;
                transactionDatabase.beginTransaction();
                try {
                    quickScanDao.secondaryInsertAdapter.insert(entities);
                    transactionDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    transactionDatabase.endTransaction();
                }
            }

            default: {
                final QuickScanDao quickScanDao = this.dao;
                final RoomDatabase transactionDatabase2 = quickScanDao.database;
                transactionDatabase2.beginTransaction();
                try {
                    // The whole list goes through handleMultiple in a single call, inside the same
                    // transaction as the other branches.
                    quickScanDao.batchAdapter.handleMultiple(entities);
                    transactionDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    transactionDatabase2.endTransaction();
                }
            }
        }
    }
}
