package app.database.query;

import android.database.Cursor;

import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel;
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import collection.LongSparseList;
import cursors.CursorColumns;
import kotlin.comparisons.ComparisonsKt;
import storage.RoomSqlQuery;
import storage.TransactionDatabase;

/**
 * Loads parent rows with their child lists in one transaction, so parents and children come from
 * the same database state.
 */
public final class QuickScanRelationCallable implements Callable<Object> {
    public final QuickScanDao dao;
    public final RoomSqlQuery query;

    public QuickScanRelationCallable(QuickScanDao quickScanDao, RoomSqlQuery roomSqlQuery) {
        dao = quickScanDao;
        query = roomSqlQuery;
    }

    @Override
    public final Object call() {
        QuickScanDao quickScanDao = dao;
        TransactionDatabase transactionDatabase = quickScanDao.database;
        transactionDatabase.beginTransaction();
        try {
            RoomSqlQuery roomSqlQuery = query;
            // True here, unlike the plain reads; the cursor is walked twice below.
            Cursor cursor = ComparisonsKt.t(transactionDatabase, roomSqlQuery, true);
            try {
                int idIndex = CursorColumns.columnIndex(cursor, "id");
                int categoryIdIndex = CursorColumns.columnIndex(cursor, "categoryID");
                int parentCategoryIndex = CursorColumns.columnIndex(cursor, "parentCategory");
                int totalFileSizeIndex = CursorColumns.columnIndex(cursor, "totalFileSize");
                int totalFileCountIndex = CursorColumns.columnIndex(cursor, "totalFileCount");
                int isAllSelectedIndex = CursorColumns.columnIndex(cursor, "isAllSelected");
                int isExpandedIndex = CursorColumns.columnIndex(cursor, "isExpanded");
                int isPartiallySelectedIndex = CursorColumns.columnIndex(cursor, "isPartiallySelected");
                // One child list per parent id, filled by the dao before the rows are built
                LongSparseList longSparseList = new LongSparseList();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    // Duplicate parent ids get one shared list, so each child list is made only
                    // once.
                    if (longSparseList.indexOfKey(id) < 0) {
                        longSparseList.put(new ArrayList<>(), id);
                    }
                }
                // Rewinds to before the first row so the second loop starts at row 0.
                cursor.moveToPosition(-1);
                // Must run after every key is in place and before models are built, or parents get
                // missing child lists.
                quickScanDao.fetchChildModels(longSparseList);
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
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
                // Marked successful only after every row is built; any read failure rolls the
                // transaction back.
                transactionDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                // Cursor and query are released before the transaction ends, since this finally
                // runs inside the outer try.
                cursor.close();
                roomSqlQuery.release();
            }
        } finally {
            transactionDatabase.endTransaction();
        }
    }
}
