/*
 * Backs the file manager screens from the file-manager database table and FileScanner queries.
 * Listing requests arrive as FileListParams values on fileListParams, which is observed forever
 * from init until onCleared. Each value runs loadFiles, which posts the file list and its
 * selection summary between loading true and false. getFilePath fills fileItems between
 * loadingState flags, setSelectedFiles writes selection flags and recomputes the summary, and
 * emptyState is posted once at creation. All database and scanner work runs on IO coroutines in
 * viewModelScope and reaches observers through postValue.
 */
package filemanager.chart

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerChartDataModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The file manager's model: the scanned files by type with their counts and sizes (fileItems)
 * and the sizes per media type for the pie chart (chart), both read from the file-manager table.
 * emptyState tells once whether that table holds files. For the listing, each FileListParams
 * posted to fileListParams reloads fileList and its summary with that type, filter, folder, sort
 * and show-only.
 */
class FileManagerViewModel(application: Application) : AndroidViewModel(application) {
    val fileScanner = FileScanner(application, AppDataRepository(application))
    private val dao = CleanMasterDbClient.getInstance(application).fileManagerDao()

    val chart = MutableStateFlow<FileManagerChartDataModel?>(null)
    val fileItems = MutableLiveData<List<FileManagerSummaryModel>>()
    val emptyState = MutableLiveData<Boolean>()
    /**
     * Set around getFilePath only, while loadFiles uses loading.
     */
    val loadingState = MutableLiveData<Boolean>()

    val fileListParams = MutableLiveData<FileListParams>()
    /** The name the filter sheet's handler posts the params under. */
    val filterParams: MutableLiveData<FileListParams> get() = fileListParams
    val fileList = MutableLiveData<List<FileManagerModel>>()
    val summary = MutableLiveData<FileManagerTotalSelectedModel>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Held in a field so the same instance can be removed in onCleared, since observeForever has
     * no lifecycle owner to drop it. Setting fileListParams runs loadFiles through this observer.
     */
    private val paramsObserver = androidx.lifecycle.Observer<FileListParams> { loadFiles(it) }

    init {
        fileListParams.observeForever(paramsObserver)
        viewModelScope.launch(Dispatchers.IO) {
            // Posted once, so later scans do not update it.
            emptyState.postValue(dao.getFileTypeSummaries().isEmpty())
        }
    }

    fun loadFiles(params: FileListParams) {
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            // The list query gets the params as given, nulls included. The summary below replaces
            // a null filter, folder or show-only with NONE, ALL_FOLDER or ALL.
            fileList.postValue(
                fileScanner.queryFilterFiles(params.fileType, params.filterBy, params.folderType, params.sortBy, params.showOnly, null)
            )
            summary.postValue(
                fileScanner.queryFilterFilesWith(
                    params.fileType,
                    params.filterBy ?: FileManagerFilterBy.NONE,
                    params.folderType ?: FileManagerFolderType.ALL_FOLDER,
                    params.showOnly ?: FileManagerShowOnly.ALL
                )
            )
            // Posted last, after both results, so a false loading means both were posted.
            loading.postValue(false)
        }
    }

    /** Saves the files' selection flags, the ones the result screen deletes, and refreshes the summary. */
    fun setSelectedFiles(files: List<FileManagerModel>) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = CleanMasterDbClient.getInstance(getApplication()).openHelper.writableDatabase
            files.forEach {
                // Runs one update per file, matched by path, and stores the flag as 1 or 0.
                db.execSQL("UPDATE file_manager_model SET isSelected = ? WHERE filePath = ?", arrayOf<Any>(if (it.isSelected) 1 else 0, it.filePath))
            }
            // Uses the params of the listing currently shown. If none have been posted yet, the
            // summary is left as it is.
            fileListParams.value?.let { params ->
                summary.postValue(
                    fileScanner.queryFilterFilesWith(
                        params.fileType,
                        params.filterBy ?: FileManagerFilterBy.NONE,
                        params.folderType ?: FileManagerFolderType.ALL_FOLDER,
                        params.showOnly ?: FileManagerShowOnly.ALL
                    )
                )
            }
        }
    }

    override fun onCleared() {
        fileListParams.removeObserver(paramsObserver)
    }

    /** Reads the files by type and the chart sizes again. */
    fun getFilePath() {
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.postValue(true)
            ChartDataLoader(this@FileManagerViewModel).load()
            // Each type summary is copied with its files attached, costing one extra query per
            // type.
            fileItems.postValue(dao.getFileTypeSummaries().map { it.copy(childrenFiles = dao.getFilesByType(it.fileType.name)) })
            loadingState.postValue(false)
        }
    }
}
