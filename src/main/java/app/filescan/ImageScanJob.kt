/*
 * Collects every image row from MediaStore's external table, newest first by date added, into
 * FileManagerModel entries. Each entry's size, modification time and extension come from the file
 * at the row's path. Only jpg and jpeg files are flagged as compressible. After each kept row the
 * job raises the AtomicInteger it shares with its caller by this scan's share, then passes the new
 * total to the listener and a quarter of it to the callback. A null cursor returns an empty list.
 */
package app.filescan

import android.database.Cursor
import android.provider.MediaStore
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import app.scan.ScanProgressListener
import kotlinx.coroutines.CoroutineScope

class ImageScanJob(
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
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
            )
            val selection: String? = null
            val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
            // Selection and arguments are null, so every image row is returned; use closes the
            // cursor after the loop.
            val cursor: Cursor? = scanner.context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                sortOrder
            )

            cursor?.use {
                val dataColumnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val dateAddedColumnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                // An empty table skips the loop, so the division below never sees a zero count.
                val totalItems = it.count
                while (it.moveToNext()) {
                    // Any row that throws, such as one with a null path, is dropped before add and
                    // count++, leaving this job's share below 20.
                    try {
                        val file = File(it.getString(dataColumnIndex))
                        val dateAdded = it.getLong(dateAddedColumnIndex)
                        // canBeCompressed lowercases the extension, so JPG and JPEG match as well;
                        // every other extension is false.
                        val fileModel = FileManagerModel(
                            filePath = file.path,
                            fileName = file.name,
                            fileParentName = file.parentFile?.name ?: "Other",
                            fileType = FileType.IMAGE,
                            fileSize = file.length(),
                            dateAdded = dateAdded,
                            lastModified = file.lastModified(),
                            extension = file.extension,
                            folderType = FileScanner.classifyFolder(file.path),
                            // The compressor re-encodes photos as JPEG in their place.
                            canBeCompressed = file.extension.lowercase() in listOf("jpg", "jpeg")
                        )
                        add(fileModel)
                        count++
                        // This scan accounts for 20 steps of the shared progress
                        val currentProgress = (count * 20) / totalItems
                        // With fewer than 20 rows one row can add several steps: 5 rows give 4
                        // steps per row.
                        val incrementProgress = currentProgress - lastProgress
                        if (incrementProgress >= 1) {
                            val updatedProgress = progress.addAndGet(incrementProgress)
                            listener.updateProgress(updatedProgress)
                            // A quarter of the shared total goes to the callback: 20 gives 5.
                            callback(updatedProgress * 25 / 100)
                            lastProgress = currentProgress
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
}
