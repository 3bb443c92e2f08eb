/*
 * Without compression, the original file is published at once. With it, compressing turns true and
 * CompressFileJob runs in viewModelScope, receiving this view model, the photo and the level.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import fileoperations.CompressFileJob
import fileoperations.FileOperationsRepository
import java.io.File
import kotlinx.coroutines.launch

/**
 * The compress screen's view model: compresses the shown photo into a preview at the chosen level
 * and publishes the preview file.
 */
class PhotoCompressViewModel(val repository: FileOperationsRepository) : ViewModel() {
    val compressing = MutableLiveData<Boolean>()
    val compressedFile = MutableLiveData<File>()

    /** [isCompressed] false shows the original itself in place of a preview. */
    fun bindCompressFile(
        mediaFileModel: FileManagerModel,
        compressionType: CompressionType,
        isCompressed: Boolean
    ) {
        if (!isCompressed) {
            // This path sets no compressing flag and compresses nothing.
            compressedFile.value = File(mediaFileModel.filePath)
            return
        }
        compressing.value = true
        // viewModelScope cancels the job when the model is cleared; a second call starts a second
        // job alongside the first.
        viewModelScope.launch {
            CompressFileJob(this@PhotoCompressViewModel, mediaFileModel, compressionType, true).invokeSuspend()
        }
    }
}
