package app.cleanup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.callback.CleanupCallback
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import app.filescan.FileType
import app.quickscan.QuickScanWorker
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DuplicateFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as FileSizeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs the cleanup jobs of the result screen: deleting the selected quick-scan entries or the
 * selected file-manager files. totalSize is the freed size of the last job, percentProgress its
 * progress.
 */
class CleanupViewModel(application: Application) : AndroidViewModel(application) {
    private val dataRepository = AppDataRepository(application)
    val quickScanWorker = QuickScanWorker(application, dataRepository)
    val fileRepository = FileScanner(application, dataRepository)

    var totalSize = 0L
    var isScanning = false
    val percentProgress = MutableStateFlow(0)

    fun deleteScannedFiles(callback: CleanupCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteScannedFilesLambda(this@CleanupViewModel, callback).invoke()
        }
    }

    fun deleteSelectedFiles(
        fileType: FileType,
        filterBy: DuplicateFilter,
        folderType: FolderType,
        showOnly: FileSizeFilter,
        callback: CleanupCallback
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteSelectedFilesLambda(this@CleanupViewModel, fileType, filterBy, folderType, showOnly, callback).invoke()
        }
    }
}
