/*
 * Compresses one file through the view model's repository and publishes the result. When resetFlag
 * is set, it clears the compressing flag first, so observers see the flag drop before the new file
 * arrives.
 */
package fileoperations

import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import viewmodel.PhotoCompressViewModel

class CompressFileJob(
    private val scanner: PhotoCompressViewModel,
    private val model: FileManagerModel,
    private val compression: CompressionType,
    private val resetFlag: Boolean
) {
    suspend fun invokeSuspend() {
        val compressedFile = scanner.repository.compressFile(model, compression, false)
        if (resetFlag) scanner.compressing.value = false
        scanner.compressedFile.value = compressedFile
    }
}
