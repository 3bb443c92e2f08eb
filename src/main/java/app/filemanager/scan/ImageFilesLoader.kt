/*
 * Collects images from the Sent and Private subfolders of WhatsApp Images and from that folder's
 * top-level files, all under folderPath. It tags each one IMAGE with the origin of its folder. The
 * function then adds 10 to the shared counter and reports it.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadImageFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {
    val result = mutableListOf<RecoverableFile>()
    val basePath = Environment.getExternalStorageDirectory()
    val separator = File.separator

    // Load from three different directories
    val privateImages =
        File(basePath, "${repository.folderPath}Media${separator}WhatsApp Images${separator}Private").listFiles()
            ?: emptyArray()
    val sentImages = File(
        basePath,
        "${repository.folderPath}Media${separator}WhatsApp Images${separator}" + "Sent"
    ).listFiles() ?: emptyArray()
    // Only plain entries at the top level count as OTHER. Directories are skipped, which also
    // keeps the two subfolders from being listed as images.
    val otherImages = File(
        basePath,
        "${repository.folderPath}Media${separator}WhatsApp Images"
    ).listFiles()?.filter { !it.isDirectory } ?: emptyList()

    // Add to result
    result.addAll(sentImages.map { WhatsappScanner.toModel(it, MediaType.IMAGE, FileOrigin.SENT) })
    // The result order is sent, then private, then other.
    result.addAll(privateImages.map { WhatsappScanner.toModel(it, MediaType.IMAGE, FileOrigin.PRIVATE) })
    result.addAll(otherImages.map { WhatsappScanner.toModel(it, MediaType.IMAGE, FileOrigin.OTHER) })

    // Emit progress update
    val progress = progressCounter.addAndGet(10)
    progressCallback.updateProgress(progress)
    // With a total of 70, resultCallback receives 70*25/100 = 17, since integer division drops the
    // remainder.
    resultCallback((progress * 25) / 100)

    return result
}
