/*
 * Builds FileManagerModel entries for every video row in MediaStore's external table, newest first
 * by date added. Size, modification time and extension are read from the file each row's path
 * names. Progress is counted per kept row and added to the AtomicInteger shared with the caller.
 * The resulting total goes to the listener, and a quarter of it to the callback. A null cursor
 * leaves the list empty.
 */
package app.filescan

import android.database.Cursor
import android.provider.MediaStore
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import app.scan.ScanProgressListener
import kotlinx.coroutines.CoroutineScope

class VideoScanJob(
    val scanner: FileScanner,
    val progress: AtomicInteger,
    val listener: ScanProgressListener,
    val callback: (Int) -> Unit
) {

    suspend operator fun invoke(scope: CoroutineScope): ArrayList<FileManagerModel> =
        ArrayList<FileManagerModel>().apply {
            var count = 0
            var lastProgress = 0
            val projection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED
            )
            val selection: String? = null
            val sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC"
            // No selection or arguments, so all video rows come back; the cursor is closed by use
            // when the loop finishes.
            val cursor: Cursor? = scanner.context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                sortOrder
            )

            cursor?.use {
                val dataColumnIndex = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val dateAddedColumnIndex = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                // Zero rows means the loop never runs, so count * 20 / totalItems is never
                // evaluated with a zero divisor.
                val totalItems = it.count
                while (it.moveToNext()) {
                    // A row that throws, such as one with a null path, is skipped before add and
                    // count++, so the job then contributes fewer than 20 steps.
                    try {
                        val file = File(it.getString(dataColumnIndex))
                        val dateAdded = it.getLong(dateAddedColumnIndex)
                        val fileModel = FileManagerModel(
                            filePath = file.path,
                            fileName = file.name,
                            fileParentName = file.parentFile?.name ?: "Other",
                            fileType = FileType.VIDEO,
                            fileSize = file.length(),
                            dateAdded = dateAdded,
                            lastModified = file.lastModified(),
                            extension = file.extension,
                            folderType = FileScanner.classifyFolder(file.path)
                        )
                        add(fileModel)
                        count++
                        // This scan accounts for 20 steps of the shared progress
                        val currentProgress = (count * 20) / totalItems
                        // Integer division groups rows into steps: with 100 rows, every fifth row
                        // adds one step.
                        val incrementProgress = currentProgress - lastProgress
                        if (incrementProgress >= 1) {
                            val updatedProgress = progress.addAndGet(incrementProgress)
                            listener.updateProgress(updatedProgress)
                            // The callback is given a quarter of the shared total, so 20 becomes
                            // 5.
                            callback(updatedProgress * 25 / 100)
                            lastProgress = currentProgress
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
}
