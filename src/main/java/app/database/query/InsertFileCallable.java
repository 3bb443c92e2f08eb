/*
 * Writes one file's details through a FileManagerDao's clearDuplicateStatement inside a
 * transaction and returns kotlin's Unit. The constructor captures all values. call() acquires the
 * shared statement, binds nine parameters, runs it in a transaction and releases it. The file type
 * and folder type enums are turned into strings with the dao's static converters before binding.
 */
package app.database.query;

import java.util.concurrent.Callable;

import app.filescan.FileType;
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertFileCallable implements Callable {
    public final FileManagerDao dao;
    /**
     * Bound twice in call(), as parameter 1 and parameter 9.
     */
    public final long timestamp;
    public final String name;
    public final FileType fileType;
    public final long size;
    public final long dateModified;
    public final String extension;
    public final FileManagerFolderType folderType;
    public final String parent;

    public InsertFileCallable(FileManagerDao fileManagerDao, long timestamp, String name, FileType fileType, long size, long dateModified, String extension, FileManagerFolderType folderType, String parent) {
        this.dao = fileManagerDao;
        this.timestamp = timestamp;
        this.name = name;
        this.fileType = fileType;
        this.size = size;
        this.dateModified = dateModified;
        this.extension = extension;
        this.folderType = folderType;
        this.parent = parent;
    }

    @Override
    public final Object call() {
        RoomDatabase transactionDatabase = this.dao.database;
        SharedSQLiteStatement lockedStatementPool = this.dao.clearDuplicateStatement;
        // Parameters are bound before the transaction starts. The handle is released in the outer
        // finally even if binding, beginTransaction or execute throws.
        SupportSQLiteStatement statement = lockedStatementPool.acquire();
        long timestamp = this.timestamp;
        // The timestamp is bound both as the first and the last argument.
        statement.bindLong(1, timestamp);
        statement.bindString(2, this.name);
        // The enum is stored as text through FileManagerDao.fileTypeToString, so reading it back
        // depends on the dao's matching toFileType conversion.
        statement.bindString(3, FileManagerDao.fileTypeToString(this.fileType));
        statement.bindLong(4, this.size);
        statement.bindLong(5, this.dateModified);
        statement.bindString(6, this.extension);
        // The folder type is likewise stored as the text from FileManagerDao.folderTypeToString.
        statement.bindString(7, FileManagerDao.folderTypeToString(this.folderType));
        statement.bindString(8, this.parent);
        statement.bindLong(9, timestamp);
        try {
            transactionDatabase.beginTransaction();
            try {
                // If execute throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the write back.
                statement.execute();
                transactionDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                transactionDatabase.endTransaction();
            }
        } finally {
            lockedStatementPool.release(statement);
        }
    }
}
