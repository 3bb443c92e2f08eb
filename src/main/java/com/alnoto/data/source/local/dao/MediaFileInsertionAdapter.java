/*
 * Turns each MediaFileModel into one row of media_image_model by binding its eight fields in the
 * column order of the INSERT. Room's insertion adapter runs this query and calls bind once per
 * entity.
 */
package com.alnoto.data.source.local.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnoto.domain.model.dbmodel.MediaFileModel;

/** Insertion adapter of `media_image_model` (REPLACE on a repeated id). */
public final class MediaFileInsertionAdapter extends EntityInsertionAdapter<MediaFileModel> {
  public MediaFileInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  protected String createQuery() {
    // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. Any other id
    // keeps its value and, with OR REPLACE, overwrites the row that holds it: id 0 inserts a new
    // row, while id 7 replaces row 7.
    return "INSERT OR REPLACE INTO `media_image_model` (`id`,`similarGroupId`,`duplicateGroupId`,`filePath`,`isSelected`,`isBlurImage`,`isSimilarImage`,`isDuplicateImage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(SupportSQLiteStatement statement, MediaFileModel entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getSimilarGroupId());
    statement.bindLong(3, entity.getDuplicateGroupId());
    statement.bindString(4, entity.getFilePath());
    // Booleans are stored as 1 or 0 in INTEGER columns, and getAll reads them back with != 0.
    statement.bindLong(5, entity.isSelected() ? 1 : 0);
    statement.bindLong(6, entity.isBlurImage() ? 1 : 0);
    statement.bindLong(7, entity.isSimilarImage() ? 1 : 0);
    statement.bindLong(8, entity.isDuplicateImage() ? 1 : 0);
  }
}
