/*
 * Runs a bound RoomSQLiteQuery against a FileManagerDao's database and turns the cursor into a
 * result chosen by caseId. Case 0 builds a list of FileManagerSummaryModel from the first three
 * columns by position. Cases 1 and 3 build lists of FileManagerModel by looking up seventeen named
 * columns. Case 2 yields one FileManagerChartDataModel, any other caseId yields one
 * FileManagerTotalSelectedModel, and both give null when the query returns no rows. String columns
 * for file and folder type are converted through the owning dao's toFileType and toFolderType.
 */
package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerChartDataModel;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel;
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.filescan.FileType;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class FileManagerQueryCallable2 implements Callable {
    /**
     * A query with its arguments already bound; every branch of call() releases it in its finally
     * block once the cursor is closed.
     */
    public final RoomSQLiteQuery query;
    /**
     * Picks the row mapping: 0 gives summary rows, 1 and 3 give full file rows, 2 gives chart
     * totals, and any other value gives selection totals.
     */
    public final int caseId;
    public final FileManagerDao owner;

    // caseId picks how the query's rows are mapped; the query is released afterwards in every case.
    @Override
    public final Object call() {
        FileManagerChartDataModel fileManagerChartDataModel;
        FileManagerTotalSelectedModel fileManagerTotalSelectedModel;
        ArrayList arrayList;
        switch (this.caseId) {
            case 0:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl = this.owner.database;
                RoomSQLiteQuery roomSqlQuery = this.query;
                // The false argument asks Room not to copy the cursor into memory first, so rows
                // are read straight from the cursor that the finally block closes.
                Cursor cursor = DBUtil.query(cleanMasterDbClient_Impl, roomSqlQuery, false);
                try {
                    // The list is sized to the row count up front, so an empty result returns an
                    // empty list, not null.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by position, so the query must select type, count and
                        // total size in that order. For example, a row (t, 12, 3400) becomes
                        // FileManagerSummaryModel(toFileType(t), 12, 3400).
                        FileType fileType = FileManagerDao.toFileType(this.owner, cursor.getString(0));
                        long count = cursor.getLong(1);
                        long totalSize = cursor.getLong(2);
                        arrayList.add(new FileManagerSummaryModel(fileType, count, totalSize));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            case 1:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl2 = this.owner.database;
                RoomSQLiteQuery roomSqlQuery2 = this.query;
                Cursor cursor2 = DBUtil.query(cleanMasterDbClient_Impl2, roomSqlQuery2, false);
                try {
                    // Columns are found by name, so their order in the query does not matter, but
                    // a missing column makes getColumnIndexOrThrow throw before any row is read.
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "filePath");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "fileName");
                    int fileParentNameIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "fileParentName");
                    int similarGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "similarGroupId");
                    int duplicateGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "duplicateGroupId");
                    // The six flag columns from here through canBeCompressed are stored as
                    // integers and become booleans through != 0. A value of 0 gives false, and 1
                    // or any other non-zero value gives true.
                    int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isSelected");
                    int isSelectedForCompressIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isSelectedForCompress");
                    int isBlurImageIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isBlurImage");
                    int isSimilarImageIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isSimilarImage");
                    int isDuplicateImageIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isDuplicateImage");
                    int canBeCompressedIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "canBeCompressed");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "fileType");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "fileSize");
                    int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "dateAdded");
                    int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "lastModified");
                    int extensionIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "extension");
                    int folderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "folderType");
                    // The list is sized from getCount, so a query with no matching rows yields an
                    // empty list.
                    ArrayList arrayList3 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        // Arguments must stay in the order of the FileManagerModel constructor:
                        // three strings, two group ids, six flags, file type, size, two
                        // timestamps, extension and folder type.
                        arrayList3.add(new FileManagerModel(cursor2.getString(filePathIndex), cursor2.getString(fileNameIndex), cursor2.getString(fileParentNameIndex), cursor2.getInt(similarGroupIdIndex), cursor2.getInt(duplicateGroupIdIndex), cursor2.getInt(isSelectedIndex) != 0, cursor2.getInt(isSelectedForCompressIndex) != 0, cursor2.getInt(isBlurImageIndex) != 0, cursor2.getInt(isSimilarImageIndex) != 0, cursor2.getInt(isDuplicateImageIndex) != 0, cursor2.getInt(canBeCompressedIndex) != 0, FileManagerDao.toFileType(this.owner, cursor2.getString(fileTypeIndex)), cursor2.getLong(fileSizeIndex), cursor2.getLong(dateAddedIndex), cursor2.getLong(lastModifiedIndex), cursor2.getString(extensionIndex), FileManagerDao.toFolderType(this.owner, cursor2.getString(folderTypeIndex))));
                    }
                    return arrayList3;
                } finally {
                    cursor2.close();
                    roomSqlQuery2.release();
                }
            case 2:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl3 = this.owner.database;
                RoomSQLiteQuery roomSqlQuery3 = this.query;
                Cursor cursor3 = DBUtil.query(cleanMasterDbClient_Impl3, roomSqlQuery3, false);
                try {
                    // Only the first row is read and any further rows are ignored; a query that
                    // returns nothing makes this branch return null.
                    if (cursor3.moveToFirst()) {
                        // The four longs are taken from columns 0 to 3 by position, so the query's
                        // select order must match the model's constructor.
                        fileManagerChartDataModel = new FileManagerChartDataModel(cursor3.getLong(0), cursor3.getLong(1), cursor3.getLong(2), cursor3.getLong(3));
                    } else {
                        fileManagerChartDataModel = null;
                    }
                    return fileManagerChartDataModel;
                } finally {
                    cursor3.close();
                    roomSqlQuery3.release();
                }
            case 3:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl4 = this.owner.database;
                RoomSQLiteQuery roomSqlQuery4 = this.query;
                Cursor cursor4 = DBUtil.query(cleanMasterDbClient_Impl4, roomSqlQuery4, false);
                try {
                    // The mapping here repeats case 1 column for column; what differs between the
                    // two cases is the query passed in by the caller.
                    int filePathIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "filePath");
                    int fileNameIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "fileName");
                    int fileParentNameIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "fileParentName");
                    int similarGroupIdIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "similarGroupId");
                    int duplicateGroupIdIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "duplicateGroupId");
                    int isSelectedIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "isSelected");
                    int isSelectedForCompressIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "isSelectedForCompress");
                    int isBlurImageIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "isBlurImage");
                    int isSimilarImageIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "isSimilarImage");
                    int isDuplicateImageIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "isDuplicateImage");
                    int canBeCompressedIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "canBeCompressed");
                    int fileTypeIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "fileType");
                    int fileSizeIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "fileSize");
                    int dateAddedIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "dateAdded");
                    int lastModifiedIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "lastModified");
                    int extensionIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "extension");
                    int folderTypeIndex2 = CursorUtil.getColumnIndexOrThrow(cursor4, "folderType");
                    ArrayList arrayList4 = new ArrayList(cursor4.getCount());
                    while (cursor4.moveToNext()) {
                        arrayList4.add(new FileManagerModel(cursor4.getString(filePathIndex2), cursor4.getString(fileNameIndex2), cursor4.getString(fileParentNameIndex2), cursor4.getInt(similarGroupIdIndex2), cursor4.getInt(duplicateGroupIdIndex2), cursor4.getInt(isSelectedIndex2) != 0, cursor4.getInt(isSelectedForCompressIndex2) != 0, cursor4.getInt(isBlurImageIndex2) != 0, cursor4.getInt(isSimilarImageIndex2) != 0, cursor4.getInt(isDuplicateImageIndex2) != 0, cursor4.getInt(canBeCompressedIndex2) != 0, FileManagerDao.toFileType(this.owner, cursor4.getString(fileTypeIndex2)), cursor4.getLong(fileSizeIndex2), cursor4.getLong(dateAddedIndex2), cursor4.getLong(lastModifiedIndex2), cursor4.getString(extensionIndex2), FileManagerDao.toFolderType(this.owner, cursor4.getString(folderTypeIndex2))));
                    }
                    return arrayList4;
                } finally {
                    cursor4.close();
                    roomSqlQuery4.release();
                }
            // This covers every caseId outside 0 to 3.
            default:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl5 = this.owner.database;
                RoomSQLiteQuery roomSqlQuery5 = this.query;
                Cursor cursor5 = DBUtil.query(cleanMasterDbClient_Impl5, roomSqlQuery5, false);
                try {
                    if (cursor5.moveToFirst()) {
                        // Column types alternate: 0 and 2 are read as int, and 1 and 3 as long,
                        // matching the FileManagerTotalSelectedModel constructor.
                        fileManagerTotalSelectedModel = new FileManagerTotalSelectedModel(cursor5.getInt(0), cursor5.getLong(1), cursor5.getInt(2), cursor5.getLong(3));
                    } else {
                        fileManagerTotalSelectedModel = null;
                    }
                    return fileManagerTotalSelectedModel;
                } finally {
                    cursor5.close();
                    roomSqlQuery5.release();
                }
        }
    }

    public FileManagerQueryCallable2(FileManagerDao fileManagerDao, RoomSQLiteQuery query, int caseId) {
        this.caseId = caseId;
        this.owner = fileManagerDao;
        this.query = query;
    }
}
