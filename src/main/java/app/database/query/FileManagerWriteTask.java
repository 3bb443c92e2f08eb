/*
 * Writes a whole list through one of the file manager DAO's adapters inside a single transaction
 * and returns `Unit.INSTANCE` on success. Kind 0 inserts, kind 1 upserts through the WhatsApp
 * adapter, and any other kind runs a multi-row update. If the adapter throws partway through the
 * list, success is never marked, so `endTransaction` rolls back the entire batch rather than
 * keeping some rows.
 */
package app.database.query;

import java.util.List;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class FileManagerWriteTask implements Callable {
    /**
     * Any value other than 0 or 1, including negatives, selects the update branch.
     */
    public final int kind;
    public final List items;
    public final FileManagerDao dao;

    public FileManagerWriteTask(FileManagerDao fileManagerDao, List list, int i) {
        this.kind = i;
        this.dao = fileManagerDao;
        this.items = list;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase database = dao.database;
                // Every kind follows the same order: begin, the adapter write, success only when it returns,
                // and end always.
                database.beginTransaction();
                try {
                    dao.fileInsertAdapter.insert(this.items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            case 1:
                RoomDatabase database2 = dao.database;
                database2.beginTransaction();
                try {
                    // The same list is upserted here, but through `whatsappInsertAdapter` rather
                    // than `fileInsertAdapter`.
                    dao.whatsappInsertAdapter.upsert(this.items);
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
            // `handleMultiple` receives the whole list in one call, so one transaction covers
            // every updated row.
            default:
                RoomDatabase database3 = dao.database;
                database3.beginTransaction();
                try {
                    dao.updateAdapter.handleMultiple(this.items);
                    database3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database3.endTransaction();
                }
        }
    }
}
