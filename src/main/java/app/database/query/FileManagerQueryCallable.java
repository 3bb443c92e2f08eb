/*
 * Runs one of four Room queries against the app database and turns the cursor rows into
 * file-manager model objects, with classId choosing which result shape is read. The constructor
 * stores the bridge, the prepared query and the selector. call() opens a cursor on the bridge's
 * delegate database and maps the rows. Every branch closes the cursor and releases the query in a
 * finally block, so after one call the prepared query has already been given back. Folder type
 * text is turned into an enum by toFolderType, and file type text by the static App.parseMediaType
 * helper.
 */
package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel;
import com.alnoto.domain.model.dbmodel.filemanager.ImagesByFolderModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class FileManagerQueryCallable implements Callable<Object> {
    // Selects which query call() runs
    public final int classId;
    /**
     * Its delegate field is cast to CleanMasterDbClient_Impl in every branch, so a delegate of
     * another type makes call() throw ClassCastException before any query runs.
     */
    public final App dao;
    /**
     * Released in each branch's finally, whether the mapping succeeds or throws.
     */
    public final RoomSQLiteQuery query;

    public FileManagerQueryCallable(App appBridge, RoomSQLiteQuery roomSqlQuery, int classId) {
        this.classId = classId;
        dao = appBridge;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        App bridge = dao;
        RoomSQLiteQuery roomSqlQuery = query;
        switch (classId) {
            case 0: {
                // Passing false means DBUtil hands back the query cursor as is rather than copying
                // it into memory; that is enough here because the rows are read only once.
                Cursor cursor = DBUtil.query((CleanMasterDbClient_Impl) bridge.delegate, roomSqlQuery, false);
                try {
                    // Columns are read by position, not by name, so the query must select a text
                    // column followed by two integer columns in exactly that order.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // For example, a row ("Camera", 12, 3400) becomes
                        // ImagesByFolderModel("Camera", 12, 3400); a NULL in either number column
                        // comes back as 0 from getLong.
                        arrayList.add(new ImagesByFolderModel(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the query is released, and both steps still run
                    // when a getter throws partway through the list.
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
            case 1: {
                Cursor cursor = DBUtil.query((CleanMasterDbClient_Impl) bridge.delegate, roomSqlQuery, false);
                try {
                    // moveToFirst is false for an empty result, so the branch yields null rather
                    // than throwing; if the query returns several rows, only the first is read.
                    return cursor.moveToFirst() ? new ImagesByFolderModel(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)) : null;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
            case 2: {
                Cursor cursor = DBUtil.query((CleanMasterDbClient_Impl) bridge.delegate, roomSqlQuery, false);
                try {
                    // These columns are looked up by name, so their order in the SELECT does not
                    // matter, but a missing one throws IllegalArgumentException before any row is
                    // read.
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int fileParentNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileParentName");
                    int similarGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "similarGroupId");
                    int duplicateGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duplicateGroupId");
                    int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    int isSelectedForCompressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelectedForCompress");
                    int isBlurImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBlurImage");
                    int isSimilarImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSimilarImage");
                    int isDuplicateImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDuplicateImage");
                    int canBeCompressedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "canBeCompressed");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateAdded");
                    int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int extensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
                    int folderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folderType");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The six flag columns are stored as integers and any nonzero value counts
                        // as true. An unknown folderType text makes toFolderType throw, which
                        // drops the whole list rather than skipping the row.
                        arrayList2.add(new FileManagerModel(
                                cursor.getString(filePathIndex),
                                cursor.getString(fileNameIndex),
                                cursor.getString(fileParentNameIndex),
                                cursor.getInt(similarGroupIdIndex),
                                cursor.getInt(duplicateGroupIdIndex),
                                cursor.getInt(isSelectedIndex) != 0,
                                cursor.getInt(isSelectedForCompressIndex) != 0,
                                cursor.getInt(isBlurImageIndex) != 0,
                                cursor.getInt(isSimilarImageIndex) != 0,
                                cursor.getInt(isDuplicateImageIndex) != 0,
                                cursor.getInt(canBeCompressedIndex) != 0,
                                App.parseMediaType(bridge, cursor.getString(fileTypeIndex)),
                                cursor.getLong(fileSizeIndex),
                                cursor.getLong(dateAddedIndex),
                                cursor.getLong(lastModifiedIndex),
                                cursor.getString(extensionIndex),
                                toFolderType(cursor.getString(folderTypeIndex))));
                    }
                    return arrayList2;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
            default: {
                Cursor cursor = DBUtil.query((CleanMasterDbClient_Impl) bridge.delegate,
                        roomSqlQuery,
                        false);
                try {
                    // Four numeric columns are read by position as int, long, int, long; an empty
                    // result gives null.
                    return cursor.moveToFirst()
                            ? new FileManagerTotalSelectedModel(
                            cursor.getInt(0),
                            cursor.getLong(1),
                            cursor.getInt(2),
                            cursor.getLong(3))
                            : null;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
        }
    }

    // Maps a stored folder type name to its enum constant
    private static FileManagerFolderType toFolderType(String value) {
        // The match is exact and case-sensitive, so "download" throws. A NULL column makes switch
        // on the null string throw NullPointerException instead.
        switch (value) {
            case "DOWNLOAD":
                return FileManagerFolderType.DOWNLOAD;
            case "ALL_FOLDER":
                return FileManagerFolderType.ALL_FOLDER;
            case "SCREEN_SHORT":
                return FileManagerFolderType.SCREEN_SHORT;
            case "CAMERA":
                return FileManagerFolderType.CAMERA;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }
}
