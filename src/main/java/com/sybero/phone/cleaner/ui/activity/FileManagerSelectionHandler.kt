/*
 * Rebuilds one entry of the recommended list from the file manager's scanned files, chosen by a
 * category code from "1" to "6", then refreshes the recommended panel on the main thread. Each
 * branch filters either all files or only images, and sorts in some cases. It then passes the
 * result, a title string and the same code to fetchZalmeNiaFromMediaModel. The returned value
 * replaces the entry at selectedPosition.
 */
package com.sybero.phone.cleaner.ui.activity

import android.util.Log
import com.sybero.phone.cleaner.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeActivity.handleFileManagerSelection() {
    // Does nothing unless a category code is set and a position other than -1 has been chosen.
    if (selectedFileType.isNotEmpty() && selectedPosition != -1) {
        val allList = fileManagerViewModel.allFilesList
        Log.e("printActivityResult", "printActivityResult = file ${allList.size}")
        allList.sortedByDescending { File(it.filePath).lastModified() }
        // An unrecognised code leaves the list unchanged but still refreshes the panel.
        when (selectedFileType) {
            "1" -> {
                // Files of at least 20 MB, largest first
                val sortedList = allList.filter { File(it.filePath).length() >= 20000000L }
                    .sortedByDescending { File(it.filePath).length() }
                // Example: a 25,000,000-byte file passes the 20,000,000-byte threshold, while a
                // 19,999,999-byte file is dropped.
                recommendedList[selectedPosition] = fetchZalmeNiaFromMediaModel(
                    sortedList,
                    getString(R.string.large_files),
                    "1"
                )
            }

            "2" -> {
                // Images not modified within the last 30 days, oldest first
                val sortedList = fileManagerViewModel.imageList.filter { File(it.filePath).lastModified() < (System.currentTimeMillis() - 2592000000L) }
                    .sortedBy { File(it.filePath).lastModified() }
                // The cutoff is 2,592,000,000 ms (30 × 24 × 3600 × 1000), measured from the moment
                // the filter runs.
                recommendedList[selectedPosition] = fetchZalmeNiaFromMediaModel(
                    sortedList,
                    getString(R.string.old_photos),
                    "2"
                )
            }

            "3" -> {
                // Only the image list is searched, and the duplicate flag must already be set on
                // each item.
                val sortedList = fileManagerViewModel.imageList.filter { it.isDuplicateImage }
                recommendedList[selectedPosition] = fetchZalmeNiaFromMediaModel(
                    sortedList,
                    getString(R.string.duplicate_images),
                    "3"
                )
            }

            "4" -> {
                // Relies on the blur flag already set on each image item; no further ordering is
                // applied.
                val sortedList = fileManagerViewModel.imageList.filter { it.isBlurImage }
                recommendedList[selectedPosition] = fetchZalmeNiaFromMediaModel(
                    sortedList,
                    getString(R.string.blur_images),
                    "4"
                )
            }

            "5" -> {
                // Keeps only images already flagged as similar, in their existing list order.
                val sortedList = fileManagerViewModel.imageList.filter { it.isSimilarImage }
                recommendedList[selectedPosition] = fetchZalmeNiaFromMediaModel(
                    sortedList,
                    getString(R.string.similar_images),
                    "5"
                )
            }

            "6" -> {
                // Matches by substring, so files in subfolders of that path also qualify.
                val sortedList = allList.filter { it.filePath.contains("/storage/emulated/0/Download") }
                    .sortedByDescending { File(it.filePath).lastModified() }
                recommendedList[selectedPosition] = fetchZalmeNiaFromMediaModel(
                    sortedList,
                    getString(R.string.downloads),
                    "6"
                )
            }
        }
        // The list entry is written on the caller's dispatcher, and only the view refresh is
        // switched to Main.
        withContext(Dispatchers.Main) {
            refreshRecommendedPanel()
        }
    }
}
