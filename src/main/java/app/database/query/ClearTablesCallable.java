/*
 * Runs one of two shared SQLite statements held by a DataSourceProvider inside a transaction on
 * its database, and returns kotlin's Unit. The constructor stores the provider and a selector.
 * call() reads the provider's database and either its executor or its queryHelper field, both cast
 * to MaintenanceStatements. It then acquires a statement handle, executes it with no bound
 * arguments, commits, and hands the handle back to the pool.
 */
package app.database.query;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClearTablesCallable implements Callable {
    /**
     * Selector read by call(): 0 runs the statement from owner.executor, and any other value runs
     * the one from owner.queryHelper.
     */
    public final int callableId;
    public final DataSourceProvider owner;

    public ClearTablesCallable(DataSourceProvider dataSourceProvider, int callableId) {
        this.callableId = callableId;
        this.owner = dataSourceProvider;
    }

    // callableId picks which shared statement is executed inside a transaction.
    @Override
    public final Object call() {
        switch (callableId) {
            case 0:
                RoomDatabase database = (CleanMasterDbClient_Impl) this.owner.database;
                SharedSQLiteStatement lockedStatementPool = (MaintenanceStatements) this.owner.executor;
                // The handle is acquired before the transaction starts, and it is released in the
                // outer finally, so it goes back to the pool even if beginTransaction or execute
                // throws.
                SupportSQLiteStatement statementHandle = lockedStatementPool.acquire();
                try {
                    database.beginTransaction();
                    Unit unit = Unit.INSTANCE;
                    try {
                        statementHandle.execute();
                        // Marking success only after execute returns means that if execute throws,
                        // endTransaction runs without the mark and the work is rolled back.
                        database.setTransactionSuccessful();
                        return unit;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    lockedStatementPool.release(statementHandle);
                }
            // This covers every callableId other than 0 and follows the same acquire, transaction
            // and release order as case 0.
            default:
                RoomDatabase database2 = (CleanMasterDbClient_Impl) this.owner.database;
                SharedSQLiteStatement lockedStatementPool2 = (MaintenanceStatements) this.owner.queryHelper;
                SupportSQLiteStatement statementHandle2 = lockedStatementPool2.acquire();
                try {
                    database2.beginTransaction();
                    Unit unit2 = Unit.INSTANCE;
                    try {
                        statementHandle2.execute();
                        database2.setTransactionSuccessful();
                        return unit2;
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    lockedStatementPool2.release(statementHandle2);
                }
        }
    }
}
