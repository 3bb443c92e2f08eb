/*
 * Loads compressible photos from the database, groups them by folder and tracks each photo's tick.
 * Every public operation takes the turns lock, writes first if it needs to, then rereads the
 * photos of currentFolder and posts list and totals together on the main thread, so files and
 * totals always come from one read. currentFolder only changes under the lock, so no reload mixes
 * two folders.
 */
package photocompressor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel
import com.alnoto.domain.model.dbmodel.filemanager.ImagesByFolderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The photo compressor listing's view model: the photos that can be compressed, grouped by folder,
 * the photos of the chosen folder (null for all), their selection and the count and size totals.
 */
class PhotoCompressorViewModel(private val context: Context) : ViewModel() {
    val folders = MutableLiveData<List<ImagesByFolderModel>>()
    val files = MutableLiveData<List<FileManagerModel>>()
    val totals = MutableLiveData<FileManagerTotalSelectedModel>()
    var currentFolder: String? = null
        private set

    private val db get() = CleanMasterDbClient.getInstance(context)

    /**
     * Selection changes and reloads take their turns one at a time, in the order they came (the
     * lock is fair), so each posts what is stored after its own write and the last one posted holds.
     */
    private val turns = Mutex()

    @Suppress("UNCHECKED_CAST")
    private suspend fun photos(folderName: String?) =
        db.tempFilePathDao.queryImagesForCompression(folderName, null, null) as List<FileManagerModel>

    /**
     * All given rows are updated in one transaction, so a select-all over 200 photos is a single
     * write.
     */
    private fun update(files: List<FileManagerModel>) =
        db.runInTransaction { db.fileManagerDao().updateAdapter.handleMultiple(files) }

    suspend fun loadFolders() = turns.withLock {
        // Example: photos in "b" of 100 and 300 bytes and one in "A" of 50 give [A: 1 photo, 50
        // bytes] then [b: 2 photos, 400 bytes], sorted ignoring case.
        val byFolder = photos(null).groupBy { it.fileParentName }.map { (name, children) ->
            ImagesByFolderModel(name, children.size.toLong(), children.sumOf { it.fileSize }, children)
        }.sortedBy { it.folderName.lowercase() }
        withContext(Dispatchers.Main) { folders.value = byFolder }
    }

    suspend fun setCurrentFolder(folderName: String?) = turns.withLock {
        currentFolder = folderName
        loadFiles()
    }

    /** A tap's tick or clear; called on the main thread, it takes its turn at once, in tap order. */
    fun persistSelection(file: FileManagerModel) {
        // The flag is read now, before the coroutine starts, so the value written is the one at
        // the moment of the tap.
        val selected = file.isSelectedForCompress
        viewModelScope.launch { setSelected(file, selected) }
    }

    suspend fun setSelected(file: FileManagerModel, selected: Boolean) = turns.withLock {
        withContext(Dispatchers.IO) { update(listOf(file.copy(isSelectedForCompress = selected))) }
        loadFiles()
    }

    suspend fun selectAll(selected: Boolean) = turns.withLock {
        update(photos(currentFolder).map { it.copy(isSelectedForCompress = selected) })
        loadFiles()
    }

    /**
     * Callers must already hold turns; the Mutex is not reentrant, so taking it here would
     * deadlock.
     */
    private suspend fun loadFiles() {
        val photos = photos(currentFolder)
        val selected = photos.filter { it.isSelectedForCompress }
        // Counts and bytes of all photos, then of the ticked ones: photos of 10, 20 and 30 bytes
        // with the last two ticked give (3, 60, 2, 50).
        val total = FileManagerTotalSelectedModel(photos.size, photos.sumOf { it.fileSize }, selected.size, selected.sumOf { it.fileSize })
        withContext(Dispatchers.Main) {
            files.value = photos
            totals.value = total
        }
    }
}
