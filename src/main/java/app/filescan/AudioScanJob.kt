/*
 * Lists every audio row that MediaStore's external table holds, newest first by date added, as
 * FileManagerModel entries. Each entry's size, modification time and extension are read from the
 * file at the row's path. After each kept row the job adds its share of progress to the
 * AtomicInteger it was given, which other holders may also advance. It then reports the new total
 * to the listener and a quarter of it to the callback. A null cursor gives an empty list.
 */
package app.filescan

import android.database.Cursor
import android.provider.MediaStore
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import app.scan.ScanProgressListener
import kotlinx.coroutines.CoroutineScope

class AudioScanJob(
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
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED
            )
            val selection: String? = null
            val sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC"
            // With no selection and no arguments the query returns every audio row; use closes the
            // cursor once the loop ends.
            val cursor: Cursor? = scanner.context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                sortOrder
            )
            cursor?.use {
                val dataColumnIndex = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val dateAddedColumnIndex = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)
                // If the table is empty the loop body never runs, so the division below never
                // divides by zero.
                val totalItems = it.count
                while (it.moveToNext()) {
                    // A row that throws, for example from a null path, is skipped without being
                    // added or counted, so this job's share then ends below 20.
                    try {
                        val file = File(it.getString(dataColumnIndex))
                        val dateAdded = it.getLong(dateAddedColumnIndex)
                        val fileModel = FileManagerModel(
                            filePath = file.path,
                            fileName = file.name,
                            fileParentName = file.parentFile?.name ?: "Other",
                            fileType = FileType.AUDIO,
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
                        // Integer division lets one row add several steps when rows are few: with
                        // 4 rows each row raises currentProgress by 5.
                        val incrementProgress = currentProgress - lastProgress
                        if (incrementProgress >= 1) {
                            val updatedProgress = progress.addAndGet(incrementProgress)
                            listener.updateProgress(updatedProgress)
                            // The callback receives a quarter of the shared total: a total of 20
                            // sends 5.
                            callback(updatedProgress * 25 / 100)
                            lastProgress = currentProgress
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
}
