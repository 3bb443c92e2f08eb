/*
 * Gives coroutine callers insert, update, delete and read operations on media images. Each method
 * takes a callable or transaction body from MediaImageCallables and passes it to one of Room's
 * coroutine runners. The insertion adapter and the four shared statements are built once in the
 * constructor and reused by every later call to this DAO. Each method returns Room's result
 * Object, which may be the suspension marker instead of the final value.
 */
package com.alnoto.data.source.local.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.alnoto.domain.model.dbmodel.MediaFileModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

// Room DAO implementation; each operation runs a helper callable on the database.
public final class CleanMasterDatabaseDao_Impl implements CleanMasterDatabaseDao {
  public final RoomDatabase __db;

  public final MediaFileInsertionAdapter __insertionAdapterOfMediaFileModel;

  public final SharedSqlStatement __preparedStmtOfDeleteMediaImages;

  public final SharedSqlStatement __preparedStmtOfUpdateMediaTableForDuplicate;

  public final SharedSqlStatement __preparedStmtOfUpdateSimilarImages;

  public final SharedSqlStatement __preparedStmtOfUpdateSimilarToImage;

  /**
   * The integer given to each SharedSqlStatement is the only thing telling the four statements
   * apart here, so each method must pass the field that matches the bindings it applies.
   */
  public CleanMasterDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaFileModel = new MediaFileInsertionAdapter(__db);
    this.__preparedStmtOfDeleteMediaImages = new SharedSqlStatement(__db, 20);
    this.__preparedStmtOfUpdateMediaTableForDuplicate = new SharedSqlStatement(__db, 21);
    this.__preparedStmtOfUpdateSimilarImages = new SharedSqlStatement(__db, 22);
    this.__preparedStmtOfUpdateSimilarToImage = new SharedSqlStatement(__db, 23);
  }

  @Override
  public Object insertMediaImage(List<MediaFileModel> images,
      Continuation<? super Unit> $completion) {
    // The insertTransaction body takes a continuation, so withTransaction runs the whole list
    // insert as one suspending transaction, unlike insertMediaImages.
    Function1<Continuation<? super Unit>, Object> transaction = MediaImageCallables.insertTransaction(this, images);
    return RoomDatabaseKt.withTransaction(__db, transaction, $completion);
  }

  @Override
  public Object insertMediaImages(List<MediaFileModel> mediaFiles,
      Continuation<? super Unit> $completion) {
    Callable<Unit> callable = MediaImageCallables.insert(this, mediaFiles);
    // The true argument asks Room to run the callable inside a transaction; every write method
    // here passes it.
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object deleteMediaImages(Continuation<? super Unit> $completion) {
    // The binder is empty because this statement takes no arguments.
    Callable<Unit> callable = MediaImageCallables.statement(this, __preparedStmtOfDeleteMediaImages, stmt -> { });
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateMediaTableForBlur(int imageId, boolean isBlur,
      Continuation<? super Unit> $completion) {
    // The boolean is stored as 1 or 0, so isBlur true with imageId 7 binds (1, 7).
    Callable<Unit> callable = MediaImageCallables.statement(this, __preparedStmtOfUpdateSimilarImages, stmt -> { stmt.bindLong(1, isBlur ? 1 : 0); stmt.bindLong(2, imageId); });
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateMediaTableForDuplicate(int imageId, boolean isDuplicate,
      int duplicateGroupId, Continuation<? super Unit> $completion) {
    // Binding order is flag, group id, then image id; for example (true, 3, 42) binds 1, 3, 42.
    Callable<Unit> callable = MediaImageCallables.statement(this, __preparedStmtOfUpdateMediaTableForDuplicate, stmt -> { stmt.bindLong(1, isDuplicate ? 1 : 0); stmt.bindLong(2, duplicateGroupId); stmt.bindLong(3, imageId); });
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateSimilarImages(List<Integer> similarIds, int groupId,
      boolean isSimilar, Continuation<? super Unit> $completion) {
    Callable<Unit> callable = MediaImageCallables.updateSimilarImages(this, similarIds, groupId, isSimilar);
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateSimilarToImage(int imageId, Continuation<? super Unit> $completion) {
    Callable<Unit> callable = MediaImageCallables.statement(this, __preparedStmtOfUpdateSimilarToImage, stmt -> stmt.bindLong(1, imageId));
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object getAllMediaImages(Continuation<? super List<MediaFileModel>> $completion) {
    final String _sql = "SELECT * FROM media_image_model";
    // The zero declares that the query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room stop the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    Callable<List<MediaFileModel>> callable = MediaImageCallables.getAll(this, _statement);
    // False runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, callable, $completion);
  }

  /**
   * Room asks for this list of type converters; an empty list means the DAO needs none.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
