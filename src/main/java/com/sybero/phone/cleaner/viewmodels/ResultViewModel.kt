/*
 * Deletes files the user selected in one of three flows: quick-scan junk, media files from the
 * file listing screen and WhatsApp files. Each flow runs on the IO dispatcher, keeps only selected
 * items, passes each item to its use case's deleteFiles, adds the file's byte length to deleteSize
 * and deletes the file. It then runs the callback on the main thread. The media and WhatsApp flows
 * read static selection lists on activity classes, so those lists must be filled before the call.
 */
package com.sybero.phone.cleaner.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.ui.activity.FileListingActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppListingActivity
import com.alnoto.domain.interacter.GetAllFilesUseCase
import com.alnoto.domain.interacter.QuickScanUseCase
import com.alnoto.domain.interacter.RecommendedUseCase
import com.alnoto.domain.interacter.WhatsAppManagerUseCase
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.FileListModel
import com.alnoto.domain.model.JunkCategory
import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultViewModel(
    private val recommendedUseCase: RecommendedUseCase,
    private val getAllFilesUseCase: GetAllFilesUseCase,
    private val whatsAppManagerUseCase: WhatsAppManagerUseCase,
    private val quickScanUseCase: QuickScanUseCase
) : BaseViewModel() {

    /**
     * Gets the zero-based index of the item about to be deleted, so three items post 0, 1 and 2,
     * never 3; postValue may merge quick updates, so observers can miss some indices.
     */
    val currentProgress = MutableLiveData<Int>()
    /**
     * Reset at the start of each delete call and set to the number of selected items; read it
     * together with deleteSize after onDelete runs.
     */
    var deleteListSize = 0
    var deleteSize = 0L

    /** The scanned junk entries, every category of the quick scan, from the shared use case. */
    private val junkDeleteList: List<JunkCategory>
        get() = quickScanUseCase.tempFileList + quickScanUseCase.emptyFileList + quickScanUseCase.thumbFileList +
            quickScanUseCase.cacheFileList + quickScanUseCase.trashFileList + quickScanUseCase.downloadFileList

    /**
     * After the loop, updateList is called before the callback, so the use case's lists are
     * refreshed before the UI reacts.
     */
    fun deleteJunkFile(onDelete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteSize = 0L
            deleteListSize = junkDeleteList.count { it.isSelected }
            // The getter builds a new concatenation of the six lists on each access, so this
            // filtered snapshot is what the loop walks.
            val list = junkDeleteList.filter { it.isSelected }
            deleteListSize = list.size
            for (i in list.indices) {
                currentProgress.postValue(i)
                val item = list[i]
                quickScanUseCase.deleteFiles(item)
                // The length is read before File.delete, since a deleted file reports a length of
                // 0.
                deleteSize += item.file.length()
                item.file.delete()
            }
            quickScanUseCase.updateList()
            withContext(Dispatchers.Main) {
                onDelete()
            }
        }
    }

    fun deleteSelectedFile(
        isDeleteSimilar: Boolean,
        isDeleteDuplicate: Boolean,
        onDelete: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteSize = 0L
            // filterIsInstance drops entries that are not MediaFileModel, so they are neither
            // counted nor deleted.
            deleteListSize = FileListingActivity.selectedFileList.filterIsInstance<MediaFileModel>().count { it.isSelected }
            val list = FileListingActivity.selectedFileList.filterIsInstance<MediaFileModel>().filter { it.isSelected }
            deleteListSize = list.size
            for (i in list.indices) {
                currentProgress.postValue(i)
                val item = list[i]
                getAllFilesUseCase.deleteFiles(item)
                deleteSize += File(list[i].filePath).length()
                File(list[i].filePath).delete()
            }
            withContext(Dispatchers.Main) {
                onDelete()
            }
        }
    }

    fun deleteWhatsAppFiles(onDelete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteSize = 0L
            // Only FileListModel entries with isSelected set are counted and deleted.
            deleteListSize = WhatsAppListingActivity.selectedFiles.filterIsInstance<FileListModel>().filter { it.isSelected }.size
            val list = WhatsAppListingActivity.selectedFiles.filterIsInstance<FileListModel>().filter { it.isSelected }
            for (i in list.indices) {
                currentProgress.postValue(i)
                val item = list[i]
                whatsAppManagerUseCase.deleteFiles(item)
                deleteSize += item.file.length()
                list[i].file.delete()
            }
            withContext(Dispatchers.Main) {
                onDelete()
            }
        }
    }


    /**
     * Passes the app straight to the recommended use case with no deletion, progress or callback.
     */
    fun removeAppFromList(appDataList: AppDataList) {
        recommendedUseCase.removeAppFromList(appDataList)
    }
}
