package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel;
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerTotalSelectedModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import converter.DbConverters;
import kotlin.comparisons.ComparisonsKt;

/**
 * Runs one read query picked by queryIndex and maps the cursor rows to the result type that query
 * expects. The index must match the query's column layout.
 */
public final class AppManagerQueryTask implements Callable {
    public final int queryIndex;
    public final AppManagerDao dao;
    public final H0.x_2 query;

    /**
     * The query object is handed in and released inside call(), so each instance should be called
     * only once.
     */
    public AppManagerQueryTask(AppManagerDao dao, H0.x_2 query, int i) {
        this.queryIndex = i;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Each index runs one of the DAO's read queries; the query is released once the cursor is closed.
        switch (this.queryIndex) {
            // Full-row list read. Column positions are looked up once by name, so the SELECT may
            // list columns in any order as long as all of these names are present.
            case 0: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    int cursorIndexOfPackageName = Q0.h_2.g(cursor, "packageName");
                    int cursorIndexOfAppName = Q0.h_2.g(cursor, "appName");
                    int cursorIndexOfIsSelected = Q0.h_2.g(cursor, "isSelected");
                    int cursorIndexOfCacheSize = Q0.h_2.g(cursor, "cacheSize");
                    int cursorIndexOfDataSize = Q0.h_2.g(cursor, "dataSize");
                    int cursorIndexOfAppSize = Q0.h_2.g(cursor, "appSize");
                    int cursorIndexOfDataUsage = Q0.h_2.g(cursor, "dataUsage");
                    int cursorIndexOfInstalledOn = Q0.h_2.g(cursor, "installedOn");
                    int cursorIndexOfUpdatedOn = Q0.h_2.g(cursor, "updatedOn");
                    int cursorIndexOfVersionName = Q0.h_2.g(cursor, "versionName");
                    int cursorIndexOfVersionCode = Q0.h_2.g(cursor, "versionCode");
                    int cursorIndexOfIsSystemApp = Q0.h_2.g(cursor, "isSystemApp");
                    int cursorIndexOfCanBeForceStopped = Q0.h_2.g(cursor, "canBeForceStopped");
                    int cursorIndexOfLastUsed = Q0.h_2.g(cursor, "lastUsed");
                    int cursorIndexOfTodayOpen = Q0.h_2.g(cursor, "todayOpen");
                    int cursorIndexOfLast7DayOpen = Q0.h_2.g(cursor, "last7DayOpen");
                    int cursorIndexOfWeeklyScreenTime = Q0.h_2.g(cursor, "weeklyScreenTime");
                    int cursorIndexOfDailyScreenTime = Q0.h_2.g(cursor, "dailyScreenTime");
                    int cursorIndexOfWeeklyScreenTimeMap = Q0.h_2.g(cursor, "weeklyScreenTimeMap");
                    int cursorIndexOfDailyScreenTimeMap = Q0.h_2.g(cursor, "dailyScreenTimeMap");
                    int cursorIndexOfDailyClassMap = Q0.h_2.g(cursor, "dailyClassMap");
                    // The list is sized from the row count, so an empty result gives an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String packageName = cursor.getString(cursorIndexOfPackageName);
                        String appName = cursor.getString(cursorIndexOfAppName);
                        // Flags are stored as integers, and any non-zero value reads as true.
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
                        // The three map columns are stored as text and rebuilt by the converters,
                        // row by row.
                        HashMap weeklyScreenTimeMap = DbConverters.toWeeklyScreenTimeMap(cursor.getString(cursorIndexOfWeeklyScreenTimeMap));
                        HashMap dailyScreenTimeMap = DbConverters.toDailyScreenTimeMap(cursor.getString(cursorIndexOfDailyScreenTimeMap));
                        HashMap dailyClassMap = DbConverters.toDailyClassMap(cursor.getString(cursorIndexOfDailyClassMap));
                        arrayList.add(new AppManagerModel(packageName, appName, isSelected, cacheSize, dataSize, appSize, dataUsage, installedOn, updatedOn, versionName, versionCode, isSystemApp, canBeForceStopped, lastUsed, todayOpen, last7DayOpen, weeklyScreenTime, dailyScreenTime, weeklyScreenTimeMap, dailyScreenTimeMap, dailyClassMap));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed and the query released on every path, including an
                    // exception during mapping.
                    cursor.close();
                    query.g();
                }
            }
            // Single-row read. Only the first row is used, and an empty result returns null.
            case 1: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    int cursorIndexOfPackageName = Q0.h_2.g(cursor, "packageName");
                    int cursorIndexOfAppName = Q0.h_2.g(cursor, "appName");
                    int cursorIndexOfIsSelected = Q0.h_2.g(cursor, "isSelected");
                    int cursorIndexOfCacheSize = Q0.h_2.g(cursor, "cacheSize");
                    int cursorIndexOfDataSize = Q0.h_2.g(cursor, "dataSize");
                    int cursorIndexOfAppSize = Q0.h_2.g(cursor, "appSize");
                    int cursorIndexOfDataUsage = Q0.h_2.g(cursor, "dataUsage");
                    int cursorIndexOfInstalledOn = Q0.h_2.g(cursor, "installedOn");
                    int cursorIndexOfUpdatedOn = Q0.h_2.g(cursor, "updatedOn");
                    int cursorIndexOfVersionName = Q0.h_2.g(cursor, "versionName");
                    int cursorIndexOfVersionCode = Q0.h_2.g(cursor, "versionCode");
                    int cursorIndexOfIsSystemApp = Q0.h_2.g(cursor, "isSystemApp");
                    int cursorIndexOfCanBeForceStopped = Q0.h_2.g(cursor, "canBeForceStopped");
                    int cursorIndexOfLastUsed = Q0.h_2.g(cursor, "lastUsed");
                    int cursorIndexOfTodayOpen = Q0.h_2.g(cursor, "todayOpen");
                    int cursorIndexOfLast7DayOpen = Q0.h_2.g(cursor, "last7DayOpen");
                    int cursorIndexOfWeeklyScreenTime = Q0.h_2.g(cursor, "weeklyScreenTime");
                    int cursorIndexOfDailyScreenTime = Q0.h_2.g(cursor, "dailyScreenTime");
                    int cursorIndexOfWeeklyScreenTimeMap = Q0.h_2.g(cursor, "weeklyScreenTimeMap");
                    int cursorIndexOfDailyScreenTimeMap = Q0.h_2.g(cursor, "dailyScreenTimeMap");
                    int cursorIndexOfDailyClassMap = Q0.h_2.g(cursor, "dailyClassMap");
                    AppManagerModel appManagerModel = null;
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
                        HashMap weeklyScreenTimeMap = DbConverters.toWeeklyScreenTimeMap(cursor.getString(cursorIndexOfWeeklyScreenTimeMap));
                        HashMap dailyScreenTimeMap = DbConverters.toDailyScreenTimeMap(cursor.getString(cursorIndexOfDailyScreenTimeMap));
                        HashMap dailyClassMap = DbConverters.toDailyClassMap(cursor.getString(cursorIndexOfDailyClassMap));
                        appManagerModel = new AppManagerModel(packageName, appName, isSelected, cacheSize, dataSize, appSize, dataUsage, installedOn, updatedOn, versionName, versionCode, isSystemApp, canBeForceStopped, lastUsed, todayOpen, last7DayOpen, weeklyScreenTime, dailyScreenTime, weeklyScreenTimeMap, dailyScreenTimeMap, dailyClassMap);
                    }
                    return appManagerModel;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Same full-row mapping as index 0, run on this task's own query.
            case 2: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    int cursorIndexOfPackageName = Q0.h_2.g(cursor, "packageName");
                    int cursorIndexOfAppName = Q0.h_2.g(cursor, "appName");
                    int cursorIndexOfIsSelected = Q0.h_2.g(cursor, "isSelected");
                    int cursorIndexOfCacheSize = Q0.h_2.g(cursor, "cacheSize");
                    int cursorIndexOfDataSize = Q0.h_2.g(cursor, "dataSize");
                    int cursorIndexOfAppSize = Q0.h_2.g(cursor, "appSize");
                    int cursorIndexOfDataUsage = Q0.h_2.g(cursor, "dataUsage");
                    int cursorIndexOfInstalledOn = Q0.h_2.g(cursor, "installedOn");
                    int cursorIndexOfUpdatedOn = Q0.h_2.g(cursor, "updatedOn");
                    int cursorIndexOfVersionName = Q0.h_2.g(cursor, "versionName");
                    int cursorIndexOfVersionCode = Q0.h_2.g(cursor, "versionCode");
                    int cursorIndexOfIsSystemApp = Q0.h_2.g(cursor, "isSystemApp");
                    int cursorIndexOfCanBeForceStopped = Q0.h_2.g(cursor, "canBeForceStopped");
                    int cursorIndexOfLastUsed = Q0.h_2.g(cursor, "lastUsed");
                    int cursorIndexOfTodayOpen = Q0.h_2.g(cursor, "todayOpen");
                    int cursorIndexOfLast7DayOpen = Q0.h_2.g(cursor, "last7DayOpen");
                    int cursorIndexOfWeeklyScreenTime = Q0.h_2.g(cursor, "weeklyScreenTime");
                    int cursorIndexOfDailyScreenTime = Q0.h_2.g(cursor, "dailyScreenTime");
                    int cursorIndexOfWeeklyScreenTimeMap = Q0.h_2.g(cursor, "weeklyScreenTimeMap");
                    int cursorIndexOfDailyScreenTimeMap = Q0.h_2.g(cursor, "dailyScreenTimeMap");
                    int cursorIndexOfDailyClassMap = Q0.h_2.g(cursor, "dailyClassMap");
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
                        HashMap weeklyScreenTimeMap = DbConverters.toWeeklyScreenTimeMap(cursor.getString(cursorIndexOfWeeklyScreenTimeMap));
                        HashMap dailyScreenTimeMap = DbConverters.toDailyScreenTimeMap(cursor.getString(cursorIndexOfDailyScreenTimeMap));
                        HashMap dailyClassMap = DbConverters.toDailyClassMap(cursor.getString(cursorIndexOfDailyClassMap));
                        arrayList.add(new AppManagerModel(packageName, appName, isSelected, cacheSize, dataSize, appSize, dataUsage, installedOn, updatedOn, versionName, versionCode, isSystemApp, canBeForceStopped, lastUsed, todayOpen, last7DayOpen, weeklyScreenTime, dailyScreenTime, weeklyScreenTimeMap, dailyScreenTimeMap, dailyClassMap));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Aggregate row read by position: columns 0 to 3 must be int, long, int, long in that
            // order. It returns null when there is no row.
            case 3: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    // This uses positional reads with no name lookup, so reordering the SELECT
                    // columns changes which value lands in which field.
                    AppManagerTotalSelectedModel totalSelectedModel = cursor.moveToFirst() ? new AppManagerTotalSelectedModel(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getLong(3)) : null;
                    return totalSelectedModel;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Scalar long read. An empty result gives 0L rather than null, so callers cannot tell
            // "no row" from a real zero.
            case 4: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    Long valueOf = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Scalar int read, with 0 on an empty result.
            case 5: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    Integer valueOf = cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Scalar int read, with 0 on an empty result.
            case 6: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    Integer valueOf = cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Scalar long read, with 0L on an empty result.
            case 7: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    Long valueOf = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Scalar long read, with 0L on an empty result.
            case 8: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    Long valueOf = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                    return valueOf;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Indexes 9 to 14 and the default all collect column 0 of each row as strings, in
            // cursor order. Duplicates are kept as they appear.
            case 9: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            case 10: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            case 11: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            case 12: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            case 13: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            case 14: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
            // Any index above 14 falls here as a string-list read, so an unknown index still runs
            // rather than failing.
            default: {
                CleanMasterDbClient_Impl db = dao.__db;
                H0.x_2 query = this.query;
                Cursor cursor = ComparisonsKt.t(db, query, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
        }
    }
}
