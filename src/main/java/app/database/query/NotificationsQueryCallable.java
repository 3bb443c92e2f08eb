/*
 * Reads notification rows through Room for a DataSourceProvider. With classId 0, every row of the
 * query is mapped into a NotificationsModel list; any other value reads a single flag as a
 * Boolean. Each branch casts the provider's database to CleanMasterDbClient_Impl and queries it
 * without copying the cursor. In finally it closes the cursor and releases the query, so the
 * prepared query is given back whether mapping succeeds or throws.
 */
package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class NotificationsQueryCallable implements Callable<Object> {
    // Selects which query call() runs
    public final int classId;
    /**
     * Its database field is cast to CleanMasterDbClient_Impl in both branches, and a database of
     * another type throws ClassCastException.
     */
    public final DataSourceProvider dao;
    public final RoomSQLiteQuery query;

    public NotificationsQueryCallable(DataSourceProvider dataSourceProvider, RoomSQLiteQuery roomSqlQuery, int classId) {
        this.classId = classId;
        dao = dataSourceProvider;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        switch (classId) {
            case 0:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl = (CleanMasterDbClient_Impl) dao.database;
                RoomSQLiteQuery roomSqlQuery = this.query;
                Cursor cursor = DBUtil.query(cleanMasterDbClient_Impl, roomSqlQuery, false);
                try {
                    // The six columns are found by name, so a query missing any of them throws
                    // IllegalArgumentException before the list is built.
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationTitle");
                    int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationBody");
                    int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
                    int appPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appPackage");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Five text columns and a long timestamp go into the model in the
                        // constructor's order; a NULL text column comes through as null.
                        arrayList.add(new NotificationsModel(cursor.getString(keyIndex), cursor.getString(titleIndex), cursor.getString(bodyIndex), cursor.getString(appNameIndex), cursor.getString(appPackageIndex), cursor.getLong(timestampIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            default:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl2 = (CleanMasterDbClient_Impl) dao.database;
                RoomSQLiteQuery roomSqlQuery2 = this.query;
                Cursor cursor2 = DBUtil.query(cleanMasterDbClient_Impl2, roomSqlQuery2, false);
                try {
                    // Only column 0 of the first row is read, and nonzero means true: 0 gives
                    // FALSE and 5 gives TRUE. An empty result also gives FALSE, so this branch
                    // never returns null.
                    return cursor2.moveToFirst() ? Boolean.valueOf(cursor2.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    cursor2.close();
                    roomSqlQuery2.release();
                }
        }
    }
}
