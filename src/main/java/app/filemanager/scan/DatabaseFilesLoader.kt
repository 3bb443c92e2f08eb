/*
 * Lists every entry directly inside the Databases folder under the scanner's folderPath on
 * external storage. Each entry becomes a DATABASE model with OTHER origin, and the function
 * reports progress before returning the list.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadDatabaseFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {
    val result = mutableListOf<RecoverableFile>()

    // fetch database files
    val db_files = File(
        Environment.getExternalStorageDirectory(),
        "${repository.folderPath}Databases"
    ).listFiles()
        ?: emptyArray()
    // A missing or unreadable folder gives an empty list. Subfolders are not filtered out, so they
    // are modelled like files.
    result.addAll(db_files.map { WhatsappScanner.toModel(it, MediaType.DATABASE, FileOrigin.OTHER) })

    // Emit progress update
    val progress = progressCounter.addAndGet(0)
    progressCallback.updateProgress(progress)
    // addAndGet(0) leaves the counter unchanged, so this reports whatever total it already holds;
    // a total of 40 passes 40*25/100 = 10 to resultCallback.
    resultCallback((progress * 25) / 100)

    return result
}
