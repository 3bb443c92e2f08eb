/*
 * Gathers audio files from the WhatsApp Audio media folder under external storage, below
 * repository.folderPath. Files come from the Sent and Private subfolders and from the parent
 * folder itself, and each becomes a model tagged with its source. Results are ordered sent, then
 * private, then other. The method then adds 10 to the progress counter and passes the new total to
 * the listener, and a quarter of it to the notifier.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class AudioScanner(
    private val repository: WhatsappScanner,
    private val progressCounter: AtomicInteger,
    private val progressReporter: ScanProgressListener,
    private val progressNotifier: (Int) -> Unit
) {

    suspend fun scan(): List<WhatsappManagerModel> {
        val results = mutableListOf<WhatsappManagerModel>()

        // PRIVATE
        val PrivateAudio = File(
            Environment.getExternalStorageDirectory(),
            "${repository.folderPath}Media${File.separator}WhatsApp Audio${File.separator}Private"
        ).listFiles().orEmpty()

        // SENT
        val sentAudio = File(
            Environment.getExternalStorageDirectory(),
            "${repository.folderPath}Media${File.separator}WhatsApp Audio${File.separator}Sent"
        ).listFiles().orEmpty()

        // Other

        val parentFile = File(
            Environment.getExternalStorageDirectory(),
            "${repository.folderPath}Media${File.separator}WhatsApp Audio"
        )

        // listFiles returns null when the folder is missing or unreadable; in that case the result
        // is an empty list.
        val children = parentFile.listFiles()
        // Directories are dropped, so the Sent and Private subfolders are not added again as items
        // in the "other" group.
        val OtherAudio = children?.filter { !it.isDirectory } ?: emptyList()


        results.addAll(sentAudio.map {
            repository.toModel(it, MediaType.AUDIO, AppSource.SENT)
        })
        results.addAll(PrivateAudio.map {
            repository.toModel(it, MediaType.AUDIO, AppSource.PRIVATE)
        })

        results.addAll(OtherAudio.map {
            repository.toModel(it, MediaType.AUDIO, AppSource.OTHER)
        })

        // addAndGet is atomic, so scanners sharing one counter can each add 10 at the same time
        // without losing updates.
        val progress = progressCounter.addAndGet(10)
        progressReporter.updateProgress(progress)
        // Integer arithmetic truncates: a total of 40 gives 10, and 30 gives 7.
        progressNotifier(progress * 25 / 100)
        return results
    }
}
