/*
 * Maps every entry directly inside the WhatsApp Profile Photos media folder to a profile-photo
 * model with source OTHER. It then adds 10 to the progress counter and reports the total to the
 * listener, and a quarter of it to the notifier.
 */
package app.filemanager.scan

import android.os.Environment
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class ProfilePhotoScanner(
    private val repository: WhatsappScanner,
    private val progressCounter: AtomicInteger,
    private val progressReporter: ScanProgressListener,
    private val progressNotifier: (Int) -> Unit
) {
    suspend fun scan(): List<WhatsappManagerModel> {
        val results = mutableListOf<WhatsappManagerModel>()

        val statusDir = File(
            Environment.getExternalStorageDirectory(),
            "${repository.folderPath}Media${File.separator}WhatsApp Profile Photos"
        )
        // A missing or unreadable folder yields an empty list. Subdirectories are not filtered out
        // here, so they are mapped like files.
        results.addAll(statusDir.listFiles().orEmpty().map {
            repository.toModel(it, MediaType.PROFILE_PHOTO, AppSource.OTHER)
        })
        val progress = progressCounter.addAndGet(10)
        progressReporter.updateProgress(progress)
        // For example, a total of 20 gives 20 * 25 / 100 = 5.
        progressNotifier(progress * 25 / 100)
        return results
    }
}
