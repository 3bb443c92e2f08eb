package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel;
import com.alnoto.domain.model.dbmodel.filemanager.ImagesByFolderModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.filescan.FolderType;
import cursors.CursorColumns;
import kotlin.comparisons.ComparisonsKt;
import storage.RoomSqlQuery;

/**
 * Runs one of four file manager reads on the client database, picked by classId; list cases return
 * an empty list on no rows, single-row cases return null.
 */
public final class FileManagerQueryCallable implements Callable<Object> {
    // Selects which query call() runs
    public final int classId;
    public final AppBridge dao;
    public final RoomSqlQuery query;

    public FileManagerQueryCallable(AppBridge appBridge, RoomSqlQuery roomSqlQuery, int classId) {
        this.classId = classId;
        dao = appBridge;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        AppBridge bridge = dao;
        RoomSqlQuery roomSqlQuery = query;
        switch (classId) {
            case 0: {
                // Columns are read by position here, so the query must select folder name, then
                // two long values, in that order.
                Cursor cursor = ComparisonsKt.t((CleanMasterDbClient_Impl) bridge.delegate, roomSqlQuery, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new ImagesByFolderModel(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
            case 1: {
                Cursor cursor = ComparisonsKt.t((CleanMasterDbClient_Impl) bridge.delegate, roomSqlQuery, false);
                try {
                    // Same column order as case 0, but only the first row is used; no rows gives
                    // null rather than an empty model.
                    return cursor.moveToFirst() ? new ImagesByFolderModel(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)) : null;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
            case 2: {
                Cursor cursor = ComparisonsKt.t((CleanMasterDbClient_Impl) bridge.delegate, roomSqlQuery, false);
                try {
                    // Columns in this case are looked up by name, so the query may return them in
                    // any order.
                    int filePathIndex = CursorColumns.columnIndex(cursor, "filePath");
                    int fileNameIndex = CursorColumns.columnIndex(cursor, "fileName");
                    int fileParentNameIndex = CursorColumns.columnIndex(cursor, "fileParentName");
                    int similarGroupIdIndex = CursorColumns.columnIndex(cursor, "similarGroupId");
                    int duplicateGroupIdIndex = CursorColumns.columnIndex(cursor, "duplicateGroupId");
                    int isSelectedIndex = CursorColumns.columnIndex(cursor, "isSelected");
                    int isSelectedForCompressIndex = CursorColumns.columnIndex(cursor, "isSelectedForCompress");
                    int isBlurImageIndex = CursorColumns.columnIndex(cursor, "isBlurImage");
                    int isSimilarImageIndex = CursorColumns.columnIndex(cursor, "isSimilarImage");
                    int isDuplicateImageIndex = CursorColumns.columnIndex(cursor, "isDuplicateImage");
                    int canBeCompressedIndex = CursorColumns.columnIndex(cursor, "canBeCompressed");
                    int fileTypeIndex = CursorColumns.columnIndex(cursor, "fileType");
                    int fileSizeIndex = CursorColumns.columnIndex(cursor, "fileSize");
                    int dateAddedIndex = CursorColumns.columnIndex(cursor, "dateAdded");
                    int lastModifiedIndex = CursorColumns.columnIndex(cursor, "lastModified");
                    int extensionIndex = CursorColumns.columnIndex(cursor, "extension");
                    int folderTypeIndex = CursorColumns.columnIndex(cursor, "folderType");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Boolean fields are stored as ints, and any non-zero value reads as true.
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
                                AppBridge.parseMediaType(bridge, cursor.getString(fileTypeIndex)),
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
            // Any classId above 2 lands here, reading the totals row by position: int, long, int,
            // long.
            default: {
                Cursor cursor = ComparisonsKt.t((CleanMasterDbClient_Impl) bridge.delegate,
                        roomSqlQuery,
                        false);
                try {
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
    private static FolderType toFolderType(String value) {
        switch (value) {
            case "DOWNLOAD":
                return FolderType.DOWNLOAD;
            case "ALL_FOLDER":
                return FolderType.ALL_FOLDER;
            case "SCREEN_SHORT":
                return FolderType.SCREEN_SHORT;
            case "CAMERA":
                return FolderType.CAMERA;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }
}
