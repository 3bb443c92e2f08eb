/*
 * Holds one of four fixed SQL statements for media_image_model, chosen by the index given at
 * construction. Room's SharedSQLiteStatement builds the query once and reuses the compiled
 * statement across acquire and release.
 */
package com.alnoto.data.source.local.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** The shared statements of `media_image_model`, chosen by index. */
public final class SharedSqlStatement extends SharedSQLiteStatement {
  public final int statementIndex;

  public SharedSqlStatement(RoomDatabase database, int statementIndex) {
    super(database);
    this.statementIndex = statementIndex;
  }

  @Override
  protected String createQuery() {
    switch (statementIndex) {
      case 20:
        return "DELETE FROM media_image_model";
      case 21:
        // Argument order is 1 the duplicate flag, 2 the duplicate group id, 3 the row id.
        return "UPDATE media_image_model SET isDuplicateImage=?, duplicateGroupId=? WHERE id = ?";
      case 22:
        return "UPDATE media_image_model SET isBlurImage=? WHERE id = ?";
      // Any index other than 20, 21 or 22 gets this statement, which clears the similar flag for
      // every row of one similarGroupId.
      default:
        return "UPDATE media_image_model SET isSimilarImage = 0 WHERE similarGroupId = ?";
    }
  }
}
