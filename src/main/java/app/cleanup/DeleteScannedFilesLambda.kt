/*
 * Deletes from disk every quick-scan entry the database lists as selected and adds the bytes freed
 * to totalSize while updating percentProgress. Only entries that are fully gone are removed from
 * the database and sent to the media scanner. The callback then runs on the main thread.
 */
package app.cleanup

import app.callback.CleanupCallback
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** Elimina del disco las entradas marcadas en el escaneo rapido. */
internal class DeleteScannedFilesLambda(
    private val repository: CleanupViewModel,
    private val callback: CleanupCallback
) {
    suspend operator fun invoke() {
        val summary = repository.quickScanWorker.countSelectedFiles()

        repository.totalSize = 0
        // A missing summary counts as 0. This count is used only as the divisor for progress.
        val totalSummary = summary?.count ?: 0

        val filesDeleted: MutableList<QuickScanChildModel> = ArrayList()
        val childModels =
            CleanMasterDbClient.getInstance(
                repository.quickScanWorker.source.holder
            ).quickScanDao().listSelected()
        val deletedFileList: MutableList<String> = ArrayList()
        for (index in childModels!!.indices) {
            yield()
            val modelChild = childModels!!.get(index)
            val file = File(modelChild.filePath)
            if (modelChild.isFileDirectory) {
                var allFilesWereDeleted = true
                // walkBottomUp visits children before their folder, so the folder is already empty
                // when its own delete runs.
                for (fileDirectory in file.walkBottomUp()) {
                    // A node counts as gone if its delete succeeded or it no longer exists, so
                    // items that are already missing do not block the folder.
                    val isLeftBehind = fileDirectory.delete() || !fileDirectory.exists()
                    if (!isLeftBehind) {
                        allFilesWereDeleted = false
                    }
                }
                // A folder's size is counted only when every node under it is gone. After a
                // partial delete, its row stays in the database.
                if (allFilesWereDeleted) {
                    repository.totalSize = modelChild.fileSize + repository.totalSize
                    filesDeleted.add(modelChild)
                    deletedFileList.add(modelChild.filePath)
                }
            } else if (file.exists() && file.delete()) {
                repository.totalSize = modelChild.fileSize + repository.totalSize
                filesDeleted.add(modelChild)
                deletedFileList.add(modelChild.filePath)
            }
            // Progress uses the index of the current item, so with 4 selected, index 2 gives 50.
            repository.percentProgress.value = (index * 100) / totalSummary
        }
        CleanMasterDbClient.getInstance(
            repository.quickScanWorker.source.holder
        ).quickScanDao().deleteAll(filesDeleted)
        repository.quickScanWorker.notifyMediaScanner(deletedFileList)

        withContext(Dispatchers.Main) { ClearCacheLambda(callback).invoke() }
    }
}
