/*
 * Compresses each photo the scanner returns, using the given compression type, and adds the bytes
 * saved to totalSize while percentProgress reports progress. After the loop it stores the updated
 * models and sends the new file paths to the media scanner. On the main thread it then clears
 * isScanning and calls the callback.
 */
package app.cleanup

import app.callback.CleanupCallback
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** Compresses the folder's photos chosen for compression, counting the bytes saved, and rescans them. */
internal class CompressFilesLambda(
    private val repository: CleanupViewModel,
    private val path: String?,
    private val compressionType: CompressionType,
    private val callback: CleanupCallback
) {
    suspend operator fun invoke() {
        repository.isScanning = true
        // totalSize is reset here, so the saving it reports covers only this run.
        repository.totalSize = 0L
        val filesToDelete = repository.scanner.scanFiles(path, true)
        val pathsToSave: MutableList<String> = ArrayList()
        var modelsToSave: MutableList<FileManagerModel> = ArrayList()
        val len = filesToDelete!!.size
        for (i in filesToDelete!!.indices) {
            yield()
            val model = filesToDelete!!.get(i)
            val compressedFile = repository.scanner.compressFile(model, compressionType, true)
            // Savings add up per photo: a 500,000-byte photo compressed to 200,000 bytes adds
            // 300,000.
            repository.totalSize =
                model.fileSize - compressedFile!!.length() + repository.totalSize
            // Both selection flags are cleared on the copy that is saved, so the photo is no
            // longer marked.
            modelsToSave.add(model.copy(isSelected = false, isSelectedForCompress = false))
            pathsToSave.add(compressedFile.absolutePath)
            // Reports the share of photos done, as a percentage.
            repository.percentProgress.value = (i + 1) * 100 / len
        }
        repository.scanner.appDataRepository.saveFileManagerModels(modelsToSave)
        repository.quickScanWorker.notifyMediaScanner(pathsToSave)
        withContext(Dispatchers.Main) { ClearFlagLambda(repository, callback).invoke() }
    }
}
