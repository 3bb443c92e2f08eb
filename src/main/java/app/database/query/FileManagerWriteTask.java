package app.database.query;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Batch write over items: kind 0 inserts file models, kind 1 inserts WhatsApp models, and any
 * other kind updates file models.
 */
public final class FileManagerWriteTask implements Callable {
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
                H0.q_2 database = dao.__db;
                // Every kind follows the same order: c(), the adapter write, o() only on success,
                // and j() always.
                database.c();
                try {
                    dao.__insertionAdapterOfFileManagerModel.g(this.items);
                    database.o();
                    return Unit.INSTANCE;
                } finally {
                    database.j();
                }
            case 1:
                H0.q_2 database2 = dao.__db;
                database2.c();
                try {
                    // This uses h(), not g() as in case 0. That reflects the adapter's own
                    // methods, not an interchangeable choice.
                    dao.__insertionAdapterOfWhatsappModel.h(this.items);
                    database2.o();
                    return Unit.INSTANCE;
                } finally {
                    database2.j();
                }
            default:
                H0.q_2 database3 = dao.__db;
                database3.c();
                try {
                    dao.__updateAdapterOfFileManagerModel.h(this.items);
                    database3.o();
                    return Unit.INSTANCE;
                } finally {
                    database3.j();
                }
        }
    }
}
