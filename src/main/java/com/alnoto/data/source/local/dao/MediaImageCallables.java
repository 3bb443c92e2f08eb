/*
 * Builds the Callables and the transaction body that the DAO hands to Room, each working on the
 * DAO's database and its insertion adapter. Every write runs between beginTransaction and
 * endTransaction and marks success only after the statement finished, so a throw rolls the change
 * back. Reads map cursor rows to MediaFileModel and free the cursor and query when done. Shared
 * statements are acquired for each run and released once the write ends.
 */
package com.alnoto.data.source.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnoto.domain.model.dbmodel.MediaFileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** The callables {@link CleanMasterDatabaseDao_Impl} runs on the database. */
final class MediaImageCallables {
  private MediaImageCallables() {
  }

  /** Runs one shared statement in a transaction; the binder fills its arguments. */
  static Callable<Unit> statement(CleanMasterDatabaseDao_Impl dao, SharedSqlStatement shared, java.util.function.Consumer<SupportSQLiteStatement> binder) {
    return () -> {
      // Binding happens before the try, so the outer finally covers only the transaction. release
      // lets the shared statement be reused whether the update succeeds or throws.
      final SupportSQLiteStatement stmt = shared.acquire();
      binder.accept(stmt);
      try {
        dao.__db.beginTransaction();
        try {
          stmt.executeUpdateDelete();
          // Reached only if the update did not throw; endTransaction then commits, and otherwise
          // it rolls back.
          dao.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          dao.__db.endTransaction();
        }
      } finally {
        shared.release(stmt);
      }
    };
  }

  static Callable<Unit> insert(CleanMasterDatabaseDao_Impl dao, List<MediaFileModel> images) {
    return () -> {
      dao.__db.beginTransaction();
      try {
        // The whole list is written in one transaction, so either all rows land or none do.
        dao.__insertionAdapterOfMediaFileModel.insert(images);
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    };
  }

  static Callable<Unit> updateSimilarImages(CleanMasterDatabaseDao_Impl dao, List<Integer> ids, int groupId, boolean isSimilar) {
    return () -> {
      final StringBuilder sql = StringUtil.newStringBuilder();
      sql.append("UPDATE media_image_model SET similarGroupId = ? , isSimilarImage = ? WHERE id IN (");
      // Adds one placeholder per id, so two ids give "IN (?,?)". The group id takes index 1, the
      // flag index 2, and the ids take indexes 3 onward.
      StringUtil.appendPlaceholders(sql, ids.size());
      sql.append(")");
      // Compiled afresh on each call because the SQL text depends on how many ids there are.
      final SupportSQLiteStatement stmt = dao.__db.compileStatement(sql.toString());
      stmt.bindLong(1, groupId);
      stmt.bindLong(2, isSimilar ? 1 : 0);
      int index = 3;
      for (Integer id : ids) {
        stmt.bindLong(index++, id);
      }
      dao.__db.beginTransaction();
      try {
        stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    };
  }

  static Callable<List<MediaFileModel>> getAll(CleanMasterDatabaseDao_Impl dao, RoomSQLiteQuery statement) {
    return () -> {
      final Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
      try {
        // Column indexes are looked up by name once, before the loop; a missing column throws
        // instead of reading a wrong index.
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int similarGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "similarGroupId");
        final int duplicateGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "duplicateGroupId");
        final int filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
        final int isSelected = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
        final int isBlurImage = CursorUtil.getColumnIndexOrThrow(cursor, "isBlurImage");
        final int isSimilarImage = CursorUtil.getColumnIndexOrThrow(cursor, "isSimilarImage");
        final int isDuplicateImage = CursorUtil.getColumnIndexOrThrow(cursor, "isDuplicateImage");
        // Sizing the list by the row count avoids regrowing it while rows are added.
        final List<MediaFileModel> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          result.add(new MediaFileModel(cursor.getInt(id), cursor.getInt(similarGroupId), cursor.getInt(duplicateGroupId),
              cursor.getString(filePath), cursor.getInt(isSelected) != 0, cursor.getInt(isBlurImage) != 0,
              cursor.getInt(isSimilarImage) != 0, cursor.getInt(isDuplicateImage) != 0));
        }
        return result;
      } finally {
        // The cursor is closed and the query released even if mapping throws. Releasing hands the
        // RoomSQLiteQuery back to Room, so each run needs a fresh query.
        cursor.close();
        statement.release();
      }
    };
  }

  /** The body of insertMediaImage (delete, then insert) for withTransaction. */
  static Function1<Continuation<? super Unit>, Object> insertTransaction(CleanMasterDatabaseDao_Impl dao, List<MediaFileModel> images) {
    // Reaches the interface's default insertMediaImage through its DefaultImpls class, with the
    // DAO as receiver and the coroutine continuation passed along. The returned Object is either
    // the function's result or the suspension marker.
    return continuation -> CleanMasterDatabaseDao.DefaultImpls.insertMediaImage(dao, images, continuation);
  }
}
