/*
 * Starts a quick scan as soon as it is created. Once the scan finishes, it publishes the category,
 * parent and child rows and the selected size. Progress comes from a ScanProgressListener whose
 * PROGRESS events are collected for the view model's whole life. Selection flags go straight to
 * the tables as raw SQL. Child updates share a single-parallelism dispatcher with the size query,
 * so each size read follows the writes queued before it.
 */
package app.quickscan.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.database.query.loadQuickScanParents
import app.db.sync.AppDataRepository
import app.quickscan.QuickScanWorker
import app.scan.ScanProgressListener
import app.scan.ScanState
import com.sybero.phone.cleaner.base.BaseViewModel
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The quick-scan screen's model: runs the quick scan into the quick-scan tables, reports its
 * progress, then the categories with their parents and children, and the size of the selection;
 * selection changes are saved to the tables the result screen deletes from.
 */
class QuickScanViewModel(private val application: Application) : BaseViewModel() {
    /**
     * Public, and built from the application rather than an activity.
     */
    val quickScanWorker = QuickScanWorker(application, AppDataRepository(application))
    private val dao = CleanMasterDbClient.getInstance(application).quickScanDao()
    /**
     * Shared between the scan and the collector in init; its events are how progress reaches
     * scanProgress.
     */
    private val progressListener = ScanProgressListener()

    /**
     * Posted from IO threads, so observers may see only the latest of several quick values.
     */
    val scanProgress = MutableLiveData<Int>()
    val junkSize = MutableLiveData<Long>()
    val scanComplete = MutableLiveData<List<QuickScanRelationModel>>()

    /**
     * Selection saves and the size read after the scan run one at a time, so the last size posted
     * counts every saved flag.
     */
    private val selectionDispatcher = Dispatchers.IO.limitedParallelism(1)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Collects until viewModelScope is cancelled when the view model is cleared.
            progressListener.events.collect { event ->
                if (event.state == ScanState.PROGRESS) scanProgress.postValue(event.progress ?: 0)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The scan runs to completion first, so the rows loaded next reflect the finished
            // scan.
            quickScanWorker.runQuickScan(false, progressListener) {}
            scanComplete.postValue(loadItems())
            // Run on the selection dispatcher so it waits behind any selection writes already
            // queued.
            withContext(selectionDispatcher) { updateJunkSize() }
        }
    }

    /**
     * Each category followed by its parents, each parent carrying its children; an expanded
     * parent is followed by its children as rows of their own.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadItems(): List<QuickScanRelationModel> {
        // The unchecked cast is not checked per element; a row of another type fails when its
        // parent is read below.
        val parents = dao.loadQuickScanParents() as List<QuickScanRelationModel.QuickScanParentWithChild>
        // Example: category A with parents P1 (expanded, children c1 and c2) and P2 (collapsed)
        // gives A, P1, c1, c2, P2.
        return dao.getCategories().flatMap { category ->
            listOf(category) + parents.filter { it.parent.categoryID == category.id }.flatMap {
                if (it.parent.isExpanded) listOf(it) + it.children else listOf(it)
            }
        }
    }

    suspend fun updateJunkSize() {
        // With nothing selected the query gives null, and the posted size is 0.
        junkSize.postValue(dao.getSelectedQuickScanChildData()?.totalSize ?: 0L)
    }

    /** Saves a child's selection flag and refreshes the selected size. */
    fun updateSelection(child: QuickScanChildModel) {
        // Same dispatcher as the size read, so the size posted after this write includes it.
        viewModelScope.launch(selectionDispatcher) {
            // The row is found by filePath and the flag is stored as 1 or 0.
            CleanMasterDbClient.getInstance(application).openHelper.writableDatabase.execSQL(
                "UPDATE quick_scan_child_model SET isSelected = ? WHERE filePath = ?",
                arrayOf<Any>(if (child.isSelected) 1 else 0, child.filePath)
            )
            updateJunkSize()
        }
    }

    /** Saves a parent's all/partial selection and expansion flags. */
    fun updateQuickScanParent(parent: QuickScanParentModel) {
        // Parent flags are written on plain IO, so these writes are not ordered with child
        // selection saves.
        viewModelScope.launch(Dispatchers.IO) {
            CleanMasterDbClient.getInstance(application).openHelper.writableDatabase.execSQL(
                "UPDATE quick_scan_parent_model SET isAllSelected = ?, isPartiallySelected = ?, isExpanded = ? WHERE id = ?",
                arrayOf<Any>(if (parent.isAllSelected) 1 else 0, if (parent.isPartiallySelected) 1 else 0, if (parent.isExpanded) 1 else 0, parent.id)
            )
        }
    }

    /**
     * Needed because the view model takes an Application; it returns a QuickScanViewModel whatever
     * class is requested.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = QuickScanViewModel(application) as T
    }
}
