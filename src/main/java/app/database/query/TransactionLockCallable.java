/*
 * Executes one of three shared DAO statements (reset, clear or delete, picked by classId) inside a
 * database transaction and returns Unit. Each branch acquires its statement from a
 * SharedSQLiteStatement and runs execute between beginTransaction and endTransaction. The outer
 * finally releases the statement, so it returns to its pool even when execution throws. No
 * arguments are bound here, so each statement runs exactly as its SQL is written.
 */
package app.database.query;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class TransactionLockCallable implements Callable<Object> {
    // Selects which statement call() runs
    public final int classId;
    public final QuickScanDao dao;

    public TransactionLockCallable(QuickScanDao quickScanDao, int classId) {
        this.classId = classId;
        dao = quickScanDao;
    }

    @Override
    public final Object call() {
        final QuickScanDao quickScanDao = dao;
        switch (classId) {
            case 0: {
                final SharedSQLiteStatement lockedStatementPool = quickScanDao.resetStatement;
                // The statement is acquired before the transaction opens, and the outer finally
                // releases it after endTransaction has run.
                final SupportSQLiteStatement acquire = lockedStatementPool.acquire();
                final RoomDatabase transactionDatabase = quickScanDao.database;
                try {
                    transactionDatabase.beginTransaction();
                    try {
                        acquire.execute();
                        // This is reached only when execute does not throw; otherwise
                        // endTransaction runs without it and the change is rolled back.
                        transactionDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transactionDatabase.endTransaction();
                    }
                } finally {
                    lockedStatementPool.release(acquire);
                }
            }

            case 1: {
                final RoomDatabase transactionDatabase = quickScanDao.database;
                // This branch follows the same steps as branch 0, only with the clear statement.
                final SharedSQLiteStatement lockedStatementPool = quickScanDao.clearStatement;
                final SupportSQLiteStatement acquire = lockedStatementPool.acquire();
                try {
                    transactionDatabase.beginTransaction();
                    try {
                        acquire.execute();
                        transactionDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transactionDatabase.endTransaction();
                    }
                } finally {
                    lockedStatementPool.release(acquire);
                }
            }

            default: {
                // Any classId other than 0 or 1 lands here and runs the delete statement.
                final SharedSQLiteStatement lockedStatementPool = quickScanDao.deleteStatement;
                final RoomDatabase transactionDatabase = quickScanDao.database;
                final SupportSQLiteStatement acquire = lockedStatementPool.acquire();
                try {
                    transactionDatabase.beginTransaction();
                    try {
                        acquire.execute();
                        transactionDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transactionDatabase.endTransaction();
                    }
                } finally {
                    lockedStatementPool.release(acquire);
                }
            }
        }
    }
}
