/*
 * Scans external storage for junk files, sorts them into per-category lists, and turns those lists
 * into one flat list of header, summary and item rows for display. The code relies on this call
 * order: fetchOtherFiles sets the expected entry count, getAllJunk walks a root directory,
 * setFinishProgress marks the end, and setJunkDataList builds the rows. Progress goes through
 * currentProgress on a 0–10000 scale. The walk uses up to 8000, and the finish step posts 10000.
 * The category lists are shared by getAllJunk, deleteFiles and setJunkDataList, and scanDataList
 * holds the same item objects as the trash and download lists.
 */
package com.alnoto.domain.interacter

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.Formatter.formatFileSize
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alnoto.domain.model.JunkCategory
import java.io.File

/**
 * The Context supplies the content resolver, the package manager and the size formatting used
 * below.
 */
class QuickScanUseCase(private val context: Context) {

    /**
     * Values posted while scanning stay at or below 8000, and setFinishProgress posts 10000.
     * postValue lets getAllJunk run off the main thread, and observers may see only the latest of
     * several quick posts.
     */
    val currentProgress = MutableLiveData<Int>()
    /**
     * Set as soon as getAllJunk starts, while onceFetched is set only by setFinishProgress, so a
     * caller can tell a started scan from a finished one.
     */
    var isOnceRequested = false
    var onceFetched = false

    /**
     * Counts every directory entry getAllJunk has visited, across recursive calls and repeated
     * scans; nothing in this class resets it.
     */
    var count = 0
    /**
     * Denominator for progress; it starts at 1 so progress can be computed even before
     * fetchOtherFiles runs.
     */
    private var totalCount = 1
    /**
     * Per-category results of getAllJunk; each list is locked on itself while an item is added,
     * and setJunkDataList reads them to build the summary rows.
     */
    val tempFileList: MutableList<JunkCategory> = ArrayList()
    val emptyFileList: MutableList<JunkCategory> = ArrayList()
    val thumbFileList: MutableList<JunkCategory> = ArrayList()
    val cacheFileList: MutableList<JunkCategory> = ArrayList()
    val trashFileList: MutableList<JunkCategory> = ArrayList()
    val downloadFileList: MutableList<JunkCategory> = ArrayList()
    /**
     * Display list rebuilt by setJunkDataList: header rows use viewType 1, category summary rows
     * viewType 2, and for trash and downloads the item rows follow their summary row.
     */
    val scanDataList: MutableList<JunkCategory> = ArrayList()
    val isExtraModule = ArrayList<String>()

    /**
     * Removes the item from every list by equality; remove drops only the first match and leaves
     * lists without it unchanged. Summary sizes and counts are not recomputed here, so updateList
     * has to run afterwards to refresh them.
     */
    fun deleteFiles(fileToDelete: JunkCategory) {
        tempFileList.remove(fileToDelete)
        emptyFileList.remove(fileToDelete)
        thumbFileList.remove(fileToDelete)
        cacheFileList.remove(fileToDelete)
        trashFileList.remove(fileToDelete)
        downloadFileList.remove(fileToDelete)
        scanDataList.remove(fileToDelete)
    }

