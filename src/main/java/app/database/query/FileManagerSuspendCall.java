/*
 * Adapts a suspend call on the file manager DAO into a `Function1` that receives the
 * `Continuation` as its only argument. Kind 0 forwards the DAO and list to
 * `FileManagerSupport.replaceAllFiles`, and any other kind forwards them to `insertFileModels`.
 * Whatever the helper returns is passed straight back.
 */
package app.database.query;

import java.util.List;

import app.filemanager.FileManagerSupport;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class FileManagerSuspendCall implements Function1 {
    public final int kind;
    public final FileManagerDao dao;
    public final List items;

    public FileManagerSuspendCall(FileManagerDao fileManagerDao, List list, int i) {
        this.kind = i;
        this.dao = fileManagerDao;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        switch (this.kind) {
            case 0:
                FileManagerDao fileManagerDao = this.dao;
                // `getClass()` forces a `NullPointerException` here if the DAO is null, before the
                // helper is entered.
                fileManagerDao.getClass();
                return FileManagerSupport.replaceAllFiles(fileManagerDao, this.items, continuation);
            default:
                FileManagerDao fileManagerDao2 = this.dao;
                fileManagerDao2.getClass();
                return FileManagerSupport.insertFileModels(fileManagerDao2, this.items, continuation);
        }
    }
}
