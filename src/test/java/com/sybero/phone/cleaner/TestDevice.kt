/*
 * Test helpers that give Robolectric's bare device what the app's scans expect: shared storage, a
 * primary volume, partition and memory sizes, a device id and a MediaStore. Tests call
 * primaryStorageAndDeviceId or primaryVolume before starting a screen or use case. They call
 * mediaStore to register DeviceMediaStore, then call index for each file they write.
 * DeviceMediaStore keeps every indexed file in one in-memory table, and queries on the media
 * authority read that table back. awaitMediaScan polls the app's MediaScanner from Koin so that a
 * background scan ends before teardown.
 */
package com.sybero.phone.cleaner

import android.app.ActivityManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.provider.Settings
import app.mediascan.MediaScanner
import java.io.File
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StorageVolumeBuilder

/**
 * Lets a media scan the app started run out before the test ends: it runs in a scope no screen
 * owns, and would otherwise write into the next test's storage.
 */
fun awaitMediaScan() {
    // The scanner comes from the global Koin context, so Koin must still be running when this is
    // called.
    val scanner = GlobalContext.get().get<MediaScanner>()
    val start = System.currentTimeMillis()
    // A scan that is running but has not yet begun its work gets up to 2 s to begin. If it never
    // begins, the next loop exits at once.
    while (scanner.scanRunning && !scanner.scanInProgress && System.currentTimeMillis() < start + 2_000) Thread.sleep(20)
    // Both deadlines count from the same start, so the whole wait is capped at 30 s and never
    // fails: it simply returns.
    while (scanner.scanInProgress && System.currentTimeMillis() < start + 30_000) Thread.sleep(50)
}

/**
 * What every phone has and Robolectric's device lacks until a test adds it: a shared storage
 * directory for the user (Environment.isExternalStorageManager() reads the first), the primary
 * volume ([primaryVolume]), a sized data partition (64 GB in 4 KB blocks, 20 GB free), 6 GB of RAM
 * (2.5 GB free) and an ANDROID_ID.
 */
fun Context.primaryStorageAndDeviceId() {
    ShadowEnvironment.addExternalDir("emulated")
    primaryVolume()
    // 15,625,000 blocks × 4,096 bytes = 64,000,000,000 bytes in total, and 4,882,812 × 4,096 ≈
    // 20,000,000,000 bytes free. Free and available are equal, so nothing is held in reserve.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 15_625_000, 4_882_812, 4_882_812)
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    // 6L shl 30 is 6 × 2^30 bytes (6 GiB), and 5L shl 29 is 5 × 2^29 bytes (2.5 GiB).
    shadowOf(getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 6L shl 30; availMem = 5L shl 29 })
}

/** The primary (emulated, internal) volume StorageManager lists first; like a phone's, it has no uuid. */
fun Context.primaryVolume() = shadowOf(getSystemService(StorageManager::class.java)).addStorageVolume(
    StorageVolumeBuilder("emulated", Environment.getDataDirectory(), "Internal", Process.myUserHandle(), "mounted")
        .setIsPrimary(true).setIsEmulated(true).setFsUuid(null).build())

/**
 * The phone's media index (MediaStore), which Robolectric's device lacks: files the device's media
 * scanner has indexed ([index]), answered to queries on the `media` authority by image, video, audio
 * or file collection, with the caller's projection, selection and sort.
 */
class DeviceMediaStore : ContentProvider() {
    // The database is created with a null path, so it lives in memory and only as long as this
    // provider instance. One table holds every kind of media, and the media_type column tells them
    // apart.
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER, " +
            "date_modified INTEGER, mime_type TEXT, media_type INTEGER, is_trashed INTEGER DEFAULT 0, album_id INTEGER DEFAULT 0)")
    }

    override fun onCreate() = true

    /** What the device's media scanner does when a file lands in shared storage. */
    fun index(file: File, mimeType: String) {
        // The part of the MIME type before the slash picks the code: "image/jpeg" gives 1, and
        // "application/pdf" or a string without a slash gives 0, a plain file. These are
        // MediaStore's image, audio and video media types.
        val mediaType = when (mimeType.substringBefore('/')) { "image" -> 1; "audio" -> 2; "video" -> 3; else -> 0 }
        db.insert("files", null, ContentValues().apply {
            put("_data", file.path); put("_display_name", file.name); put("_size", file.length()); put("mime_type", mimeType)
            // lastModified is in milliseconds, and the date columns hold seconds:
            // 1,700,000,000,123 ms is stored as 1,700,000,000.
            put("date_added", file.lastModified() / 1000); put("date_modified", file.lastModified() / 1000); put("media_type", mediaType)
        })
    }

    private fun collection(uri: Uri) = SQLiteQueryBuilder().apply {
        tables = "files"
        when (uri.pathSegments.getOrNull(1)) { "images" -> appendWhere("media_type = 1"); "audio" -> appendWhere("media_type = 2"); "video" -> appendWhere("media_type = 3") }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        collection(uri).query(db, projection, selection, selectionArgs, null, null, sortOrder)

    // delete and update apply the caller's selection to the whole table: the uri's collection does
    // not narrow them.
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = db.delete("files", selection, selectionArgs)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = db.update("files", values, selection, selectionArgs)
    // Rows only enter through index. An insert through the resolver adds nothing and returns null.
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun getType(uri: Uri): String? = null
}

/** Registers the device's media index and returns it, for files to be put in with [DeviceMediaStore.index]. */
fun mediaStore(): DeviceMediaStore = Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
