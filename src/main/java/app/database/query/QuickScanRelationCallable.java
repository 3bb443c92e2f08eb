/*
 * Loads quick-scan parent rows, each paired with its child list, inside one database transaction.
 * call() first walks the cursor to give each distinct parent id an empty list. It then rewinds,
 * has the DAO fill those lists, and walks the cursor again to build each parent model with its
 * list. The transaction is marked successful only after every row is built. The cursor is closed
 * and the query released before endTransaction runs in the outer finally, which rolls the
 * transaction back if anything threw.
 */
package app.database.query;

import android.database.Cursor;

import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

public final class QuickScanRelationCallable implements Callable<Object> {
    public final QuickScanDao dao;
    public final RoomSQLiteQuery query;

    public QuickScanRelationCallable(QuickScanDao quickScanDao, RoomSQLiteQuery roomSqlQuery) {
        dao = quickScanDao;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        QuickScanDao quickScanDao = dao;
        RoomDatabase transactionDatabase = quickScanDao.database;
        // The transaction keeps the parent query and the child fetch in fetchChildModels reading
        // one consistent state of the database.
        transactionDatabase.beginTransaction();
        try {
            RoomSQLiteQuery roomSqlQuery = query;
            // Passing true lets DBUtil copy a large windowed cursor into memory first, which suits
            // a cursor that is read twice with another query running in between.
            Cursor cursor = DBUtil.query(transactionDatabase, roomSqlQuery, true);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryID");
                int parentCategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentCategory");
                int totalFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalFileSize");
                int totalFileCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalFileCount");
                int isAllSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAllSelected");
                int isExpandedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isExpanded");
                int isPartiallySelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPartiallySelected");
                // One child list per parent id, filled by the dao before the rows are built
                LongSparseArray longSparseList = new LongSparseArray();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    // Duplicate parent ids share one key. For example, ids 4, 4, 7 leave two
                    // entries, 4 and 7, each with an empty list.
                    if (longSparseList.indexOfKey(id) < 0) {
                        longSparseList.put(id, new ArrayList<>());
                    }
                }
                // This rewinds to before the first row so the second loop starts at row 0; without
                // it the second loop would find no rows and return an empty list.
                cursor.moveToPosition(-1);
                // This must sit between the two passes, because the keys exist only after the
                // first pass and the second pass reads the lists this call was given.
                quickScanDao.fetchChildModels(longSparseList);
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Each row's list is looked up again by its id, so two rows with the same id
                    // get the same list instance.
                    arrayList.add(new QuickScanRelationModel.QuickScanParentWithChild(new QuickScanParentModel(
                            cursor.getLong(idIndex),
                            cursor.getLong(categoryIdIndex),
                            QuickScanDao.toScanCategory(cursor.getString(parentCategoryIndex)),
                            cursor.getLong(totalFileSizeIndex),
                            cursor.getLong(totalFileCountIndex),
                            cursor.getInt(isAllSelectedIndex) != 0,
                            cursor.getInt(isExpandedIndex) != 0,
                            cursor.getInt(isPartiallySelectedIndex) != 0),
                            (ArrayList) longSparseList.get(cursor.getLong(idIndex))));
                }
                // This is reached only if every row mapped without throwing; otherwise
                // endTransaction rolls back.
                transactionDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursor.close();
                roomSqlQuery.release();
            }
        } finally {
            transactionDatabase.endTransaction();
        }
    }
}
