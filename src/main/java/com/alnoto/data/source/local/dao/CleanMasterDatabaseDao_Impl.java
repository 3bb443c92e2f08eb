package com.alnoto.data.source.local.dao;

import M0.DaoCallable;
import M0.MediaFileInsertionAdapter;
import M0.SharedSqlStatement;

import Z3.DeleteMediaImagesCallable;
import Z3.InsertTransaction;
import Z3.UpdateBlurCallable;
import Z3.UpdateDuplicateCallable;
import Z3.UpdateSimilarImagesCallable;
import Z3.UpdateSimilarToImageCallable;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.alnoto.domain.model.dbmodel.MediaFileModel;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Room DAO implementation; each operation runs a helper callable on the database.
public final class CleanMasterDatabaseDao_Impl implements CleanMasterDatabaseDao {
  public final RoomDatabase __db;

  public final MediaFileInsertionAdapter __insertionAdapterOfMediaFileModel;

  /**
   * Each shared statement is created once and reused for every call of its method rather than
   * being compiled per call.
   */
  public final SharedSqlStatement __preparedStmtOfDeleteMediaImages;

  public final SharedSqlStatement __preparedStmtOfUpdateMediaTableForDuplicate;

  public final SharedSqlStatement __preparedStmtOfUpdateSimilarImages;

  public final SharedSqlStatement __preparedStmtOfUpdateSimilarToImage;

  public CleanMasterDatabaseDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    // The integer passed to each helper selects which generated statement or adapter it builds;
    // changing it changes the SQL used.
    this.__insertionAdapterOfMediaFileModel = new MediaFileInsertionAdapter(__db, 6);
    this.__preparedStmtOfDeleteMediaImages = new SharedSqlStatement(__db, 20);
    this.__preparedStmtOfUpdateMediaTableForDuplicate = new SharedSqlStatement(__db, 21);
    this.__preparedStmtOfUpdateSimilarImages = new SharedSqlStatement(__db, 22);
    this.__preparedStmtOfUpdateSimilarToImage = new SharedSqlStatement(__db, 23);
  }

  @Override
  public Object insertMediaImage(List<MediaFileModel> images,
      Continuation<? super Unit> $completion) {
    InsertTransaction transaction = new InsertTransaction(this, images);
    // Wrapping the insert in withTransaction makes the whole list commit or roll back together, so
    // a failure partway leaves no partial batch.
    return RoomDatabaseKt.withTransaction(__db, transaction, $completion);
  }

  @Override
  public Object insertMediaImages(List<MediaFileModel> mediaFiles,
      Continuation<? super Unit> $completion) {
    DaoCallable callable = new DaoCallable(2, this, mediaFiles);
    // Passing true runs the callable inside a transaction, so the write is atomic and Room
    // notifies observers of the table once it commits.
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object deleteMediaImages(Continuation<? super Unit> $completion) {
    DeleteMediaImagesCallable callable = new DeleteMediaImagesCallable(0, this);
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateMediaTableForBlur(int imageId, boolean isBlur,
      Continuation<? super Unit> $completion) {
    UpdateBlurCallable callable = new UpdateBlurCallable(this, isBlur, imageId);
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateMediaTableForDuplicate(int imageId, boolean isDuplicate,
      int duplicateGroupId, Continuation<? super Unit> $completion) {
    UpdateDuplicateCallable callable = new UpdateDuplicateCallable(this, isDuplicate, duplicateGroupId, imageId);
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateSimilarImages(List<Integer> similarIds, int groupId,
      boolean isSimilar, Continuation<? super Unit> $completion) {
    UpdateSimilarImagesCallable callable = new UpdateSimilarImagesCallable(this, similarIds, groupId, isSimilar);
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object updateSimilarToImage(int imageId, Continuation<? super Unit> $completion) {
    UpdateSimilarToImageCallable callable = new UpdateSimilarToImageCallable(this, imageId);
    return CoroutinesRoom.execute(__db, true, callable, $completion);
  }

  @Override
  public Object getAllMediaImages(Continuation<? super List<MediaFileModel>> $completion) {
    final String _sql = "SELECT * FROM media_image_model";
    // The query has no bind arguments, hence a size of zero; the acquired statement is handed to
    // the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    DaoCallable callable = new DaoCallable(1, this, _statement);
    // Read runs outside a transaction (false) and takes a cancellation signal, so cancelling the
    // caller's coroutine can abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, callable, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO declares no type converters, so Room has none to supply.
    return Collections.emptyList();
  }
}
