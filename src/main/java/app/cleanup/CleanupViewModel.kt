/*
 * Each cleanup job runs as a coroutine on the IO dispatcher and is handed this view model,
 * reaching the shared repositories and progress fields. Callers' callbacks are wrapped by
 * finishing, which marks the job ended before passing on. Uninstalls work differently:
 * uninstallSelectedApps posts the first package, each handleUninstallResult call moves on, and
 * apps, currentIndex and cleanedSize carry the position between calls.
 */
package app.cleanup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import android.app.Activity
import app.callback.CleanupCallback
import app.callback.CompletionListener
import app.callback.ResultListener
import app.db.sync.AppDataRepository
import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType
import app.filemanager.scan.WhatsappScanner
import app.filemanager.scan.WhatsappSubtype
import app.filescan.FileScanner
import app.filescan.FileType
import app.manager.AppManagerRepository
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.sybero.phone.cleaner.enumClasses.AppFilterBy
import com.sybero.phone.cleaner.enumClasses.AppShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import app.quickscan.QuickScanWorker
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DuplicateFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as FileSizeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Runs the cleanup jobs of the result screen: deleting the selected quick-scan entries or the
 * selected file-manager or WhatsApp files. totalSize is the freed size of the last job, percentProgress its
 * progress; isFinished turns true when the job has ended.
 */
class CleanupViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One AppDataRepository is shared by all four repositories below, so they all go through the
     * same instance.
     */
    private val dataRepository = AppDataRepository(application)
    val quickScanWorker = QuickScanWorker(application, dataRepository)
    val fileRepository = FileScanner(application, dataRepository)
    val whatsappRepository = WhatsappScanner(dataRepository)
    val appManagerRepository = AppManagerRepository(application, dataRepository)

    /** The selected apps being uninstalled, the one at currentIndex next, and their freed bytes. */
    var apps: List<AppManagerModel> = emptyList()
    /**
     * Reset to 0 at the start of every uninstall run, so a new run starts from the first app with
     * nothing counted.
     */
    var currentIndex = 0
    var cleanedSize = 0L

    /** The package the screen hands to the system uninstaller next. */
    val nextPackage = MutableLiveData<String>()
    /**
     * Stored by uninstallSelectedApps and called, wrapped by finishing, when the uninstalls end;
     * an empty callback is used when none was stored.
     */
    private var uninstallCallback: CleanupCallback? = null

    var totalSize = 0L
    var isScanning = false
    val percentProgress = MutableStateFlow(0)
    val progress: MutableStateFlow<Int>
        get() = percentProgress
    val isFinished = MutableStateFlow(false)

    /** Posted once when a job has ended. */
    val finishedLiveData = MutableLiveData<Boolean>()
    /**
     * Each percentage becomes a Float, e.g. 42 becomes 42.0; asLiveData collects the flow only
     * while the LiveData has active observers.
     */
    val progressLiveData: LiveData<Float> = percentProgress.map { it.toFloat() }.asLiveData()

    /** Leaving while a job runs discards it, so the screen asks first. */
    val shouldConfirmExit: Boolean
        get() = !isFinished.value

    /** The bytes the last job freed. */
    val sizeToClean: Long
        get() = totalSize

    /**
     * Sets isFinished and finishedLiveData first, so the caller's callback already sees the job as
     * ended; finishing only ever sets isFinished to true, never back to false.
     */
    private fun finishing(callback: CleanupCallback) = CleanupCallback {
        isFinished.value = true
        finishedLiveData.value = true
        callback.onFinished()
    }

    fun deleteScannedFiles(callback: CleanupCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteScannedFilesLambda(this@CleanupViewModel, finishing(callback)).invoke()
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
            DeleteSelectedFilesLambda(this@CleanupViewModel, fileType, filterBy, folderType, showOnly, finishing(callback)).invoke()
        }
    }

    fun deleteWhatsappFiles(
        mediaType: MediaType?,
        appSource: AppSource?,
        whatsappSubtype: WhatsappSubtype?,
        callback: CleanupCallback
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            WhatsappFileDeleter(this@CleanupViewModel, mediaType, appSource, whatsappSubtype, finishing(callback)).run()
        }
    }

    private val uninstallFinished = CompletionListener {
        // Before finishing, totalSize takes the uninstall tally, so sizeToClean reports the bytes
        // freed by the apps.
        totalSize = cleanedSize
        finishing(uninstallCallback ?: CleanupCallback {}).onFinished()
    }
    /**
     * The value must be a String package name; anything else fails the cast with a
     * ClassCastException.
     */
    private val askToUninstall = ResultListener { nextPackage.value = it as String }

    /** Lists the selected apps of the filter and asks the screen to uninstall the first. */
    fun uninstallSelectedApps(
        appType: AppType,
        specifyBy: AppSpecifyBy,
        showOnly: AppShowOnly,
        timePeriod: AppTimePeriod,
        filterBy: AppFilterBy?,
        callback: CleanupCallback
    ) {
        uninstallCallback = callback
        // The index and tally are reset before the coroutine starts, so a run never continues from
        // the previous run's position.
        currentIndex = 0
        cleanedSize = 0L
        viewModelScope.launch(Dispatchers.IO) {
            PackageQueryJob(this@CleanupViewModel, appType, specifyBy, showOnly, timePeriod, filterBy) {
                // With no apps, the run finishes at once and totalSize becomes 0, because
                // cleanedSize was just reset; otherwise it asks for apps[0], since currentIndex is
                // 0.
                if (apps.isEmpty()) uninstallFinished.onComplete() else askToUninstall.onResult(apps[currentIndex].packageName)
            }.run()
        }
    }

    /** The system uninstaller's answer for the app at currentIndex; then the next app, or the end. */
    fun handleUninstallResult(resultCode: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The job gets the view model, reaching apps, currentIndex and cleanedSize, plus the
            // same two listeners the first step used, so the last result ends through
            // uninstallFinished.
            AppUninstallLoop(this@CleanupViewModel, resultCode, uninstallFinished, askToUninstall).run()
        }
    }

    /** The uninstall was cancelled: the app stays, and the next selected app is asked for. */
    fun uninstallSelectedApps() = handleUninstallResult(Activity.RESULT_CANCELED)
}
