package app.database.query;

import android.database.Cursor;

import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaQuickScanModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanSelectedModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.quickscan.CategoryType;
import cursors.CursorColumns;
import kotlin.comparisons.ComparisonsKt;
import storage.RoomSqlQuery;

/**
 * Runs one of four quick scan reads, picked by classId; single-row cases return null when there
 * are no rows.
 */
public final class QuickScanQueryCallable implements Callable<Object> {
    // Selects which query call() runs
    public final int classId;
    public final QuickScanDao dao;
    public final RoomSqlQuery query;

    public QuickScanQueryCallable(QuickScanDao quickScanDao, RoomSqlQuery roomSqlQuery, int classId) {
        this.classId = classId;
        dao = quickScanDao;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        QuickScanDao quickScanDao = dao;
        RoomSqlQuery repository = query;
        switch (classId) {
            case 0: {
                Cursor cursor = ComparisonsKt.t(quickScanDao.database, repository, false);
                try {
                    // Five long columns read by position, so the query's select order must match
                    // the model's field order.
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
                Cursor cursor = ComparisonsKt.t(quickScanDao.database, repository, false);
                try {
                    int idIndex = CursorColumns.columnIndex(cursor, "id");
                    int categoryTypeIndex = CursorColumns.columnIndex(cursor, "categoryType");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String text = cursor.getString(categoryTypeIndex);
                        CategoryType categoryType;
                        // Only the exact names NEEDED and UNNEEDED are accepted; anything else
                        // throws and fails the whole list, and null throws NullPointerException.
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
                Cursor cursor = ComparisonsKt.t(quickScanDao.database, repository, false);
                try {
                    // Reads an int count then a long total by position from the first row only.
                    return cursor.moveToFirst() ? new QuickScanSelectedModel(cursor.getInt(0), cursor.getLong(1)) : null;
                } finally {
                    cursor.close();
                    repository.release();
                }
            }
            // Any classId above 2 reads child rows, with columns looked up by name.
            default: {
                Cursor cursor = ComparisonsKt.t(quickScanDao.database, repository, false);
                try {
                    int filePathIndex = CursorColumns.columnIndex(cursor, "filePath");
                    int parentCategoryIndex = CursorColumns.columnIndex(cursor, "parentCategory");
                    int fileNameIndex = CursorColumns.columnIndex(cursor, "fileName");
                    int fileExtensionIndex = CursorColumns.columnIndex(cursor, "fileExtension");
                    int fileSizeIndex = CursorColumns.columnIndex(cursor, "fileSize");
                    int isFileDirectoryIndex = CursorColumns.columnIndex(cursor, "isFileDirectory");
                    int isAppDataIndex = CursorColumns.columnIndex(cursor, "isAppData");
                    int appNameIndex = CursorColumns.columnIndex(cursor, "appName");
                    int appPackageIndex = CursorColumns.columnIndex(cursor, "appPackage");
                    int appTotalSizeIndex = CursorColumns.columnIndex(cursor, "appTotalSize");
                    int appCacheSizeIndex = CursorColumns.columnIndex(cursor, "appCacheSize");
                    int appDataSizeIndex = CursorColumns.columnIndex(cursor, "appDataSize");
                    int isSelectedIndex = CursorColumns.columnIndex(cursor, "isSelected");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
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
