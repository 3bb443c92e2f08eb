package fileoperations

import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType

class CompressFileJob(
    private val scanner: FileOperations,
    private val model: FileManagerModel,
    private val compression: CompressionType,
    private val resetFlag: Boolean
) {
    suspend fun invokeSuspend() {
        val compressedFile = scanner.repository.compress(model, compression, false)
        // The compressing flag is cleared only when resetFlag is set, before the result is
        // published.
        if (resetFlag) scanner.compressing.value = false
        scanner.compressedFile.value = compressedFile
    }
}
