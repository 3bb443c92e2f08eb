package app.database.query;

import android.database.Cursor;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import cursors.CursorColumns;
import kotlin.comparisons.ComparisonsKt;
import storage.RoomSqlQuery;

/**
 * Runs one of two read queries on the client database, picked by classId, and returns its result
 * as an untyped Object.
 */
public final class NotificationsQueryCallable implements Callable<Object> {
    // Selects which query call() runs
    public final int classId;
    public final DataSourceProvider dao;
    public final RoomSqlQuery query;

    public NotificationsQueryCallable(DataSourceProvider dataSourceProvider, RoomSqlQuery roomSqlQuery, int classId) {
        this.classId = classId;
        dao = dataSourceProvider;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        // Any classId other than 0 runs the boolean query, so an unknown id never throws here.
        switch (classId) {
            case 0:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl = (CleanMasterDbClient_Impl) dao.database;
                RoomSqlQuery roomSqlQuery = this.query;
                // The false flag is passed the same way in every plain read in these files; only
                // the relation query passes true.
                Cursor cursor = ComparisonsKt.t(cleanMasterDbClient_Impl, roomSqlQuery, false);
                try {
                    int keyIndex = CursorColumns.columnIndex(cursor, "key");
                    int titleIndex = CursorColumns.columnIndex(cursor, "notificationTitle");
                    int bodyIndex = CursorColumns.columnIndex(cursor, "notificationBody");
                    int appNameIndex = CursorColumns.columnIndex(cursor, "appName");
                    int appPackageIndex = CursorColumns.columnIndex(cursor, "appPackage");
                    int timestampIndex = CursorColumns.columnIndex(cursor, "timestamp");
                    // Sized from the row count so the list never grows while filling; an empty
                    // result gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new NotificationsModel(cursor.getString(keyIndex), cursor.getString(titleIndex), cursor.getString(bodyIndex), cursor.getString(appNameIndex), cursor.getString(appPackageIndex), cursor.getLong(timestampIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    roomSqlQuery.release();
                }
            default:
                CleanMasterDbClient_Impl cleanMasterDbClient_Impl2 = (CleanMasterDbClient_Impl) dao.database;
                RoomSqlQuery roomSqlQuery2 = this.query;
                Cursor cursor2 = ComparisonsKt.t(cleanMasterDbClient_Impl2, roomSqlQuery2, false);
                try {
                    // Reads only the first column of the first row; a result with no rows counts
                    // as false, and any non-zero int counts as true.
                    return cursor2.moveToFirst() ? Boolean.valueOf(cursor2.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    cursor2.close();
                    roomSqlQuery2.release();
                }
        }
    }
}
