/*
 * Collects documents from the Private and Sent subfolders of WhatsApp Documents and from the
 * folder itself, all under folderPath. Each file gets a DOCUMENT model whose origin matches the
 * folder it came from. The results are added in the order private, sent, then other. The function
 * then adds 10 to the shared counter and sends the new total to both callbacks.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadDocumentFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {
    val result = mutableListOf<RecoverableFile>()
    val basePath = Environment.getExternalStorageDirectory()
    val separator = File.separator

    // Load from three different directories
    val privateDocuments =
        File(
            basePath,
            "${repository.folderPath}Media${separator}WhatsApp Documents${separator}Private"
        ).listFiles()
            ?: emptyArray()
    // Each listing that returns null becomes empty, so an absent folder adds nothing instead of
    // failing the scan.
    val sentDocuments = File(
        basePath,
        "${repository.folderPath}Media${separator}WhatsApp Documents${separator}" + "Sent"
    ).listFiles() ?: emptyArray()
    // Directories are dropped here so the Private and Sent subfolders are not modelled as
    // documents. The two subfolder listings are not filtered, so any folder nested inside them is
    // kept.
    val otherDocuments = File(
        basePath,
        "${repository.folderPath}Media${separator}WhatsApp Documents"
    ).listFiles()?.filter { !it.isDirectory } ?: emptyList()

    // Add to result

    result.addAll(privateDocuments.map { WhatsappScanner.toModel(it, MediaType.DOCUMENT, FileOrigin.PRIVATE) })
    result.addAll(sentDocuments.map { WhatsappScanner.toModel(it, MediaType.DOCUMENT, FileOrigin.SENT) })
    result.addAll(otherDocuments.map {
        WhatsappScanner.toModel(
            it,
            MediaType.DOCUMENT,
            FileOrigin.OTHER
        )
    })

    // Emit progress update
    val progress = progressCounter.addAndGet(10)
    progressCallback.updateProgress(progress)
    // Integer scaling to a quarter: if the counter goes from 30 to 40, updateProgress gets 40 and
    // resultCallback gets 10. A total of 50 gives 12, because the remainder is dropped.
    resultCallback((progress * 25) / 100)

    return result
}
