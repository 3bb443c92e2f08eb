/*
 * Starts eight concurrent category scans in the caller's coroutine scope and appends each Deferred
 * to the shared jobs list, without waiting for any of them. Each job yields a pair of child models
 * and parent-join rows for one category. Four delegate to job classes; four run inline: installed
 * APKs and large old files come from MediaStore queries, Downloads from a directory walk, and
 * per-app cache folders from Android/data. The inline scans share one AtomicInteger as a running
 * progress total, each adding up to 12 units and forwarding the new total to the listener and a
 * quarter of it to onProgress. Callers must await the jobs to collect results.
 */
package app.quickscan

import android.content.ContentResolver
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import app.icons.AppLabelLoader
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; the jobs list, counter and callbacks come from the caller. Only the
 * thread calling scan mutates the jobs ArrayList, because the async bodies build their own local
 * lists and never touch it.
 */
class QuickScanAllTask(
    private val jobs: ArrayList<Deferred<Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>>>>,
    private val repository: QuickScanWorker,
    private val progressCounter: AtomicInteger, // Use the Atomic counter
    private val progressListener: ScanProgressListener,
    private val onProgress: (Int) -> Unit    // Progress lambda to update percentages
) {
    /**
     * Returns the result of the last jobs.add, which is true for an ArrayList, so the Boolean says
     * nothing about scan outcomes.
     */
    fun scan(scope: CoroutineScope): Boolean {
        // Add each scan task to the jobs list
        jobs.add(scope.async { TrashScanJob(repository, progressCounter, progressListener, onProgress).invokeSuspend() })
        // These job classes get the same counter, listener and lambda as the inline scans below,
        // so all of them report into one shared progress total.
        jobs.add(scope.async { EmptyFolderScanJob(repository, progressCounter, progressListener, onProgress).invokeSuspend() })
        jobs.add(scope.async { ThumbnailScanJob(repository, progressCounter, progressListener, onProgress).invokeSuspend() })
        jobs.add(scope.async { TempCacheScanJob(repository, progressCounter, progressListener, onProgress).invokeSuspend() })
        // Installed-APK scan: lists every APK known to MediaStore and keeps only those whose
        // package is currently installed on the device.
        jobs.add(scope.async {
            val installedApk = ArrayList<QuickScanChildModel>()
            val installedApkJoin = ArrayList<QuickScanChildParentJoinModel>()

            val context = repository.context
            val contentResolver: ContentResolver = context.contentResolver
            val filesUri = MediaStore.Files.getContentUri("external")

            // Query to fetch APK files from MediaStore
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA) // File path
            // The ? placeholder is bound to the MIME type in selectionArgs, so the value is passed
            // as an argument rather than spliced into the query text.
            val selection = "${MediaStore.Files.FileColumns.MIME_TYPE} = ?"
            val selectionArgs = arrayOf("application/vnd.android.package-archive")

            contentResolver.query(
                filesUri,
                projection,
                selection,
                selectionArgs,
                null
            ).use { cursor ->
                if (cursor == null) {
                    // A null cursor leaves this block early, so the job returns two empty lists
                    // and adds nothing to the progress counter.
                    return@use
                }
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                var lastProgress = 0
                var progressUpdate = 0
                // The division by totalFiles below only runs inside the loop, so a count of zero
                // never reaches it.
                val totalFiles = cursor.count
                var scannedFiles = 0

                while (cursor.moveToNext()) {
                    try {
                        val packageManager = context.packageManager
                        // Get the full path to the APK file
                        val apkPath = cursor.getString(dataColumn)
                        val apkFile = File(apkPath)
                        // An APK counts as installed only when getPackageInfo returns without
                        // throwing; any exception, including the not-found case, yields false.
                        val isInstalledApk = try{
                            val info =packageManager.getPackageArchiveInfo(apkFile.path, 0)
                            packageManager.getPackageInfo(info?.packageName.toString(), 0)
                            true
                        }catch (e:Exception){
                            false
                        }
                        if(isInstalledApk){
                            val installedApkModel = QuickScanChildModel(
                                filePath = apkFile.path,
                                parentCategory = ScanCategory.InstalledApks,
                                fileName = apkFile.name,
                                fileExtension = apkFile.extension,
                                fileSize = (apkFile.length()),
                                isAppData = false,
                                isFileDirectory =true
                            )
                            installedApk.add(installedApkModel)

                            // to get parent id for cross ref table
                            // Retrieve the parent ID based on the parent title
                            val parentId =
                                QuickScanWorker.findParentModel(repository.parents, ScanCategory.InstalledApks)?.id ?: 0L

                            //as this two table having cross reference
                            // Add the installed APK to the cross-reference join table
                            installedApkJoin.add(
                                QuickScanChildParentJoinModel(
                                    parentID = parentId,
                                    childID = installedApkModel.filePath
                                )
                            )
                        }

                        // Rows whose processing throws jump to continue before this increment, so
                        // they are not counted and the scan's total contribution can then stay
                        // below 12.
                        scannedFiles++

                        val currentProgress = (scannedFiles * 12) / totalFiles
                        // Integer division makes progress step in whole units. With 30 files, file
                        // 3 gives 3*12/30 = 1 and file 30 gives 12. With 5 files, file 1 already
                        // gives 12/5 = 2, so one update can add 2.
                        progressUpdate = currentProgress - lastProgress

                        // Only positive deltas are applied, and lastProgress moves only then, so
                        // each scan adds its share of 12 in steps without reporting the same unit
                        // twice.
                        if (progressUpdate >= 1) {
                            lastProgress = currentProgress
                            // Update the shared counter for progress
                            val currentTotalProgress = progressCounter.addAndGet(progressUpdate)

                            // Report progress to listener
                            progressListener.updateProgress(currentTotalProgress)

                            // Calculate percentage and notify with the `onProgress` lambda
                            val progressPercentage = (currentTotalProgress * 25) / 100
                            onProgress(progressPercentage)  // Notify new count for progress
                        }
                    } catch (e: Exception) {
                        // A failing row is skipped and the loop moves on to the next cursor row.
                        continue
                    }
                }
            }

            return@async Pair(installedApk, installedApkJoin)
        })

        // Downloads scan: walks the tree depth-first with an explicit stack instead of recursion
        // and records every non-directory file under Downloads.
        jobs.add(scope.async {
            val downloadFiles = ArrayList<QuickScanChildModel>()
            val downloadFileJoin = ArrayList<QuickScanChildParentJoinModel>()
            val dirStack = ArrayDeque<File>()
            val path = "${Environment.getExternalStorageDirectory().path}/${Environment.DIRECTORY_DOWNLOADS}"
            dirStack.addLast(File(path))
            // Counts directories found so far, starting at 1 for the root, and grows while the
            // walk runs; it is the divisor for progress.
            var totalDir = 1
            val start = System.currentTimeMillis()
            // Despite its name, it counts directories processed, one per stack pop, not files.
            var filesScanned = 0
            var lastProgress = 0
            var progressUpdate = 0
            // Progress uses processed over discovered directories. Root with 3 subfolders:
            // totalDir 4, 1*12/4 = 3, adds 3. A subfolder with 2 more: totalDir 6, 2*12/6 = 4,
            // adds 1. The ratio can fall as new folders appear; negative deltas are ignored.
            while (!dirStack.isEmpty()) {
                try {
                    // listFiles returns null for an unreadable path or a non-directory, and that
                    // case is treated as an empty folder that still counts as processed.
                    val files = dirStack.removeLast().listFiles() ?: emptyArray()

                    files.forEach {
                        if (it.isDirectory) {
                            dirStack.addLast(it)
                            totalDir++
                        } else {
                            val downloadModel = QuickScanChildModel(
                                filePath = it.path,
                                parentCategory = ScanCategory.Downloads,
                                fileName = it.name,
                                fileExtension = it.extension,
                                fileSize = it.length(),
                                isAppData = false
                            )
                            downloadFiles.add(downloadModel)



                            // Retrieve the parent ID based on the parent title
                            val parentId =
                                QuickScanWorker.findParentModel(repository.parents, ScanCategory.Downloads)?.id ?: 0L

                            //as this two table having cross reference
                            // Add the file to the cross-reference join table
                            downloadFileJoin.add(QuickScanChildParentJoinModel(parentId, it.path))
                        }
                    }

                    filesScanned++

                    val currentProgress = (filesScanned * 12) / totalDir
                    progressUpdate = currentProgress - lastProgress

                    if (progressUpdate >= 1) {
                        lastProgress = currentProgress
                        // Update the shared counter for progress
                        val currentTotalProgress = progressCounter.addAndGet(progressUpdate)

                        // Report progress to listener
                        progressListener.updateProgress(currentTotalProgress)

                        // Calculate percentage and notify with the `onProgress` lambda
                        val progressPercentage = (currentTotalProgress * 25) / 100
                        onProgress(progressPercentage)  // Notify new count for progress
                    }

                } catch (e: Exception) {
                    // Skip this directory on error
                }
            }
            return@async Pair(downloadFiles, downloadFileJoin)

        })

        // Large-old-files scan: asks MediaStore for files of at least 100 MB added 30 or more days
        // ago, largest first.
        jobs.add(scope.async {
            val olderFile = ArrayList<QuickScanChildModel>()
            val olderFileJoin = ArrayList<QuickScanChildParentJoinModel>()

            val contentResolver: ContentResolver = repository.context.contentResolver
            val filesUri = MediaStore.Files.getContentUri("external")

            // Get the current timestamp
            val currentTime = System.currentTimeMillis() / 1000 // In seconds
            // 30 * 24 * 60 * 60 = 2,592,000 seconds; a file qualifies when its DATE_ADDED is at or
            // before this cutoff.
            val oneMonthAgo = currentTime - (30L * 24 * 60 * 60) // 30 days ago

            // Minimum file size to filter (e.g., 100 MB)
            val minSize = 100L * 1024 * 1024 // 100 MB

            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,      // File path
                MediaStore.Files.FileColumns.SIZE,      // File size
                MediaStore.Files.FileColumns.DATE_ADDED // Date added timestamp
            )

            var lastProgress = 0
            var progressUpdate = 0
            // SQL-like selection to filter files based on size and date added
            val selection = "${MediaStore.Files.FileColumns.SIZE} >= ? AND ${MediaStore.Files.FileColumns.DATE_ADDED} <= ?"
            // Both bounds are passed as strings for the two ? placeholders. The query call is
            // null-safe: a null cursor skips the block and the job returns empty lists.
            val selectionArgs = arrayOf(minSize.toString(), oneMonthAgo.toString())

            // Query for large files older than one month, sorted by size in descending order
            contentResolver.query(
                filesUri,
                projection,
                selection,
                selectionArgs,
                "${MediaStore.Files.FileColumns.SIZE} DESC" // Sort by size descending
            )?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                var scannedFiles = 0
                val totalFiles = cursor.count
                while (cursor.moveToNext()) {
                    try {

                        // Get file path
                        val filePath = cursor.getString(dataColumn)
                        val file = File(filePath)

                        val olderFileModel = QuickScanChildModel(
                            filePath = file.path,
                            parentCategory = ScanCategory.LargeOldFiles,
                            fileName = file.name,
                            fileExtension = file.extension,
                            fileSize = (file.length()),
                            isAppData = false
                        )
                        olderFile.add(olderFileModel)

                        // Retrieve the parent ID based on the parent title
                        val parentId =
                            QuickScanWorker.findParentModel(repository.parents, ScanCategory.LargeOldFiles)?.id ?: 0L

                        //as this two table having cross reference
                        // Add the file to the cross-reference join table
                        olderFileJoin.add(QuickScanChildParentJoinModel(parentId, olderFileModel.filePath))

                        // Counted only after a successful row, matching the installed-APK scan;
                        // progress then steps by the same 12-unit rule.
                        scannedFiles++

                        val currentProgress = (scannedFiles * 12) / totalFiles
                        progressUpdate = currentProgress - lastProgress

                        if (progressUpdate >= 1) {
                            lastProgress = currentProgress
                            // Update the shared counter for progress
                            val currentTotalProgress = progressCounter.addAndGet(progressUpdate)

                            // Report progress to listener
                            progressListener.updateProgress(currentTotalProgress)

                            // Calculate percentage and notify with the `onProgress` lambda
                            val progressPercentage = (currentTotalProgress * 25) / 100
                            onProgress(progressPercentage)  // Notify new count for progress
                        }
                    } catch (e: Exception) {
                        continue
                    }
                }
            }

            return@async Pair(olderFile, olderFileJoin)
        })

        // Cache scan, whose add result becomes scan's return value. For each directory under
        // Android/data it sums the sizes of all files in its cache subfolder and records one entry
        // per folder holding at least one byte.
        return jobs.add(scope.async {
            val visibleCatchFile = ArrayList<QuickScanChildModel>()
            val visibleCatchFileJoin = ArrayList<QuickScanChildParentJoinModel>()

            val context = repository.context
            val root =
                File("${Environment.getExternalStorageDirectory().path}/Android/data")
            // The divisor comes from its own listFiles call, and a null result becomes 1. Then
            // directories is also empty, so the loop never divides.
            val size = root.listFiles()?.size ?: 1
            val start = System.currentTimeMillis()

            val directories: Array<out File> = root.listFiles() ?: emptyArray()
            var progress = 0;
            var progressUpdate = 0;

            Log.e("VISIBLE_CACHE", "Started total dir :- ${directories.size} root path :- ${root.path}")
            var scanProgress = 0
            directories.forEach {
                try {
                    val file = File(it.path, "cache")
                    // Computed before the exists check; a missing cache folder contributes no
                    // files, so its sum is 0 and the condition below rejects it.
                    val totalSize = file.walkTopDown().filter { f -> f.isFile }.map { f -> f.length() }.sum()
                    if (file.exists() && file.isDirectory && totalSize > 0) {

                        // Runs in its own scope and is not awaited by this scan
                        CoroutineScope(Dispatchers.IO).launch {
                            // Because the scope is newly created, cancelling the scope passed to
                            // scan does not stop this label load.
                            AppLabelLoader(context, it.name).invokeSuspend()
                        }

                        //get package info by the directory name
                        val appName: String
                        // getPackageInfo throws when the folder name is not an installed package;
                        // the outer catch then drops the whole folder, including its progress
                        // step.
                        val packageInfo = context.packageManager.getPackageInfo(
                            it.name,
                            PackageManager.GET_META_DATA
                        )
                        appName = if (packageInfo != null) {
                            val applicationInfo = packageInfo.applicationInfo
                            context.packageManager.getApplicationLabel(applicationInfo)
                                .toString()
                        } else {
                            it.name
                        }

                        // One entry stands for the whole cache folder: fileName and appPackage
                        // both hold the folder name, and fileExtension carries a fixed marker
                        // instead of a real extension.
                        var visibleCacheModel = QuickScanChildModel(
                            filePath = file.path,
                            parentCategory = ScanCategory.VisibleCache,
                            fileName = it.name,
                            fileExtension = "VisibleCache",
                            fileSize = (totalSize),
                            isAppData = true,
                            appName = appName,
                            appPackage = it.name,
                            isFileDirectory =true
                        )
                        visibleCatchFile.add(visibleCacheModel)

                        // Retrieve the parent ID based on the parent title
                        val parentId =
                            QuickScanWorker.findParentModel(repository.parents, ScanCategory.VisibleCache)?.id ?: 0L

                        //as this two table having cross reference
                        // Add the cache directory to the cross-reference join table
                        visibleCatchFileJoin.add(
                            QuickScanChildParentJoinModel(
                                parentId,
                                file.path
                            )
                        )

                    }
                    // Counts only folders that got this far without throwing. With 24 folders,
                    // every second one adds a unit, giving 12 at the end.
                    scanProgress++
                    val currentProgress = (scanProgress * 12) / size
                    progressUpdate = currentProgress - progress

                    if (progressUpdate >= 1) {
                        progress = currentProgress
                        val currentTotalProgress = progressCounter.addAndGet(progressUpdate)

                        // Report progress to listener
                        progressListener.updateProgress(currentTotalProgress)

                        // Calculate percentage and notify with the `onProgress` lambda
                        val progressPercentage = (currentTotalProgress * 25) / 100
                        onProgress(progressPercentage)  // Notify new count for progress
                    }
                } catch (e: Exception) {
                }
            }
            // Elapsed wall time of this job only; the log divides by 1000 with integer division,
            // so it shows whole seconds.
            val total = System.currentTimeMillis() - start
            Log.e("VISIBLE_CACHE", "SCAN TIME ${total / 1000} secs")
            return@async Pair(visibleCatchFile, visibleCatchFileJoin)
        })
    }
}
