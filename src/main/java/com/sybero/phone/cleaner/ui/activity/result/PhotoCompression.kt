/*
 * Runs CompressFilesLambda for the view model on an IO coroutine in viewModelScope, which is
 * cancelled when the view model is cleared.
 */
package com.sybero.phone.cleaner.ui.activity.result

import androidx.lifecycle.viewModelScope
import app.callback.CleanupCallback
import app.cleanup.CleanupViewModel
import app.cleanup.CompressFilesLambda
import com.alnoto.domain.model.other.CompressionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The result screen's PHOTO_COMPRESSION job: compresses the photos of the folder chosen for
 * compression at the level; totalSize then holds the bytes saved. Ends like the view model's other jobs.
 */
fun CleanupViewModel.compressFiles(folderName: String?, compressionType: CompressionType, callback: CleanupCallback) {
    viewModelScope.launch(Dispatchers.IO) {
        CompressFilesLambda(this@compressFiles, folderName, compressionType, CleanupCallback {
            // Both finish flags are set before the caller's callback runs, so its work sees the
            // job as finished.
            isFinished.value = true
            finishedLiveData.value = true
            callback.onFinished()
        }).invoke()
    }
}
