package app.database.query;

import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Write task: kind 0 upserts the model and any other kind updates it, each inside the database's
 * c/o/j sequence.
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
                H0.q_2 database = dao.__db;
                // o() is reached only when the adapter call returns, while j() in the finally runs
                // either way.
                database.c();
                try {
                    dao.__upsertionAdapterOfAppManagerModel.g(model);
                    database.o();
                    return Unit.INSTANCE;
                } finally {
                    database.j();
                }
            default:
                H0.q_2 database2 = dao.__db;
                database2.c();
                try {
                    dao.__updateAdapterOfAppManagerModel.g(model);
                    database2.o();
                    return Unit.INSTANCE;
                } finally {
                    database2.j();
                }
        }
    }
}
