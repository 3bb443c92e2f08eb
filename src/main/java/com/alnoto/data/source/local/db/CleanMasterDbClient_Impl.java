/*
 * Concrete database class. It gives the invalidation tracker the table names to watch and builds
 * the SQLite open helper around a DatabaseCallback. It declares no auto-migrations and no type
 * converters for any DAO. It hands out DAO objects that are created lazily, once per instance,
 * using double-checked locking on volatile fields. clearAllTables empties each table in
 * DatabaseCallback.TABLES inside one transaction, then checkpoints the write-ahead log and vacuums
 * the file.
 */
package com.alnoto.data.source.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.query.App;
import app.database.query.AppManagerDao;
import app.database.query.DataSourceProvider;
import app.database.query.FileManagerDao;
import app.database.query.QuickScanDao;
import app.database.query.WhatsappManagerDao;

import com.alnoto.data.source.local.dao.CleanMasterDatabaseDao;
import com.alnoto.data.source.local.dao.CleanMasterDatabaseDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CleanMasterDbClient_Impl extends CleanMasterDbClient {
    /**
     * Each DAO field starts null and is set at most once under the instance lock. Volatile lets
     * threads that read it without the lock see a fully built object.
     */
    public volatile AppManagerDao appManagerDao;
    public volatile FileManagerDao fileManagerDao;
    public volatile DataSourceProvider notificationDao;
    public volatile App tempFilePathDao;
    public volatile QuickScanDao quickScanDao;
    public volatile WhatsappManagerDao whatsappManagerDao;
    public volatile CleanMasterDatabaseDao cleanMasterDatabaseDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no view-to-table links. Only the
        // names listed here are watched, so a table left out would not notify observers when its
        // data changes.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "file_manager_model", "temp_file_path_model", "quick_scan_child_model", "quick_scan_parent_model", "quick_scan_category_model", "quick_scan_child_parent_join", "notifications_model", "untracked_notification_apps_model", "whatsapp_manager_model", "app_manager_model", "media_image_model");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration speedTestBindingFactory) {
        // The two strings are passed as the identity hash and the legacy hash that the open helper
        // compares with what is stored in the database, so they must match the schema the
        // DatabaseCallback creates.
        RoomOpenHelper roomOpenDelegate = new RoomOpenHelper(speedTestBindingFactory, new DatabaseCallback(this), "40004337aa161ddc8b0461f03ff3a919", "46dde147caf63946f581d3d072ea20d1");
        // The two false flags turn off the no-backup directory and data loss on recovery.
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(speedTestBindingFactory.context, speedTestBindingFactory.name, roomOpenDelegate, false, false);
        // The factory comes from the configuration, so the caller picks the SQLite implementation.
        return speedTestBindingFactory.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final List getAutoMigrations(Map linkedHashMap) {
        // No automatic migrations are declared, and a new empty list is returned on each call.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO class maps to an empty list, which declares that none of them needs a type
        // converter.
        HashMap hashMap = new HashMap();
        hashMap.put(FileManagerDao.class, Collections.emptyList());
        hashMap.put(App.class, Collections.emptyList());
        hashMap.put(QuickScanDao.class, Collections.emptyList());
        hashMap.put(DataSourceProvider.class, Collections.emptyList());
        hashMap.put(WhatsappManagerDao.class, Collections.emptyList());
        hashMap.put(AppManagerDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final AppManagerDao getAppManagerDao() {
        AppManagerDao appManagerDao2;
        // The first check skips the lock once the DAO exists. The second check, inside the lock,
        // stops two threads that both saw null from building two instances.
        if (this.appManagerDao != null) {
            return this.appManagerDao;
        }
        synchronized (this) {
            if (this.appManagerDao == null) {
                this.appManagerDao = new AppManagerDao(this);
            }
            appManagerDao2 = this.appManagerDao;
        }
        return appManagerDao2;
    }

    @Override
    public final FileManagerDao getFileManagerDao() {
        FileManagerDao fileManagerDao2;
        if (this.fileManagerDao != null) {
            return this.fileManagerDao;
        }
        synchronized (this) {
            if (this.fileManagerDao == null) {
                this.fileManagerDao = new FileManagerDao(this);
            }
            fileManagerDao2 = this.fileManagerDao;
        }
        return fileManagerDao2;
    }

    @Override
    public final QuickScanDao getQuickScanDao() {
        QuickScanDao queryMarker;
        if (this.quickScanDao != null) {
            return this.quickScanDao;
        }
        synchronized (this) {
            if (this.quickScanDao == null) {
                this.quickScanDao = new QuickScanDao(this);
            }
            queryMarker = this.quickScanDao;
        }
        return queryMarker;
    }

    @Override
    public final WhatsappManagerDao getWhatsappManagerDao() {
        WhatsappManagerDao roomConverters;
        if (this.whatsappManagerDao != null) {
            return this.whatsappManagerDao;
        }
        synchronized (this) {
            if (this.whatsappManagerDao == null) {
                this.whatsappManagerDao = new WhatsappManagerDao(this);
            }
            roomConverters = this.whatsappManagerDao;
        }
        return roomConverters;
    }

    @Override
    public final DataSourceProvider getNotificationDao() {
        DataSourceProvider dataSourceProvider;
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new DataSourceProvider(this);
            }
            dataSourceProvider = this.notificationDao;
        }
        return dataSourceProvider;
    }

    @Override
    public final App getTempFilePathDao() {
        App appBridge;
        if (this.tempFilePathDao != null) {
            return this.tempFilePathDao;
        }
        synchronized (this) {
            if (this.tempFilePathDao == null) {
                // This DAO is built with an extra argument 0 in addition to the database.
                this.tempFilePathDao = new App(this, 0);
            }
            appBridge = this.tempFilePathDao;
        }
        return appBridge;
    }

    @Override
    public final CleanMasterDatabaseDao cleanMasterDatabaseDao() {
        CleanMasterDatabaseDao dao;
        if (this.cleanMasterDatabaseDao != null) {
            return this.cleanMasterDatabaseDao;
        }
        synchronized (this) {
            if (this.cleanMasterDatabaseDao == null) {
                // Unlike the others, this getter builds the _Impl subclass of its declared return
                // type.
                this.cleanMasterDatabaseDao = new CleanMasterDatabaseDao_Impl(this);
            }
            dao = this.cleanMasterDatabaseDao;
        }
        return dao;
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the deletes, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            super.beginTransaction();
            for (String table : DatabaseCallback.TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls back a failed delete instead of leaving the
            // transaction open.
            super.endTransaction();
            // A full checkpoint writes the logged pages back into the main file. The cursor is
            // closed at once because only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open after the inner level ends.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
