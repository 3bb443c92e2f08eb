/*
 * Runs one of four quick-scan Room queries on the QuickScanDao's database and converts the cursor
 * into models. The possible results are a five-number ZalmeNiaQuickScanModel, a list of
 * QuickScanCategoryModel, a QuickScanSelectedModel, or a list of QuickScanChildModel. classId
 * picks the branch. Every branch queries without copying the cursor, maps the rows, then closes
 * the cursor and releases the query in finally. Text columns naming enum constants are converted
 * inline for CategoryType and through QuickScanDao.toScanCategory for parent categories. An
 * unknown name therefore throws, and the caller gets no partial list.
 */
package app.database.query;

import android.database.Cursor;

import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaQuickScanModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanSelectedModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.quickscan.CategoryType;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class QuickScanQueryCallable implements Callable<Object> {
    // Selects which query call() runs
    public final int classId;
    public final QuickScanDao dao;
    public final RoomSQLiteQuery query;

    public QuickScanQueryCallable(QuickScanDao quickScanDao, RoomSQLiteQuery roomSqlQuery, int classId) {
        this.classId = classId;
        dao = quickScanDao;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        QuickScanDao quickScanDao = dao;
        // Despite its local name, this is the prepared query that each branch releases in its
        // finally block.
        RoomSQLiteQuery repository = query;
        switch (classId) {
            case 0: {
                Cursor cursor = DBUtil.query(quickScanDao.database, repository, false);
                try {
                    // Five long columns are read by position 0 to 4 from the first row only; an
                    // empty result gives null.
                    return cursor.moveToFirst()
                            ? new ZalmeNiaQuickScanModel(
                            cursor.getLong(0),
                            cursor.getLong(1),
                            cursor.getLong(2),
                            cursor.getLong(3),
                            cursor.getLong(4))
                            : null;
                } finally {
                    cursor.close();
                    repository.release();
                }
            }
            case 1: {
                Cursor cursor = DBUtil.query(quickScanDao.database, repository, false);
                try {
                    // Only the id and categoryType columns are read, found by name; a missing one
                    // throws before any row is mapped.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryType");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String text = cursor.getString(categoryTypeIndex);
                        CategoryType categoryType;
                        // Matching is exact: "needed" or any other text throws
                        // IllegalArgumentException. A NULL categoryType makes the switch throw
                        // NullPointerException. Either way the whole list is lost.
                        switch (text) {
                            case "NEEDED":
                                categoryType = CategoryType.NEEDED;
                                break;
                            case "UNNEEDED":
                                categoryType = CategoryType.UNNEEDED;
                                break;
                            default:
                                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(text));
                        }
                        arrayList.add(new QuickScanCategoryModel(id, categoryType));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    repository.release();
                }
            }
            case 2: {
                Cursor cursor = DBUtil.query(quickScanDao.database, repository, false);
                try {
                    // Column 0 is read as an int and column 1 as a long from the first row; an
                    // empty result gives null.
                    return cursor.moveToFirst() ? new QuickScanSelectedModel(cursor.getInt(0), cursor.getLong(1)) : null;
                } finally {
                    cursor.close();
                    repository.release();
                }
            }
            default: {
                Cursor cursor = DBUtil.query(quickScanDao.database, repository, false);
                try {
                    // Thirteen columns are located by name, so their SELECT order is free, but
                    // each one must be present.
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int parentCategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentCategory");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int fileExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileExtension");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int isFileDirectoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFileDirectory");
                    int isAppDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAppData");
                    int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
                    int appPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appPackage");
                    int appTotalSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appTotalSize");
                    int appCacheSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appCacheSize");
                    int appDataSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appDataSize");
                    int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The directory, app-data and selected flags are stored as integers, with
                        // nonzero meaning true. The parent category text goes through the DAO's
                        // static converter, which decides what an unknown value does.
                        arrayList2.add(new QuickScanChildModel(
                                cursor.getString(filePathIndex),
                                QuickScanDao.toScanCategory(cursor.getString(parentCategoryIndex)),
                                cursor.getString(fileNameIndex),
                                cursor.getString(fileExtensionIndex),
                                cursor.getLong(fileSizeIndex),
                                cursor.getInt(isFileDirectoryIndex) != 0,
                                cursor.getInt(isAppDataIndex) != 0,
                                cursor.getString(appNameIndex),
                                cursor.getString(appPackageIndex),
                                cursor.getLong(appTotalSizeIndex),
                                cursor.getLong(appCacheSizeIndex),
                                cursor.getLong(appDataSizeIndex),
                                cursor.getInt(isSelectedIndex) != 0));
                    }
                    return arrayList2;
                } finally {
                    cursor.close();
                    repository.release();
                }
            }
        }
    }
}
