package app.database.query;

import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Write task: kind 0 upserts the model and any other kind updates it, each inside the database's
 * begin/success/end sequence.
 */
public final class AppManagerWriteTask implements Callable {
    public final int kind;
    public final AppManagerDao dao;
    public final AppManagerModel model;

    public AppManagerWriteTask(AppManagerDao dao, AppManagerModel appManagerModel, int i) {
        this.kind = i;
        this.dao = dao;
        this.model = appManagerModel;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase database = dao.__db;
                // Success is marked only when the adapter call returns, while the end in the finally runs
                // either way.
                database.beginTransaction();
                try {
                    dao.__upsertionAdapterOfAppManagerModel.upsert(model);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            default:
                RoomDatabase database2 = dao.__db;
                database2.beginTransaction();
                try {
                    dao.__updateAdapterOfAppManagerModel.handle(model);
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
        }
    }
}
