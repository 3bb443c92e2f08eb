/*
 * Deletes the file-manager files that are selected under the given filters and adds the size of
 * each file actually removed to totalSize while updating percentProgress. The rows of the deleted
 * files are then removed from the file manager table and their paths go to the media scanner. The
 * callback then runs on the main thread.
 */
package app.cleanup

import app.callback.CleanupCallback
import app.filescan.FileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DuplicateFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as FileSizeFilter
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** Elimina del disco los archivos marcados en el gestor de archivos. */
internal class DeleteSelectedFilesLambda(
    private val repository: CleanupViewModel,
    private val fileFilter: FileType,
    private val folderFilter: DuplicateFilter,
    private val sortFilter: FolderType,
    private val searchQuery: FileSizeFilter,
    private val callback: CleanupCallback
) {
    suspend operator fun invoke() {
        // This query supplies the selected count used as the divisor for progress. The second
        // query gets the same four filters and returns the files to delete.
        val mainScreenStorageInfo =
            repository.fileRepository.queryFilterFilesWith(
                fileFilter, folderFilter, sortFilter, searchQuery
            )

        repository.totalSize = 0
        val totalSummary = mainScreenStorageInfo.selectedCount

        val FileManagerFilter =
            repository.fileRepository.queryFilterFiles(
                fileFilter, folderFilter, sortFilter, null, searchQuery, true
            )

        val filesDeleted: MutableList<FileManagerModel> = ArrayList()
        val deletedFileList: MutableList<String> = ArrayList()
        for (index in FileManagerFilter!!.indices) {
            yield()
            val model = FileManagerFilter!!.get(index)
            val file = File(model.filePath)

            // A file counts only if it exists and its delete succeeds. Otherwise its row stays and
            // no size is added.
            if (file.exists() && file.delete()) {
                repository.totalSize = model.fileSize + repository.totalSize
                filesDeleted.add(model)
                deletedFileList.add(model.filePath)
                // Progress moves only after a successful delete, so with selectedCount 5, index 3
                // gives 60.
                repository.percentProgress.value = (index * 100) / totalSummary
            }
        }
        // Only the rows in filesDeleted are removed, so the table keeps the files that could not
        // be deleted.
        CleanMasterDbClient.getInstance(repository.fileRepository.dbProvider.holder)
            .fileManagerDao()
            .deleteAll(filesDeleted)
        repository.quickScanWorker.notifyMediaScanner(deletedFileList)

        withContext(Dispatchers.Main) { ClearResultsLambda(callback).invoke() }
    }
}
