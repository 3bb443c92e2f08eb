/*
 * loadFiles remembers its arguments, so the table observer can rerun the same query after any
 * change to file_manager_model. Each load replaces rows, the raw rows behind the list, and
 * saveSelection and deleteSelectedFiles use them to reach every listed path. Selection edits use
 * setValue on the main thread, while loads post from the IO dispatcher.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.InvalidationTracker
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import app.filescan.FileType
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.MedeaDuplicateModel
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The file listing's model over the file-manager table: loadFiles reads the rows of one type with
 * the filter, folder, sort and show-only chosen (through FileScanner) into filterFileList, or, for
 * the similar and duplicate filters, into groups (one per group id). The selection is kept on the
 * listed models; saveSelection writes it to the table's isSelected flags, the ones the result
 * screen deletes.
 */
class FileListingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Runs the filtered query; the file type is turned into its FileType by enum name.
     */
    private val fileScanner = FileScanner(application, AppDataRepository(application))
    private val dao = CleanMasterDbClient.getInstance(application).fileManagerDao()

    val filterFileList = MutableLiveData<ArrayList<MediaFileModel>>()
    val filterSubTitle = MutableLiveData<String>()
    /**
     * Starts empty, so the first call to toggleDeleteMode selects everything.
     */
    val selectedToDelete = MutableLiveData<List<MediaFileModel>>(emptyList())
    val deleteFromCloud = MutableLiveData<Boolean>()

    /** The groups shown while the similar or duplicate filter is on. */
    val duplicateGroups = ArrayList<MedeaDuplicateModel>()
    /**
     * True after a load with the similar or duplicate filter, and false after any other load.
     */
    var isDuplicateLoading = false
        private set

    /**
     * Rows of the latest load; writes and deletes reach the table through their paths.
     */
    private var rows: List<FileManagerModel> = emptyList()
    /**
     * Arguments of the latest load, in the order loadFiles takes them; null until the first load,
     * so reload does nothing before it.
     */
    private var lastParams: Array<Any?>? = null

    fun loadFiles(
        fileType: FileManagerFileType,
        filterBy: FileManagerFilterBy,
        folderBy: FileManagerFolderType?,
        sortBy: FileManagerSortBy?,
        showOnly: FileManagerShowOnly?
    ) {
        lastParams = arrayOf(fileType, filterBy, folderBy, sortBy, showOnly)
        viewModelScope.launch(Dispatchers.IO) {
            // FileType.valueOf throws when FileManagerFileType has a name that FileType lacks.
            val found = fileScanner.queryFilterFiles(
                FileType.valueOf(fileType.name), filterBy, folderBy, sortBy, showOnly, null
            )
            rows = found
            val files = found.mapTo(ArrayList()) {
                MediaFileModel(
                    similarGroupId = it.similarGroupId, duplicateGroupId = it.duplicateGroupId,
                    filePath = it.filePath, isSelected = it.isSelected, isBlurImage = it.isBlurImage,
                    isSimilarImage = it.isSimilarImage, isDuplicateImage = it.isDuplicateImage
                )
            }
            isDuplicateLoading = filterBy == FileManagerFilterBy.SIMILAR || filterBy == FileManagerFilterBy.DUPLICATE
            // Example: four files with similarGroupId 1, 1, 2, 2 give two groups of two; any other
            // filter gives no groups.
            val groups = when (filterBy) {
                FileManagerFilterBy.SIMILAR -> files.groupBy { it.similarGroupId }
                FileManagerFilterBy.DUPLICATE -> files.groupBy { it.duplicateGroupId }
                else -> emptyMap()
            }
            // Locked because this runs on IO while selectAll may walk the groups from the main
            // thread.
            synchronized(duplicateGroups) {
                duplicateGroups.clear()
                groups.values.forEach { duplicateGroups.add(MedeaDuplicateModel(false, ArrayList(it))) }
            }
            // Seeded from the stored isSelected flags, so a reload keeps ticks that were saved.
            selectedToDelete.postValue(files.filter { it.isSelected })
            filterFileList.postValue(files)
            filterSubTitle.postValue(fileType.name)
        }
    }

    /** Reloads the listing whenever the file-manager table changes (a scan, a delete). */
    fun observeFileChanges() {
        // Until this is called, the listing never reloads on table changes; onCleared removes the
        // observer.
        dao.database.invalidationTracker.addObserver(tableObserver)
    }

    private val tableObserver = object : InvalidationTracker.Observer("file_manager_model") {
        override fun onInvalidated(tables: Set<String>) {
            // Called on the tracker's background thread; reload only launches a new load, so no
            // view is touched here.
            reload()
        }
    }

    override fun onCleared() {
        dao.database.invalidationTracker.removeObserver(tableObserver)
    }

    /** Clears the similar and duplicate marks of groups left with one member, before they are listed. */
    suspend fun observeDuplicateState() {
        dao.ruleUpdateSqlNow()
    }

    private fun reload() {
        // Reads the array by index in the order loadFiles takes its arguments; the casts throw if
        // that order changes.
        val p = lastParams ?: return
        loadFiles(
            p[0] as FileManagerFileType, p[1] as FileManagerFilterBy, p[2] as FileManagerFolderType?,
            p[3] as FileManagerSortBy?, p[4] as FileManagerShowOnly?
        )
    }

    /** Publishes the checked files again after a check box changed. */
    fun refreshSelection() {
        // Uses setValue, so it must run on the main thread.
        selectedToDelete.value = filterFileList.value.orEmpty().filter { it.isSelected }
    }

    fun selectAll(select: Boolean) {
        val files = filterFileList.value ?: return
        // Ticks change on the listed models themselves, then the same list is set again so
        // observers redraw.
        files.forEach { it.isSelected = select }
        synchronized(duplicateGroups) { duplicateGroups.forEach { it.isSelected = select } }
        selectedToDelete.value = files.filter { it.isSelected }
        filterFileList.value = files
    }

    /** Selects every listed file when none is checked, and clears the selection otherwise. */
    fun toggleDeleteMode() {
        // Example: with nothing ticked, everything becomes ticked; with one ticked, all ticks are
        // cleared.
        selectAll(selectedToDelete.value.isNullOrEmpty())
    }

    fun exitDeleteMode() {
        selectAll(false)
    }

    /** Writes the listed files' selection to the table, where the result screen reads it. */
    suspend fun saveSelection() {
        // Example: with rows a, b and c listed and only b ticked, this writes 1 for b and 0 for a
        // and c; rows outside the last load are left alone.
        val selected = filterFileList.value.orEmpty().filter { it.isSelected }.map { it.filePath }.toSet()
        val db = CleanMasterDbClient.getInstance(getApplication()).openHelper.writableDatabase
        rows.forEach {
            db.execSQL(
                "UPDATE file_manager_model SET isSelected = ? WHERE filePath = ?",
                arrayOf<Any>(if (it.filePath in selected) 1 else 0, it.filePath)
            )
        }
    }

    /** Deletes the checked files from the device and their rows from the table. */
    fun deleteSelectedFiles() {
        // Read on the caller's thread before the coroutine starts, so ticks changed later don't
        // alter what is deleted.
        val selected = filterFileList.value.orEmpty().filter { it.isSelected }.map { it.filePath }.toSet()
        viewModelScope.launch(Dispatchers.IO) {
            val doomed = rows.filter { it.filePath in selected }
            // A file that is already missing counts as removed, so its row is dropped too.
            val removed = doomed.filter { val file = File(it.filePath); file.delete() || !file.exists() }
            dao.hardDeleteFilesNow(removed)
            // True only when every chosen file is gone: with 3 chosen and 1 still on disk, this
            // posts false.
            deleteFromCloud.postValue(removed.size == doomed.size)
        }
    }
}
