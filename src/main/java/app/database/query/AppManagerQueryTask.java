/*
 * Runs one read query against the DAO's database when `call` is invoked and turns the cursor into
 * a result whose shape depends on `queryIndex`. Indexes 0 and 2 build a list of full
 * `AppManagerModel` rows, and 1 builds one model or null. Index 3 builds a totals model or null,
 * and 4 through 8 return a single Long or Integer that falls back to zero. Index 9 and every other
 * value return the first column as a list of strings. The caller builds the `RoomSQLiteQuery`, and
 * it is released at the end of every case, so each task should be called at most once.
 */
package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel;
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerTotalSelectedModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * The return type is a raw Object whose real type is set by the index, so the caller must cast to
 * the list, model, Long or Integer that its index yields.
 */
public final class AppManagerQueryTask implements Callable {
    /**
     * Chooses the case in `call`. Any value other than 0 through 14, including negatives, falls to
     * the default branch, which reads string lists like 9 through 14.
     */
    public final int queryIndex;
    /**
     * Only the DAO's `__db` field is used, as the database the query runs on.
     */
    public final AppManagerDao dao;
    /**
     * After `call` finishes or throws this query has been released, so it cannot be run again
     * through the same task.
     */
    public final RoomSQLiteQuery query;

    /**
     * The index is the last argument, after the DAO and the query it picks a mapping for.
     */
    public AppManagerQueryTask(AppManagerDao dao, RoomSQLiteQuery query, int i) {
        this.queryIndex = i;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Each branch repeats the same steps: query with `maybeCopy` false, map rows inside try, then
     * clean up in finally. A change to one branch's cleanup therefore has to be mirrored in all
     * sixteen.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Each index runs one of the DAO's read queries; the query is released once the cursor is closed.
        switch (this.queryIndex) {
            // Index 0 maps every row into an `AppManagerModel`, reading 21 named columns.
            case 0: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                // With `maybeCopy` false the cursor is read directly instead of being copied into
                // memory first, so the database cursor stays open until the finally block.
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    // Columns are found by name once, before the row loop, so their order in the
                    // SELECT does not matter. All 21 must be present, though: a missing name
                    // throws before any row is read, and the finally still cleans up.
                    int cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
                    int cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    int cursorIndexOfCacheSize = CursorUtil.getColumnIndexOrThrow(cursor, "cacheSize");
                    int cursorIndexOfDataSize = CursorUtil.getColumnIndexOrThrow(cursor, "dataSize");
                    int cursorIndexOfAppSize = CursorUtil.getColumnIndexOrThrow(cursor, "appSize");
                    int cursorIndexOfDataUsage = CursorUtil.getColumnIndexOrThrow(cursor, "dataUsage");
                    int cursorIndexOfInstalledOn = CursorUtil.getColumnIndexOrThrow(cursor, "installedOn");
                    int cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOn");
                    int cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
                    int cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    int cursorIndexOfIsSystemApp = CursorUtil.getColumnIndexOrThrow(cursor, "isSystemApp");
                    int cursorIndexOfCanBeForceStopped = CursorUtil.getColumnIndexOrThrow(cursor, "canBeForceStopped");
                    int cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsed");
                    int cursorIndexOfTodayOpen = CursorUtil.getColumnIndexOrThrow(cursor, "todayOpen");
                    int cursorIndexOfLast7DayOpen = CursorUtil.getColumnIndexOrThrow(cursor, "last7DayOpen");
                    int cursorIndexOfWeeklyScreenTime = CursorUtil.getColumnIndexOrThrow(cursor, "weeklyScreenTime");
                    int cursorIndexOfDailyScreenTime = CursorUtil.getColumnIndexOrThrow(cursor, "dailyScreenTime");
                    int cursorIndexOfWeeklyScreenTimeMap = CursorUtil.getColumnIndexOrThrow(cursor, "weeklyScreenTimeMap");
                    int cursorIndexOfDailyScreenTimeMap = CursorUtil.getColumnIndexOrThrow(cursor, "dailyScreenTimeMap");
                    int cursorIndexOfDailyClassMap = CursorUtil.getColumnIndexOrThrow(cursor, "dailyClassMap");
                    // `getCount` only sizes the list. A query with no rows returns an empty list,
                    // never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so `moveToNext` both advances and
                    // stops the loop once the rows run out.
                    while (cursor.moveToNext()) {
                        // Text columns are passed to the model exactly as the cursor returns them.
                        String packageName = cursor.getString(cursorIndexOfPackageName);
                        String appName = cursor.getString(cursorIndexOfAppName);
                        // Booleans are stored as integers, and any nonzero value means true, so 1
                        // or 2 gives true and only 0 gives false.
                        boolean isSelected = cursor.getInt(cursorIndexOfIsSelected) != 0;
                        long cacheSize = cursor.getLong(cursorIndexOfCacheSize);
                        long dataSize = cursor.getLong(cursorIndexOfDataSize);
                        long appSize = cursor.getLong(cursorIndexOfAppSize);
                        long dataUsage = cursor.getLong(cursorIndexOfDataUsage);
                        long installedOn = cursor.getLong(cursorIndexOfInstalledOn);
                        long updatedOn = cursor.getLong(cursorIndexOfUpdatedOn);
                        String versionName = cursor.getString(cursorIndexOfVersionName);
                        String versionCode = cursor.getString(cursorIndexOfVersionCode);
                        boolean isSystemApp = cursor.getInt(cursorIndexOfIsSystemApp) != 0;
                        boolean canBeForceStopped = cursor.getInt(cursorIndexOfCanBeForceStopped) != 0;
                        long lastUsed = cursor.getLong(cursorIndexOfLastUsed);
                        // The two open counters are read as int, while the sizes, timestamps and
                        // screen times are read as long.
                        int todayOpen = cursor.getInt(cursorIndexOfTodayOpen);
                        int last7DayOpen = cursor.getInt(cursorIndexOfLast7DayOpen);
                        long weeklyScreenTime = cursor.getLong(cursorIndexOfWeeklyScreenTime);
                        long dailyScreenTime = cursor.getLong(cursorIndexOfDailyScreenTime);
                        // The three map columns are stored as text and decoded row by row through
                        // `ScreenTimeConverters`, each into a `HashMap`.
                        HashMap weeklyScreenTimeMap = ScreenTimeConverters.toWeeklyScreenTimeMap(cursor.getString(cursorIndexOfWeeklyScreenTimeMap));
                        HashMap dailyScreenTimeMap = ScreenTimeConverters.toDailyScreenTimeMap(cursor.getString(cursorIndexOfDailyScreenTimeMap));
                        HashMap dailyClassMap = ScreenTimeConverters.toDailyClassMap(cursor.getString(cursorIndexOfDailyClassMap));
                        // The 21 constructor arguments are positional and follow the column
                        // lookups in order. Reordering either side silently swaps fields of the
                        // same type, such as `cacheSize` and `dataSize`.
                        arrayList.add(new AppManagerModel(packageName, appName, isSelected, cacheSize, dataSize, appSize, dataUsage, installedOn, updatedOn, versionName, versionCode, isSystemApp, canBeForceStopped, lastUsed, todayOpen, last7DayOpen, weeklyScreenTime, dailyScreenTime, weeklyScreenTimeMap, dailyScreenTimeMap, dailyClassMap));
                    }
                    // The return sits inside try, so the finally block runs before the caller
                    // receives the list.
                    return arrayList;
                } finally {
                    // This runs whether mapping returned or threw, for example when a column
                    // lookup fails, so a failed read still frees the cursor.
                    cursor.close();
                    query.release();
                }
            }
            // Index 1 uses the same 21-column mapping as index 0 but builds at most one model.
            case 1: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    int cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
                    int cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    int cursorIndexOfCacheSize = CursorUtil.getColumnIndexOrThrow(cursor, "cacheSize");
                    int cursorIndexOfDataSize = CursorUtil.getColumnIndexOrThrow(cursor, "dataSize");
                    int cursorIndexOfAppSize = CursorUtil.getColumnIndexOrThrow(cursor, "appSize");
                    int cursorIndexOfDataUsage = CursorUtil.getColumnIndexOrThrow(cursor, "dataUsage");
                    int cursorIndexOfInstalledOn = CursorUtil.getColumnIndexOrThrow(cursor, "installedOn");
                    int cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOn");
                    int cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
                    int cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    int cursorIndexOfIsSystemApp = CursorUtil.getColumnIndexOrThrow(cursor, "isSystemApp");
                    int cursorIndexOfCanBeForceStopped = CursorUtil.getColumnIndexOrThrow(cursor, "canBeForceStopped");
                    int cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsed");
                    int cursorIndexOfTodayOpen = CursorUtil.getColumnIndexOrThrow(cursor, "todayOpen");
                    int cursorIndexOfLast7DayOpen = CursorUtil.getColumnIndexOrThrow(cursor, "last7DayOpen");
                    int cursorIndexOfWeeklyScreenTime = CursorUtil.getColumnIndexOrThrow(cursor, "weeklyScreenTime");
                    int cursorIndexOfDailyScreenTime = CursorUtil.getColumnIndexOrThrow(cursor, "dailyScreenTime");
                    int cursorIndexOfWeeklyScreenTimeMap = CursorUtil.getColumnIndexOrThrow(cursor, "weeklyScreenTimeMap");
                    int cursorIndexOfDailyScreenTimeMap = CursorUtil.getColumnIndexOrThrow(cursor, "dailyScreenTimeMap");
                    int cursorIndexOfDailyClassMap = CursorUtil.getColumnIndexOrThrow(cursor, "dailyClassMap");
                    // This stays null when the cursor has no rows, so the caller gets null rather
                    // than an exception for a missing match.
                    AppManagerModel appManagerModel = null;
                    // Only the first row is read. Any further rows are ignored without error.
                    if (cursor.moveToFirst()) {
                        String packageName = cursor.getString(cursorIndexOfPackageName);
                        String appName = cursor.getString(cursorIndexOfAppName);
                        boolean isSelected = cursor.getInt(cursorIndexOfIsSelected) != 0;
                        long cacheSize = cursor.getLong(cursorIndexOfCacheSize);
                        long dataSize = cursor.getLong(cursorIndexOfDataSize);
                        long appSize = cursor.getLong(cursorIndexOfAppSize);
                        long dataUsage = cursor.getLong(cursorIndexOfDataUsage);
                        long installedOn = cursor.getLong(cursorIndexOfInstalledOn);
                        long updatedOn = cursor.getLong(cursorIndexOfUpdatedOn);
                        String versionName = cursor.getString(cursorIndexOfVersionName);
                        String versionCode = cursor.getString(cursorIndexOfVersionCode);
                        boolean isSystemApp = cursor.getInt(cursorIndexOfIsSystemApp) != 0;
                        boolean canBeForceStopped = cursor.getInt(cursorIndexOfCanBeForceStopped) != 0;
                        long lastUsed = cursor.getLong(cursorIndexOfLastUsed);
                        int todayOpen = cursor.getInt(cursorIndexOfTodayOpen);
                        int last7DayOpen = cursor.getInt(cursorIndexOfLast7DayOpen);
                        long weeklyScreenTime = cursor.getLong(cursorIndexOfWeeklyScreenTime);
                        long dailyScreenTime = cursor.getLong(cursorIndexOfDailyScreenTime);
                        HashMap weeklyScreenTimeMap = ScreenTimeConverters.toWeeklyScreenTimeMap(cursor.getString(cursorIndexOfWeeklyScreenTimeMap));
                        HashMap dailyScreenTimeMap = ScreenTimeConverters.toDailyScreenTimeMap(cursor.getString(cursorIndexOfDailyScreenTimeMap));
                        HashMap dailyClassMap = ScreenTimeConverters.toDailyClassMap(cursor.getString(cursorIndexOfDailyClassMap));
                        appManagerModel = new AppManagerModel(packageName, appName, isSelected, cacheSize, dataSize, appSize, dataUsage, installedOn, updatedOn, versionName, versionCode, isSystemApp, canBeForceStopped, lastUsed, todayOpen, last7DayOpen, weeklyScreenTime, dailyScreenTime, weeklyScreenTimeMap, dailyScreenTimeMap, dailyClassMap);
                    }
                    // The result is either the first row's model or null.
                    return appManagerModel;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 2 has the same mapping and result type as index 0. Which rows it yields
            // depends only on the query the caller built.
            case 2: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    int cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
                    int cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    int cursorIndexOfCacheSize = CursorUtil.getColumnIndexOrThrow(cursor, "cacheSize");
                    int cursorIndexOfDataSize = CursorUtil.getColumnIndexOrThrow(cursor, "dataSize");
                    int cursorIndexOfAppSize = CursorUtil.getColumnIndexOrThrow(cursor, "appSize");
                    int cursorIndexOfDataUsage = CursorUtil.getColumnIndexOrThrow(cursor, "dataUsage");
                    int cursorIndexOfInstalledOn = CursorUtil.getColumnIndexOrThrow(cursor, "installedOn");
                    int cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedOn");
                    int cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
                    int cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    int cursorIndexOfIsSystemApp = CursorUtil.getColumnIndexOrThrow(cursor, "isSystemApp");
                    int cursorIndexOfCanBeForceStopped = CursorUtil.getColumnIndexOrThrow(cursor, "canBeForceStopped");
                    int cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsed");
                    int cursorIndexOfTodayOpen = CursorUtil.getColumnIndexOrThrow(cursor, "todayOpen");
                    int cursorIndexOfLast7DayOpen = CursorUtil.getColumnIndexOrThrow(cursor, "last7DayOpen");
                    int cursorIndexOfWeeklyScreenTime = CursorUtil.getColumnIndexOrThrow(cursor, "weeklyScreenTime");
                    int cursorIndexOfDailyScreenTime = CursorUtil.getColumnIndexOrThrow(cursor, "dailyScreenTime");
                    int cursorIndexOfWeeklyScreenTimeMap = CursorUtil.getColumnIndexOrThrow(cursor, "weeklyScreenTimeMap");
                    int cursorIndexOfDailyScreenTimeMap = CursorUtil.getColumnIndexOrThrow(cursor, "dailyScreenTimeMap");
                    int cursorIndexOfDailyClassMap = CursorUtil.getColumnIndexOrThrow(cursor, "dailyClassMap");
                    // As in index 0, an empty result gives an empty list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String packageName = cursor.getString(cursorIndexOfPackageName);
                        String appName = cursor.getString(cursorIndexOfAppName);
                        boolean isSelected = cursor.getInt(cursorIndexOfIsSelected) != 0;
                        long cacheSize = cursor.getLong(cursorIndexOfCacheSize);
                        long dataSize = cursor.getLong(cursorIndexOfDataSize);
                        long appSize = cursor.getLong(cursorIndexOfAppSize);
                        long dataUsage = cursor.getLong(cursorIndexOfDataUsage);
                        long installedOn = cursor.getLong(cursorIndexOfInstalledOn);
                        long updatedOn = cursor.getLong(cursorIndexOfUpdatedOn);
                        String versionName = cursor.getString(cursorIndexOfVersionName);
                        String versionCode = cursor.getString(cursorIndexOfVersionCode);
                        boolean isSystemApp = cursor.getInt(cursorIndexOfIsSystemApp) != 0;
                        boolean canBeForceStopped = cursor.getInt(cursorIndexOfCanBeForceStopped) != 0;
                        long lastUsed = cursor.getLong(cursorIndexOfLastUsed);
                        int todayOpen = cursor.getInt(cursorIndexOfTodayOpen);
                        int last7DayOpen = cursor.getInt(cursorIndexOfLast7DayOpen);
                        long weeklyScreenTime = cursor.getLong(cursorIndexOfWeeklyScreenTime);
                        long dailyScreenTime = cursor.getLong(cursorIndexOfDailyScreenTime);
                        HashMap weeklyScreenTimeMap = ScreenTimeConverters.toWeeklyScreenTimeMap(cursor.getString(cursorIndexOfWeeklyScreenTimeMap));
                        HashMap dailyScreenTimeMap = ScreenTimeConverters.toDailyScreenTimeMap(cursor.getString(cursorIndexOfDailyScreenTimeMap));
                        HashMap dailyClassMap = ScreenTimeConverters.toDailyClassMap(cursor.getString(cursorIndexOfDailyClassMap));
                        arrayList.add(new AppManagerModel(packageName, appName, isSelected, cacheSize, dataSize, appSize, dataUsage, installedOn, updatedOn, versionName, versionCode, isSystemApp, canBeForceStopped, lastUsed, todayOpen, last7DayOpen, weeklyScreenTime, dailyScreenTime, weeklyScreenTimeMap, dailyScreenTimeMap, dailyClassMap));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 3 reads four unnamed columns by position: int, long, int, long, in that order.
            case 3: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    // Because columns are taken by position, the SELECT must list its four values
                    // in the order the constructor expects. With no row the result is null.
                    AppManagerTotalSelectedModel totalSelectedModel = cursor.moveToFirst() ? new AppManagerTotalSelectedModel(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getLong(3)) : null;
                    return totalSelectedModel;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 4 returns the first column of the first row as a Long.
            case 4: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    // An empty cursor gives 0L, so the caller cannot tell "no row" from a stored
                    // zero.
                    Long valueOf = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 5 has the same single-value pattern as 4, but reads an int and returns an
            // Integer.
            case 5: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    // With no row the result is `Integer.valueOf(0)`, not null.
                    Integer valueOf = cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 6 is identical in shape to 5. Only the caller's query differs.
            case 6: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    Integer valueOf = cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 7 returns a Long, with the same 0L fallback as index 4.
            case 7: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    Long valueOf = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 8 has the same Long-or-0L mapping as 4 and 7.
            case 8: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    Long valueOf = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 9 collects column 0 of every row as a string list.
            case 9: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    // No rows give an empty list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Only column 0 is read. Any other selected columns are ignored.
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 10 uses the same string-list mapping as 9.
            case 10: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 11 uses the same string-list mapping as 9.
            case 11: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 12 uses the same string-list mapping as 9.
            case 12: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 13 uses the same string-list mapping as 9.
            case 13: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Index 14 uses the same string-list mapping as 9.
            case 14: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // This branch is reached by 15 and above and by negative indexes, and it also maps
            // column 0 into a string list.
            default: {
                CleanMasterDbClient_Impl db = dao.__db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
