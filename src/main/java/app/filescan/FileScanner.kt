/*
 * Scans device storage for files, stores the combined list in the local database, and queries that
 * stored table through filter enums. scanFiles runs audio, image, video and document scans
 * concurrently on the IO dispatcher. All of them share one AtomicInteger progress counter and the
 * same listeners. It then replaces every stored file row with the merged results and publishes a
 * FINISHED event. The two query methods map the same filter choices to nullable DAO arguments, so
 * changes to that mapping must be made in both.
 */
package app.filescan

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import app.db.sync.AppDataRepository as DatabaseHolder
import com.alnoto.data.source.local.db.CleanMasterDbClient
import app.scan.ProgressEvent
import app.scan.ScanProgressListener
import app.scan.ScanState
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DuplicateFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as FileSizeFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy as SortFilter
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.TempFilesPathModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class FileScanner(
    val context: Context,
    val dbProvider: DatabaseHolder
) {

    suspend fun queryFilterFiles(
        fileType: FileType,
        duplicateFilter: DuplicateFilter?,
        folderType: FolderType?,
        sortFilter: SortFilter?,
        sizeFilter: FileSizeFilter?,
        isAsc: Boolean?
    ): List<FileManagerModel> {
        // The "all" choices and unselected flags become null, so only the chosen conditions carry
        // a value to the DAO.
        val type = if (fileType == FileType.ALL_FILES) null else fileType
        val folder = if (folderType == FolderType.ALL_FOLDER) null else folderType
        // 20 * 1_000_000 = 20,000,000 bytes. sizeFilter holds one value, so at most one of
        // largeFile and olderFile is non-null.
        val largeFile = if (sizeFilter == FileSizeFilter.LARGE) 20 * 1_000_000L else null
        // Cutoff is now minus 30 days, which is 2,592,000,000 ms earlier, as an epoch-millisecond
        // timestamp.
        val olderFile = if (sizeFilter == FileSizeFilter.OLDER) System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000) else null
        // At most one of isBlur, isSimilar and isDuplicate is true. The others are null, not
        // false.
        val isBlur = if (duplicateFilter == DuplicateFilter.BLUR) true else null
        val isSimilar = if (duplicateFilter == DuplicateFilter.SIMILAR) true else null
        val isDuplicate = if (duplicateFilter == DuplicateFilter.DUPLICATE) true else null
        // Sorting is passed as the enum constant's name string. A null sortFilter gives a null
        // orderBy.
        val orderBy = sortFilter?.name
        return CleanMasterDbClient.getInstance(dbProvider.context).fileManagerDao().queryFiles(
            type, folder, largeFile, olderFile,
            isBlur, isSimilar, isDuplicate, orderBy, isAsc
        )
    }

    /**
     * Builds the same filter arguments as queryFilterFiles, without sort order, and returns the
     * DAO's summary model.
     */
    suspend fun queryFilterFilesWith(
        fileType: FileType,
        duplicateFilter: DuplicateFilter,
        folderType: FolderType,
        sizeFilter: FileSizeFilter
    ): FileManagerTotalSelectedModel {
        val type = if (fileType == FileType.ALL_FILES) null else fileType
        val folder = if (folderType == FolderType.ALL_FOLDER) null else folderType
        val largeFile = if (sizeFilter == FileSizeFilter.LARGE) 20 * 1_000_000L else null
        val olderFile = if (sizeFilter == FileSizeFilter.OLDER) System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000) else null
        val isBlur = if (duplicateFilter == DuplicateFilter.BLUR) true else null
        val isSimilar = if (duplicateFilter == DuplicateFilter.SIMILAR) true else null
        val isDuplicate = if (duplicateFilter == DuplicateFilter.DUPLICATE) true else null
        return CleanMasterDbClient.getInstance(dbProvider.context).fileManagerDao().querySummary(
            type, folder, largeFile, olderFile, isBlur, isSimilar, isDuplicate
        )
    }

    suspend fun scanFiles(
        isMediaSelected: Boolean,
        listener: ScanProgressListener,
        mediaProgressListener: (Int) -> Unit
    ) {
        val scanStartTime = System.currentTimeMillis()
        val totalProgress = AtomicInteger(0)

        Log.e("MediaScannerWorkerNEW", "Started FileManager")

        // The counter starts at 0, so this yields 10, and the media listener receives 10 * 20 /
        // 100 = 2.
        val totalItems = totalProgress.updateAndGet { v -> v + 10 }
        mediaProgressListener((totalItems * 20 / 100))

        listener.updateProgress(totalProgress.get())

        // Launch all scan jobs in parallel
        val resultsDeferred = mutableListOf<Deferred<List<FileManagerModel>>>()

        // withContext returns only after every async child finishes. If any child throws, the
        // siblings are cancelled and the exception propagates, so no database write happens.
        withContext(Dispatchers.IO) {

            resultsDeferred += async {
                // Every job receives the same counter and listeners, so progress increments from
                // different jobs interleave in no fixed order.
                AudioScanJob(this@FileScanner, totalProgress, listener, mediaProgressListener).invoke(this)
            }

            resultsDeferred += async {
                ImageScanJob(this@FileScanner, totalProgress, listener, mediaProgressListener).invoke(this)
            }

            resultsDeferred += async {
                VideoScanJob(this@FileScanner, totalProgress, listener, mediaProgressListener).invoke(this)
            }

            // Document / other files scan
            resultsDeferred += async {
                val results = mutableListOf<FileManagerModel>()
                // API 29 and later use the VOLUME_EXTERNAL constant. Older releases pass the
                // "external" volume name directly.
                val uri = if (Build.VERSION.SDK_INT >= 29) {
                    MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                } else {
                    MediaStore.Files.getContentUri("external")
                }
                val projection = arrayOf(
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MEDIA_TYPE
                )
                // SQL AND binds tighter than OR, so this reads as mime LIKE 'application/%' OR
                // (mime LIKE 'text/%' AND mime != '' AND media_type != ?). The last two checks
                // apply only to the text branch.
                val selection = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? AND " +
                        MediaStore.Files.FileColumns.MIME_TYPE + " != '' AND " +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + " != ?"
                // The three values bind in order to the three placeholders.
                val selectionArgs = arrayOf("application/%", "text/%", MediaStore.Files.FileColumns.MEDIA_TYPE_NONE.toString())
                val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
                context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
                    val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    val dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
                    // With zero rows the loop body never runs, so the division by totalFiles below
                    // is never reached.
                    val totalFiles = cursor.count
                    var scannedCount = 0
                    var lastMediaPercent = 0
                    while (cursor.moveToNext()) {
                        // Any exception from a row skips only that row, for example a null DATA
                        // path given to File.
                        try {
                            val file = File(cursor.getString(dataIndex))
                            val addedDate = cursor.getLong(dateIndex)
                            // The row is counted before the filter below, so rejected rows still
                            // advance progress.
                            scannedCount++
                            val newPercentage = (scannedCount * 20 / totalFiles)
                            val delta = newPercentage - lastMediaPercent
                            if (delta >= 1) {
                                lastMediaPercent += delta
                                val progress = totalProgress.addAndGet(delta)
                                listener.updateProgress(progress)
                                // The media listener receives the shared total scaled to 25%. For
                                // example, a total of 40 sends 10.
                                mediaProgressListener(progress * 25 / 100)
                            }
                            // Keeps only non-hidden regular files with an extension, inside a
                            // parent directory that is not hidden.
                            if (file.extension != "" && !file.isDirectory && !file.isHidden && file.parentFile?.isHidden != true) {
                                results += FileManagerModel(
                                    filePath = file.path,
                                    fileName = file.name,
                                    fileParentName = file.parentFile?.name ?: "Other",
                                    fileType = FileType.DOCUMENT,
                                    fileSize = file.length(),
                                    lastModified = file.lastModified(),
                                    dateAdded = addedDate,
                                    extension = file.extension,
                                    folderType = classifyFolder(file.path)
                                )
                            }
                        } catch (_: Exception) {}
                    }
                }
                results
            }
        }

        // Aggregate all results from parallel jobs
        val filesList = resultsDeferred.awaitAll().flatten()

        // The database is written once, with the full flattened list, after all four jobs finish.
        CleanMasterDbClient.getInstance(dbProvider.context).fileManagerDao().replaceAllFiles(filesList)
        // Ensure minimum scan time
        val elapsedTime = System.currentTimeMillis() - scanStartTime
        // When media is not selected and the scan took under 30 s, a fixed 15 s wait is added. For
        // example, a 5 s scan finishes after about 20 s.
        if (elapsedTime < 30_000 && !isMediaSelected) {
            delay(15_000)
        }
        // Final updates
        listener.updateProgress(100)
        // 25 matches the final total of 100 scaled by 25 / 100.
        mediaProgressListener(25)
        // A 700 ms pause separates the final progress values from the FINISHED event.
        delay(700)
        listener.publish(ProgressEvent(ScanState.FINISHED, 100))
        Log.e("MediaScannerWorkerNEW", "FINISHED FileManager")
    }

    companion object {
        /**
         * Case-insensitive substring checks run in order, and the first match wins. For example,
         * "/storage/emulated/0/DCIM/Camera/a.jpg" gives CAMERA. Each pattern needs slashes on both
         * sides, and any other path falls back to ALL_FOLDER.
         */
        fun classifyFolder(path: String): FolderType {
            return when {
                path.contains("/dcim/camera/", ignoreCase = true) -> FolderType.CAMERA
                path.contains("/Download/", ignoreCase = true) -> FolderType.DOWNLOAD
                path.contains("/Screenshots/", ignoreCase = true) -> FolderType.SCREEN_SHORT
                else -> FolderType.ALL_FOLDER
            }
        }
    }
}
