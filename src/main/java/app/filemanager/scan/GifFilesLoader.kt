/*
 * Gathers animated GIFs from the Sent and Private subfolders of WhatsApp Animated Gifs and from
 * that folder's own files, all under folderPath. It tags each one GIF with the origin of its
 * folder. The function then adds 10 to the shared counter and reports the new total.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadGifFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {

    val result = mutableListOf<RecoverableFile>()
    val basePath = Environment.getExternalStorageDirectory()
    val separator = File.separator

    // Load from three different directories
    val privateGifs =
        File(
            basePath,
            "${repository.folderPath}Media${separator}WhatsApp Animated Gifs${separator}Private"
        ).listFiles()
            ?: emptyArray()
    val sentGifs = File(
        basePath,
        "${repository.folderPath}Media${separator}WhatsApp Animated Gifs${separator}" + "Sent"
    ).listFiles() ?: emptyArray()
    // Filtering out directories keeps the Sent and Private folders themselves out of the OTHER
    // group. Folders missing from disk give empty results.
    val otherGifs = File(
        basePath,
        "${repository.folderPath}Media${separator}WhatsApp Animated Gifs"
    ).listFiles()?.filter { !it.isDirectory } ?: emptyList()

    // Add to result
    result.addAll(sentGifs.map { WhatsappScanner.toModel(it, MediaType.GIF, FileOrigin.SENT) })
    // Sent items are added before private ones here, which is the reverse of the order the
    // document loader uses.
    result.addAll(privateGifs.map { WhatsappScanner.toModel(it, MediaType.GIF, FileOrigin.PRIVATE) })
    result.addAll(otherGifs.map { WhatsappScanner.toModel(it, MediaType.GIF, FileOrigin.OTHER) })

    // Emit progress update
    val progress = progressCounter.addAndGet(10)
    progressCallback.updateProgress(progress)
    // A counter total of 60 sends 60 to updateProgress and 15 to resultCallback.
    resultCallback((progress * 25) / 100)

    return result
}
