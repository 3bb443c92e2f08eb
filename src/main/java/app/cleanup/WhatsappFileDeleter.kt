/*
 * Deletes the WhatsApp media files returned by queryFiles for the given type, source and subtype.
 * It adds the freed bytes to totalSize and reports a percentage in percentProgress. It then
 * removes the rows of the deleted files, asks the quick-scan worker to rescan their paths, and
 * clears the selection on the main thread.
 */
package app.cleanup

import app.callback.CleanupCallback
import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType
import app.filemanager.scan.WhatsappSubtype
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.io.File

class WhatsappFileDeleter(
    private val owner: CleanupViewModel,
    private val context: MediaType?,
    private val callbackA: AppSource?,
    private val callbackB: WhatsappSubtype?,
    private val scope: CleanupCallback,
){
    suspend fun run(){
        val summary = owner.whatsappRepository.countSummary(context, callbackA, callbackB)
        // Reset here so totalSize holds only the bytes freed by this run.
        owner.totalSize = 0L
        val files = owner.whatsappRepository.queryFiles(context, callbackA, null, callbackB, true)
        val total = summary.selectedCount
        val deleted = mutableListOf<WhatsappManagerModel>()
        val paths = mutableListOf<String>()
        files.forEachIndexed { i, item ->
            yield()
            val file = File(item.filePath)
            // Missing files are skipped without touching totalSize or the database row.
            if (!file.exists()) return@forEachIndexed
            // A failed delete is treated like a missing file: no size, progress or row change.
            if (file.delete()) {
                owner.totalSize += item.fileSize
                deleted += item
                paths += item.filePath
                // Uses the zero-based index against selectedCount: the third file (i = 2) of 4
                // gives 200 / 4 = 50.
                owner.percentProgress.value = (i * 100) / total
            }
        }

        // Only the files that were really removed from storage are dropped from the database
        val dataRepository = owner.whatsappRepository.database
        CleanMasterDbClient.getInstance(dataRepository.context).whatsappManagerDao().deleteAll(deleted)
        owner.quickScanWorker.notifyMediaScanner(paths)
        withContext(Dispatchers.Main) { ClearSelectionLambda(scope).invoke() }


    }
}
