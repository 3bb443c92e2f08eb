/*
 * Walks the WhatsApp Voice Notes folder under folderPath breadth-first, including every nested
 * subfolder. It turns each non-directory file into a VOICE_NOTE model with OTHER origin. Unlike
 * the other loaders, it descends below the first level. It then adds 10 to the shared counter and
 * reports progress.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadVoiceNoteFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {

    val root = File(
        Environment.getExternalStorageDirectory(),
        "${repository.folderPath}Media${File.separator}WhatsApp Voice Notes"
    )

    val files = mutableListOf<RecoverableFile>()

    // Breadth-first walk through the voice note folder and its subfolders
    val queue = ArrayDeque<File>()
    queue.addLast(root)

    while (queue.isNotEmpty()) {
        // Any exception thrown while listing or modelling one folder ends work on that folder
        // only, and the loop moves on to the next queued one. Files added before the failure stay
        // in the result.
        try {

            // Taking from the front while adding to the back makes the walk go level by level. If
            // the root does not exist, its null listing empties the queue at once.
            val currentDir = queue.removeFirst()

            val entries = currentDir.listFiles() ?: emptyArray()

            for (file in entries) {
                if (file.isDirectory) {
                    // Each subfolder is queued for a later pass instead of being modelled.
                    queue.addLast(file)
                } else {
                    files.add(
                        WhatsappScanner.toModel(
                            file,
                            MediaType.VOICE_NOTE,
                            FileOrigin.OTHER
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Skip directories that cannot be read
        }
    }


    // Emit progress update
    val progress = progressCounter.addAndGet(10)
    progressCallback.updateProgress(progress)
    // If the counter ends at 100, resultCallback receives 25, the top of its scale.
    resultCallback((progress * 25) / 100)

    return files
}
