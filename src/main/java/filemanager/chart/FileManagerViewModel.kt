package filemanager.chart

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerChartDataModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The file manager's model: the scanned files by type with their counts and sizes (fileItems)
 * and the sizes per media type for the pie chart (chart), both read from the file-manager table.
 * emptyState tells once whether that table holds files.
 */
class FileManagerViewModel(application: Application) : AndroidViewModel(application) {
    val fileScanner = FileScanner(application, AppDataRepository(application))
    private val dao = CleanMasterDbClient.getInstance(application).fileManagerDao()

    val chart = MutableStateFlow<FileManagerChartDataModel?>(null)
    val fileItems = MutableLiveData<List<FileManagerSummaryModel>>()
    val emptyState = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            emptyState.postValue(dao.getFileTypeSummaries().isEmpty())
        }
    }

    /** Reads the files by type and the chart sizes again. */
    fun getFilePath() {
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.postValue(true)
            ChartDataLoader(this@FileManagerViewModel).load()
            fileItems.postValue(dao.getFileTypeSummaries())
            loadingState.postValue(false)
        }
    }
}
