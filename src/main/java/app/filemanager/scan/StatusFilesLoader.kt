/*
 * Lists every entry in the .Statuses folder under folderPath and wraps each as a STATUS model with
 * OTHER origin. The function then adds 10 to the shared counter and reports progress.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal fun loadStatusFiles(
    repository: WhatsappScanner,
    progressCounter: AtomicInteger,
    progressCallback: ScanProgressListener,
    resultCallback: (Int) -> Unit
): MutableList<RecoverableFile> {

    val result = mutableListOf<RecoverableFile>()
    // Nothing is filtered, so subfolders and hidden entries in the folder are included. A null
    // listing yields no results.
    val files =
        File(
            Environment.getExternalStorageDirectory(),
            "${repository.folderPath}Media${File.separator}.Statuses"
        )
            .listFiles() ?: emptyArray()
    result.addAll(files.map { WhatsappScanner.toModel(it, MediaType.STATUS, FileOrigin.OTHER) })

    // Emit progress update
    val progress = progressCounter.addAndGet(10)
    progressCallback.updateProgress(progress)
    // A counter total of 20 gives resultCallback 20*25/100 = 5.
    resultCallback((progress * 25) / 100)

    return result
}
