/*
 * Runs one of three shared statements belonging to a FileManagerDao inside a transaction on the
 * dao's database, and returns kotlin's Unit. caseId 0 selects clearSimilarStatement, 1 selects
 * deleteAllStatement, and any other value selects updateSimilarStatement. Each branch acquires the
 * statement, executes it with no bound arguments, commits, and releases the handle.
 */
package app.database.query;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TransactionCallable implements Callable {
    /**
     * Selector read by call(): 0 runs the dao's clearSimilarStatement, 1 runs its
     * deleteAllStatement, and anything else runs its updateSimilarStatement.
     */
    public final int caseId;
    public final FileManagerDao dao;

    public TransactionCallable(FileManagerDao fileManagerDao, int caseId) {
        this.caseId = caseId;
        this.dao = fileManagerDao;
    }

    // caseId picks which of the dao's shared statements is executed inside a transaction.
    @Override
    public final Object call() {
        SupportSQLiteStatement statementHandle;
        SupportSQLiteStatement statementHandle2;
        SupportSQLiteStatement statementHandle3;
        switch (caseId) {
            case 0:
                RoomDatabase transactionDatabase = this.dao.database;
                SharedSQLiteStatement lockedStatementPool = this.dao.clearSimilarStatement;
                // The handle is acquired outside both try blocks and released in the outer
                // finally, so it returns to the pool whether or not the transaction succeeds.
                statementHandle2 = lockedStatementPool.acquire();
                try {
                    transactionDatabase.beginTransaction();
                    try {
                        statementHandle2.execute();
                        // The mark comes after execute, so an exception from execute skips it and
                        // endTransaction rolls the statement back.
                        transactionDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transactionDatabase.endTransaction();
                    }
                } finally {
                    lockedStatementPool.release(statementHandle2);
                }
            // This has the same acquire, transaction and release shape as case 0, using the
            // deleteAllStatement pool.
            case 1:
                RoomDatabase transactionDatabase2 = this.dao.database;
                SharedSQLiteStatement lockedStatementPool2 = this.dao.deleteAllStatement;
                statementHandle3 = lockedStatementPool2.acquire();
                try {
                    transactionDatabase2.beginTransaction();
                    try {
                        statementHandle3.execute();
                        transactionDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transactionDatabase2.endTransaction();
                    }
                } finally {
                    lockedStatementPool2.release(statementHandle3);
                }
            // This covers every caseId other than 0 and 1 and runs updateSimilarStatement.
            default:
                RoomDatabase transactionDatabase3 = this.dao.database;
                SharedSQLiteStatement lockedStatementPool3 = this.dao.updateSimilarStatement;
                statementHandle = lockedStatementPool3.acquire();
                try {
                    transactionDatabase3.beginTransaction();
                    try {
                        statementHandle.execute();
                        transactionDatabase3.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transactionDatabase3.endTransaction();
                    }
                } finally {
                    // The release happens after endTransaction has run in the inner finally, so
                    // the handle is returned only once the transaction is closed.
                    lockedStatementPool3.release(statementHandle);
                }
        }
    }
}
