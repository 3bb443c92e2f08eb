/*
 * Lists every entry in the WhatsApp Stickers folder under folderPath and wraps each as a STICKER
 * model with OTHER origin. The function then adds 10 to the shared counter and reports the new
 * total.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadStickerFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {

    val result = mutableListOf<RecoverableFile>()

    // Only one level is read, and directories are not removed. A missing folder yields an empty
    // array instead of an error.
    val files = File(
        Environment.getExternalStorageDirectory(),
        "${repository.folderPath}Media${File.separator}WhatsApp Stickers"
    )
        .listFiles() ?: emptyArray()
    result.addAll(files.map { WhatsappScanner.toModel(it, MediaType.STICKER, FileOrigin.OTHER) })

    // Emit progress update
    val progress = progressCounter.addAndGet(10)
    progressCallback.updateProgress(progress)
    // A counter total of 80 sends 20 to resultCallback.
    resultCallback((progress * 25) / 100)

    return result
}
