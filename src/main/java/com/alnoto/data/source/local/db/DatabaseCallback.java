/*
 * Tells Room's open helper how to build and tear down the version-1 schema, and forwards lifecycle
 * events to CleanMasterDbClient. For a new file, Room calls createAllTables and then onCreate.
 * Every open goes through onOpen, which turns on foreign keys. A destructive migration runs
 * dropAllTables, which removes each table in TABLES and then lets the database notify its
 * callbacks. Schema validation here always passes.
 */
package com.alnoto.data.source.local.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Open-helper delegate of {@link CleanMasterDbClient_Impl}: creates and drops the eleven tables
 * and hands open/create events back to the database.
 */
public final class DatabaseCallback extends RoomOpenHelper.Delegate {
  /**
   * Drop list for dropAllTables; it must name every table that createAllTables makes, or a
   * destructive migration would leave that table behind.
   */
  static final String[] TABLES = {"file_manager_model", "temp_file_path_model", "quick_scan_child_model", "quick_scan_parent_model", "quick_scan_category_model", "quick_scan_child_parent_join", "notifications_model", "untracked_notification_apps_model", "whatsapp_manager_model", "app_manager_model", "media_image_model"};

  private final CleanMasterDbClient database;

  public DatabaseCallback(CleanMasterDbClient database) {
    // The version Room compares with the stored database version to decide whether migration is
    // needed.
    super(1);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase db) {
    // Every statement uses IF NOT EXISTS, so creation against a file that already has a table
    // leaves that table and its rows untouched.
    db.execSQL("CREATE TABLE IF NOT EXISTS `file_manager_model` (`filePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileParentName` TEXT NOT NULL, `similarGroupId` INTEGER NOT NULL, `duplicateGroupId` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isSelectedForCompress` INTEGER NOT NULL, `isBlurImage` INTEGER NOT NULL, `isSimilarImage` INTEGER NOT NULL, `isDuplicateImage` INTEGER NOT NULL, `canBeCompressed` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `extension` TEXT NOT NULL, `folderType` TEXT NOT NULL, PRIMARY KEY(`filePath`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `temp_file_path_model` (`filePath` TEXT NOT NULL, PRIMARY KEY(`filePath`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `quick_scan_category_model` (`id` INTEGER NOT NULL, `categoryType` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // Once foreign keys are on, deleting a category row cascades to its parent rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `quick_scan_parent_model` (`id` INTEGER NOT NULL, `categoryID` INTEGER NOT NULL, `parentCategory` TEXT NOT NULL, `totalFileSize` INTEGER NOT NULL, `totalFileCount` INTEGER NOT NULL, `isAllSelected` INTEGER NOT NULL, `isExpanded` INTEGER NOT NULL, `isPartiallySelected` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`categoryID`) REFERENCES `quick_scan_category_model`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE TABLE IF NOT EXISTS `quick_scan_child_model` (`filePath` TEXT NOT NULL, `parentCategory` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileExtension` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `isFileDirectory` INTEGER NOT NULL, `isAppData` INTEGER NOT NULL, `appName` TEXT NOT NULL, `appPackage` TEXT NOT NULL, `appTotalSize` INTEGER NOT NULL, `appCacheSize` INTEGER NOT NULL, `appDataSize` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
    // The key is the pair of parent id and child file path, so a child can belong to several
    // parents but only once to each. Deleting either side removes the link.
    db.execSQL("CREATE TABLE IF NOT EXISTS `quick_scan_child_parent_join` (`parentID` INTEGER NOT NULL, `childID` TEXT NOT NULL, PRIMARY KEY(`parentID`, `childID`), FOREIGN KEY(`parentID`) REFERENCES `quick_scan_parent_model`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`childID`) REFERENCES `quick_scan_child_model`(`filePath`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE TABLE IF NOT EXISTS `notifications_model` (`key` TEXT NOT NULL, `notificationTitle` TEXT NOT NULL, `notificationBody` TEXT NOT NULL, `appName` TEXT NOT NULL, `appPackage` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`key`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `untracked_notification_apps_model` (`packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `whatsapp_manager_model` (`filePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileType` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `extension` TEXT NOT NULL, `folderType` TEXT NOT NULL, `isDirectory` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `app_manager_model` (`packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `cacheSize` INTEGER NOT NULL, `dataSize` INTEGER NOT NULL, `appSize` INTEGER NOT NULL, `dataUsage` INTEGER NOT NULL, `installedOn` INTEGER NOT NULL, `updatedOn` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `versionCode` TEXT NOT NULL, `isSystemApp` INTEGER NOT NULL, `canBeForceStopped` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `todayOpen` INTEGER NOT NULL, `last7DayOpen` INTEGER NOT NULL, `weeklyScreenTime` INTEGER NOT NULL, `dailyScreenTime` INTEGER NOT NULL, `weeklyScreenTimeMap` TEXT NOT NULL, `dailyScreenTimeMap` TEXT NOT NULL, `dailyClassMap` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
    // AUTOINCREMENT ids only grow, so a deleted row's id is not handed out again. The insertion
    // adapter's nullif relies on a NULL id taking the next one.
    db.execSQL("CREATE TABLE IF NOT EXISTS `media_image_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `similarGroupId` INTEGER NOT NULL, `duplicateGroupId` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `isBlurImage` INTEGER NOT NULL, `isSimilarImage` INTEGER NOT NULL, `isDuplicateImage` INTEGER NOT NULL)");
    // Room keeps the schema identity hash in this table and checks it on later opens. OR REPLACE
    // keeps a single row at the fixed id.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40004337aa161ddc8b0461f03ff3a919')");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase db) {
    for (String table : TABLES) {
      // Backquotes keep the table names intact as identifiers, and IF EXISTS lets the loop
      // continue past tables that were never created.
      db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
    }
    // Called after the drops, so the callbacks see the emptied schema.
    database.onDelegateDestructiveMigration(db);
  }

  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    // Room calls this after createAllTables, so the database's create callbacks see finished
    // tables.
    database.onDelegateCreate(db);
  }

  @Override
  public void onOpen(SupportSQLiteDatabase db) {
    // Each open goes to onDelegateOpen, which enables foreign keys and starts invalidation
    // tracking.
    database.onDelegateOpen(db);
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase db) {
    // Clears Room's FTS sync triggers before any migration step touches the tables.
    DBUtil.dropFtsSyncTriggers(db);
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase db) {
  }

  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
    // Every schema is reported valid, with no message.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
