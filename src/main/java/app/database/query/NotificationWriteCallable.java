/*
 * Writes one NotificationsModel row inside a transaction on a DataSourceProvider's database and
 * returns kotlin's Unit. With callableId 0 the row is upserted through the provider's settingsDao,
 * cast to AppManagerUpsertAdapter. With any other value it is inserted through the provider's
 * fileDao, cast to AppInsertAdapter.
 */
package app.database.query;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;

public final class NotificationWriteCallable implements Callable {
    public final int callableId;
    public final DataSourceProvider owner;
    /**
     * The single row handed to whichever adapter callableId selects.
     */
    public final NotificationsModel row;

    public NotificationWriteCallable(DataSourceProvider owner, NotificationsModel row, int callableId) {
        this.callableId = callableId;
        this.owner = owner;
        this.row = row;
    }

    // callableId picks which adapter writes the row inside a transaction.
    @Override
    public final Object call() {
        switch (callableId) {
            case 0:
                DataSourceProvider notificationManagerRepository = owner;
                RoomDatabase notificationManagerDao = (CleanMasterDbClient_Impl) notificationManagerRepository.database;
                // beginTransaction runs before the try, so if it throws, endTransaction is not
                // called for a transaction that never started.
                notificationManagerDao.beginTransaction();
                try {
                    ((AppManagerUpsertAdapter) notificationManagerRepository.settingsDao).upsert(this.row);
                    // The transaction is marked successful only after upsert returns; if upsert
                    // throws, endTransaction rolls the write back.
                    notificationManagerDao.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    notificationManagerDao.endTransaction();
                }
            // This covers every callableId other than 0 and inserts through fileDao instead of
            // upserting through settingsDao.
            default:
                DataSourceProvider notificationManagerRepository2 = owner;
                RoomDatabase notificationManagerDao2 = (CleanMasterDbClient_Impl) notificationManagerRepository2.database;
                notificationManagerDao2.beginTransaction();
                try {
                    ((AppInsertAdapter) notificationManagerRepository2.fileDao).insert(this.row);
                    notificationManagerDao2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    notificationManagerDao2.endTransaction();
                }
        }
    }
}
