/*
 * Declares the Room database with its DAO accessors, and passes open, create and
 * destructive-migration events from the open-helper delegate on to Room's internal state and the
 * registered callbacks. getInstance builds one process-wide instance lazily, and getDatabase only
 * forwards to it. Property DAOs serve the manager and quick-scan tables, while
 * cleanMasterDatabaseDao serves the image records.
 */
package com.alnoto.data.source.local.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.query.App
import app.database.query.AppManagerDao
import app.database.query.DataSourceProvider
import app.database.query.FileManagerDao
import app.database.query.QuickScanDao
import app.database.query.WhatsappManagerDao
import com.alnoto.data.source.local.dao.CleanMasterDatabaseDao

/**
 * The app's one Room database, for both generations of its data layer: the ten tables of the
 * managers and quick scan, and `media_image_model`. Room finds [CleanMasterDbClient_Impl] by name.
 */
abstract class CleanMasterDbClient : RoomDatabase() {
    abstract val appManagerDao: AppManagerDao
    abstract val fileManagerDao: FileManagerDao
    abstract val quickScanDao: QuickScanDao
    abstract val whatsappManagerDao: WhatsappManagerDao
    abstract val notificationDao: DataSourceProvider
    abstract val tempFilePathDao: App
    abstract fun cleanMasterDatabaseDao(): CleanMasterDatabaseDao

    /**
     * These functions return the same objects as the properties, and appDao is a second name for
     * appManagerDao.
     */
    fun appManagerDao() = appManagerDao
    fun fileManagerDao() = fileManagerDao
    fun quickScanDao() = quickScanDao
    fun whatsappManagerDao() = whatsappManagerDao
    fun appDao() = appManagerDao
    fun untrackedNotificationAppsDao() = notificationDao

    /** Called by the open-helper delegate once the database is open. */
    fun onDelegateOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set first so that the invalidation tracker and the open callbacks already
        // see the open database.
        mDatabase = db
        // SQLite leaves foreign keys off on each connection, so without this the ON DELETE CASCADE
        // rules of the quick-scan tables would not fire.
        db.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(db)
        // mCallbacks is null when no callback was added to the builder, hence the safe call.
        mCallbacks?.forEach { it.onOpen(db) }
    }

    /** Called by the open-helper delegate when the database file is first created. */
    fun onDelegateCreate(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
    }

    /** Called by the open-helper delegate after it dropped the tables. */
    fun onDelegateDestructiveMigration(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onDestructiveMigration(db) }
    }

    companion object {
        const val DATABASE_NAME = "clean_master_db"

        @Volatile
        var instance: CleanMasterDbClient? = null
            private set

        /**
         * Uses double-checked locking: the volatile read skips the lock once the database exists,
         * and the second check inside synchronized stops two threads from each building one.
         */
        fun getInstance(context: Context): CleanMasterDbClient =
            instance ?: synchronized(this) {
                // Uses the application context so that the singleton does not keep an activity
                // alive.
                instance ?: Room.databaseBuilder(context.applicationContext, CleanMasterDbClient::class.java, DATABASE_NAME)
                    .build().also { instance = it }
            }

        fun getDatabase(context: Context): CleanMasterDbClient = getInstance(context)
    }
}