    /**
     * Only the row count of this query is used; it becomes the expected number of entries
     * getAllJunk will visit, so progress can be scaled against it.
     */
    fun fetchOtherFiles() {
        val startTimeStamp = System.currentTimeMillis()
        val filePath = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE
        )
        // Android Q and later use the volume constant; older versions pass the volume name as a
        // literal.
        val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }
        // A null cursor skips the block and leaves totalCount unchanged.
        context.contentResolver.query(fileUri, filePath, null, null, null)
            ?.use { cursor ->
                val endTimeStamp = System.currentTimeMillis()
                // The logged totalCount is the value from before this query.
                Log.e("PrintCursorCount", "All count = ${cursor.count} - ${endTimeStamp - startTimeStamp} $totalCount")
                // A cursor with zero rows still leaves totalCount at 1, so the progress division
                // in getAllJunk never divides by zero.
                totalCount = cursor.count.coerceAtLeast(1)
            }
    }

    /**
     * Walks dir depth-first and files each entry under at most one category. listFiles returns
     * null for a non-directory or unreadable path, and in that case nothing is added and no
     * progress is posted.
     */
    fun getAllJunk(dir: File) {
        isOnceRequested = true
        dir.listFiles()?.let {
            Log.e("PrintFileLog","In loop = ${it.size}")
                    it.forEach {
                        it?.let {
                            // Directory names containing .thumb, which also covers .thumbnails,
                            // become one Thumbnails item and are not descended into. The
                            // Android/.Trash path likewise becomes one Trash item without descent,
                            // and every other directory is recursed.
                            if (it.isDirectory) {
                                if (!(it.name.lowercase().contains(".thumbnails")
                                            || it.name.lowercase().contains(".thumb"))
                                ) {
                                    if (it.path.contains("${Environment.getExternalStorageDirectory().path}/Android/.Trash")) {
                                        // Trash and download items start unselected, unlike the
                                        // other categories, which start selected and checked.
                                        val junk = JunkCategory(
                                            "",
                                            "Trash",
                                            "",
                                            isSelected = false,
                                            arrowViewVisible = true,
                                            file = it,
                                            isChecked = false,
                                            viewType = 3,
                                            isTest = true,
                                            type = 5
                                        )
                                        synchronized(trashFileList) {
                                            trashFileList.add(junk)
                                        }
                                    } else {
                                        getAllJunk(it)
                                    }
                                } else {
                                    val junk = JunkCategory(
                                        "",
                                        "Thumbnails",
                                        "",
                                        isSelected = true,
                                        arrowViewVisible = true,
                                        file = it,
                                        isChecked = true,
                                        viewType = 3,
                                        type = 3
                                    )
                                    synchronized(thumbFileList) {
                                        thumbFileList.add(junk)
                                    }
                                }
                            } else {
                                // Any zero-length file goes under the Empty Folders label with
                                // type 2; directories never reach this branch. Non-empty files are
                                // tested in order: Download path, then a .log or .temp name, then
                                // .cache anywhere in the path. The first match wins, and files
                                // matching none are not collected.
                                if (it.length() == 0.toLong()) {
                                    val junk = JunkCategory(
                                        "",
                                        "Empty Folders",
                                        "",
                                        isSelected = true,
                                        arrowViewVisible = true,
                                        file = it,
                                        isChecked = true,
                                        viewType = 3,
                                        type = 2
                                    )
                                    synchronized(emptyFileList) {
                                        emptyFileList.add(junk)
                                    }
                                } else {
                                    val filePath = it.path
                                    // This compares against a fixed path string, whereas the trash
                                    // check builds its path from Environment.
                                    if (filePath.contains("/storage/emulated/0/Download")) {
                                        var isAdInstalled = false
                                        // For a path containing .apk, the archive's package name
                                        // is looked up among installed packages. If that lookup
                                        // returns, the item starts checked; any exception leaves
                                        // it unchecked.
                                        if (filePath.contains(".apk")) {
                                            val pm: PackageManager = context.packageManager
                                            try {
                                                val packageInfo = pm.getPackageArchiveInfo(filePath, 0)
                                                // A null archive info becomes the text "null"
                                                // through toString, so the lookup then runs on that
                                                // name.
                                                pm.getPackageInfo(packageInfo?.packageName.toString(), 0)
                                                isAdInstalled = true
                                            } catch (e: java.lang.Exception) {
                                            }
                                        }
                                        val junk = JunkCategory(
                                            "",
                                            "Downloads",
                                            "",
                                            isSelected = false,
                                            arrowViewVisible = true,
                                            file = it,
                                            isChecked = isAdInstalled,
                                            viewType = 3,
                                            isTest = true,
                                            type = 6
                                        )
                                        synchronized(downloadFileList) {
                                            downloadFileList.add(junk)
                                        }
                                    } else if (it.name.lowercase().endsWith(".log")
                                        || it.name.lowercase().endsWith(".temp")
                                    ) {
                                        val junk = JunkCategory(
                                            "",
                                            "Temp File",
                                            "",
                                            isSelected = true,
                                            arrowViewVisible = false,
                                            file = it,
                                            isChecked = true,
                                            viewType = 3,
                                            type = 1
                                        )
                                        synchronized(tempFileList) {
                                            tempFileList.add(junk)
                                        }
                                    } else if (filePath.lowercase().contains(".cache")) {
                                        val junk = JunkCategory(
                                            "",
                                            "Cache",
                                            "",
                                            isSelected = true,
                                            arrowViewVisible = false,
                                            file = it,
                                            isChecked = true,
                                            viewType = 3,
                                            type = 4
                                        )
                                        synchronized(cacheFileList) {
                                            cacheFileList.add(junk)
                                        }
                                    }
                                }
                            }
                            // Progress is count × 8000 / totalCount in integer arithmetic; for
                            // example, the 50th entry with totalCount 400 gives 1000. Directories
                            // and files outside MediaStore are counted too, so count can exceed
                            // totalCount. Values above 8000 are then skipped, and the last posted
                            // value stays. A directory is counted only after its contents are
                            // walked.
                            val temp = (++count * 8000)/ totalCount
                            if (temp <= 8000) {
                                currentProgress.postValue(temp)
                            }
                        }
                    }
        }
    }

    /**
     * Call after getAllJunk returns, so the full value is not followed by smaller scan values.
     */
    fun setFinishProgress() {
        currentProgress.postValue(10000)
        onceFetched = true
    }

    /**
     * Rebuilds scanDataList from the category lists. Each summary info reads selected size/total
     * size · selected count/total count. For example, two selected temp files of 1 KB and 3 KB
     * show the formatted 4 KB twice, then · 2/2.
     */
    fun setJunkDataList() {
        scanDataList.clear()
        // The Unnecessary Data header is added only when at least one of its four categories has
        // items.
        if (tempFileList.isNotEmpty()
            || emptyFileList.isNotEmpty()
            || thumbFileList.isNotEmpty()
            || cacheFileList.isNotEmpty()
        ) {
            scanDataList.add(
                JunkCategory(
                    header = "Unnecessary Data",
                    viewType = 1,
                    groupType = 1
                )
            )
        }

        if (tempFileList.isNotEmpty()) {
            // The file!! holds for items made by getAllJunk, which always set file.
            val size = tempFileList.sumOf { it.file!!.length() }.let {
                formatFileSize(context, it)
            }
            val selectedSize = tempFileList.sumOf { if (it.isSelected) it.file!!.length() else 0L }.let {
                formatFileSize(context, it)
            }
            // The item count is shown as n/n regardless of selection.
            val info = "$selectedSize/$size${" \u00B7 "}${tempFileList.size}/${tempFileList.size}"
            scanDataList.add(
                JunkCategory(
                    title = "Temp Files",
                    isSelected = tempFileList.any { it.isSelected },
                    arrowViewVisible = false,
                    isChecked = false,
                    type = 1,
                    viewType = 2,
                    groupType = 1,
                    info = info
                )
            )
        }
        if (emptyFileList.isNotEmpty()) {
            // Empty-folder sizes are fixed at zero bytes rather than summed.
            val size = 0L.let {
                formatFileSize(context, it)
            }
            val selectedSize = 0L.let {
                formatFileSize(context, it)
            }
            val info = "$selectedSize/$size${" \u00B7 "}${emptyFileList.size}/${emptyFileList.size}"
            scanDataList.add(
                JunkCategory(
                    title = "Empty Folders",
                    isSelected = emptyFileList.any { it.isSelected },
                    arrowViewVisible = false,
                    isChecked = false,
                    type = 2,
                    viewType = 2,
                    groupType = 1,
                    info = info
                )
            )
        }
        if (thumbFileList.isNotEmpty()) {
            val size = thumbFileList.sumOf { it.file!!.length() }.let {
                formatFileSize(context, it)
            }
            val selectedSize = thumbFileList.sumOf { if (it.isSelected) it.file!!.length() else 0L }.let {
                formatFileSize(context, it)
            }
            val info = "$selectedSize/$size${" \u00B7 "}${thumbFileList.size}/${thumbFileList.size}"
            scanDataList.add(
                JunkCategory(
                    title = "Thumbnails",
                    isSelected = thumbFileList.any { it.isSelected },
                    arrowViewVisible = false,
                    isChecked = false,
                    type = 3,
                    viewType = 2,
                    groupType = 1,
                    info = info
                )
            )
        }
        if (cacheFileList.isNotEmpty()) {
            val size = cacheFileList.sumOf { it.file!!.length() }.let {
                formatFileSize(context, it)
            }
            val selectedSize = cacheFileList.sumOf { if (it.isSelected) it.file!!.length() else 0L }.let {
                formatFileSize(context, it)
            }
            val info = "$selectedSize/$size${" \u00B7 "}${cacheFileList.size}/${cacheFileList.size}"
            scanDataList.add(
                JunkCategory(
                    title = "Cache",
                    isSelected = cacheFileList.any { it.isSelected },
                    arrowViewVisible = false,
                    isChecked = false,
                    type = 4,
                    viewType = 2,
                    groupType = 1,
                    info = info
                )
            )
        }

        // Trash and downloads sit under a second header, and unlike the first group, their item
        // rows are placed right after their summary rows.
        if (trashFileList.isNotEmpty() || downloadFileList.isNotEmpty()) {
            scanDataList.add(
                JunkCategory(
                    header = "Need to Review",
                    viewType = 1,
                    groupType = 2
                )
            )
        }
        if (trashFileList.isNotEmpty()) {
            val size = trashFileList.sumOf { it.file!!.length() }.let {
                formatFileSize(context, it)
            }
            val selectedSize = trashFileList.sumOf { if (it.isSelected) it.file!!.length() else 0L }.let {
                formatFileSize(context, it)
            }
            // The selected-item count here is written as a literal 0.
            val info = "$selectedSize/$size${" \u00B7 "}0/${trashFileList.size}"
            scanDataList.add(
                JunkCategory(
                    title = "Trash",
                    isSelected = trashFileList.all { it.isSelected },
                    arrowViewVisible = true,
                    isChecked = false,
                    type = 5,
                    viewType = 2,
                    groupType = 2,
                    isDownloadExpend = false,
                    info = info
                )
            )
            // The index range works like this: with a header at 0 and the Trash row at 1, listSize
            // is 2. Adding three items makes the size 5, so row 1 gets 2 to 4, and row 4 is
            // flagged isTypeChange.
            val listSize = scanDataList.size
            scanDataList.addAll(trashFileList)
            // The category row remembers the index range of its child rows
            scanDataList[listSize - 1].childPosition = listSize to scanDataList.size - 1
            scanDataList[scanDataList.size - 1].isTypeChange = true
        }
        // Downloads follow the trash layout but show the real count of selected items. The summary
        // row is expanded when any item is selected and counts as selected only when every item
        // is.
        if (downloadFileList.isNotEmpty()) {
            val size = downloadFileList.sumOf { it.file!!.length() }.let {
                formatFileSize(context, it)
            }
            val selectedSize = downloadFileList.sumOf { if (it.isSelected) it.file!!.length() else 0L }.let {
                formatFileSize(context, it)
            }
            val info = "$selectedSize/$size${" \u00B7 "}${downloadFileList.count { it.isSelected }}/${downloadFileList.size}"
            scanDataList.add(
                JunkCategory(
                    title = "Downloads",
                    isSelected = downloadFileList.all { it.isSelected },
                    arrowViewVisible = true,
                    isChecked = false,
                    type = 6,
                    viewType = 2,
                    groupType = 2,
                    isDownloadExpend = downloadFileList.any { it.isSelected },
                    info = info
                )
            )
            val listSize = scanDataList.size
            synchronized(scanDataList) {
                scanDataList.addAll(downloadFileList)
            }
            synchronized(scanDataList) {
                scanDataList[listSize - 1].childPosition = listSize to scanDataList.size - 1
            }
            synchronized(scanDataList) {
                if (scanDataList.size > 0) scanDataList[scanDataList.lastIndex].isTypeChange = true
            }
        }
    }

    /**
     * setJunkDataList also clears scanDataList itself, so this gives the same result as calling it
     * directly; run it after deleteFiles to refresh the rows.
     */
    fun updateList() {
        scanDataList.clear()
        setJunkDataList()
    }
}
