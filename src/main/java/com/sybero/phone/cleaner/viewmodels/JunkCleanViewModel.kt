/*
 * Connects a junk-scan screen to QuickScanUseCase. getAllJunks and countFile start the work, and
 * the lists and progress are read from the use case on every access. scanDataList is one flat
 * list: category rows, each followed by its child entries when expanded. expandCollapse rewrites
 * that list, and checkUncheckCategory marks one category and refreshes the counters for it alone.
 */
package com.sybero.phone.cleaner.viewmodels

import androidx.lifecycle.MutableLiveData
import com.sybero.phone.cleaner.base.BaseViewModel
import com.alnoto.domain.interacter.QuickScanUseCase
import com.alnoto.domain.model.JunkCategory
import java.io.File

class JunkCleanViewModel(private val quickScanUseCase: QuickScanUseCase) : BaseViewModel() {

    private val updateList = mutableListOf<JunkCategory>()
    /**
     * These counters are filled by checkUncheckCategory and describe only the last category
     * toggled: sizes are entry counts, lengths are byte totals from File.length().
     */
    var selectedSize = 0
    var totalSize = 0
    var selectedLength: Long = 0
    var totalLength: Long = 0
    /**
     * This is read once when the view model is created, unlike the getter-backed properties that
     * ask the use case on each access.
     */
    val isOnceRequested = quickScanUseCase.isOnceRequested

    val currentProgress: MutableLiveData<Int>
        get() = quickScanUseCase.currentProgress

    val onceFetched: Boolean
        get() = quickScanUseCase.onceFetched

    /**
     * Flips isExpand on the row at position whatever the isExpand argument says; the argument only
     * chooses whether the category's entries are inserted right after that row or removed. For
     * example, expanding row 2 of a category with three entries puts them at indices 3, 4 and 5,
     * and an unknown categoryType adds or removes nothing.
     */
    fun expandCollapse(isExpand: Boolean, position: Int, item: JunkCategory) {
        updateList.clear()
        updateList.addAll(scanDataList)
        updateList[position].isExpand = !updateList[position].isExpand
        val tempFile = when (item.categoryType) {
            1 -> {
                tempFileList
            }
            2 -> {
                emptyFileList
            }
            3 -> {
                thumbFileList
            }
            4 -> {
                cacheFileList
            }
            5 -> {
                trashFileList
            }
            6 -> {
                downloadFileList
            }
            else -> {
                emptyList()
            }
        }
        if (isExpand) updateList.addAll(position + 1, ArrayList(tempFile))
        else updateList.removeAll(tempFile.toSet())
        // scanDataList has only a getter, so it is cleared and refilled rather than replaced.
        scanDataList.clear()
        scanDataList.addAll(updateList)
    }

    /**
     * All four counters are reset first, so a categoryType outside 1 to 6 leaves them at zero.
     * With entries of 100, 200 and 0 bytes, totalLength is 300 and totalSize is 3; the selected
     * values copy these when allChecked is true and are 0 otherwise.
     */
    fun checkUncheckCategory(allChecked: Boolean, item: JunkCategory) {
        selectedLength = 0
        totalLength = 0
        totalSize = 0
        selectedSize = 0
        when (item.categoryType) {
            1 -> {
                tempFileList.forEach { it.isSelected = allChecked }
                totalLength = tempFileList.sumOf { it.file.length() }
                selectedLength = if (allChecked) totalLength else 0
                totalSize = tempFileList.size
                selectedSize = if (allChecked) totalSize else 0
            }
            2 -> {
                emptyFileList.forEach { it.isSelected = allChecked }
                totalLength = emptyFileList.sumOf { it.file.length() }
                selectedLength = if (allChecked) totalLength else 0
                totalSize = emptyFileList.size
                selectedSize = if (allChecked) totalSize else 0
            }
            3 -> {
                thumbFileList.forEach { it.isSelected = allChecked }
                totalLength = thumbFileList.sumOf { it.file.length() }
                selectedLength = if (allChecked) totalLength else 0
                totalSize = thumbFileList.size
                selectedSize = if (allChecked) totalSize else 0
            }
            4 -> {
                cacheFileList.forEach { it.isSelected = allChecked }
                totalLength = cacheFileList.sumOf { it.file.length() }
                selectedLength = if (allChecked) totalLength else 0
                totalSize = cacheFileList.size
                selectedSize = if (allChecked) totalSize else 0
            }
            5 -> {
                trashFileList.forEach { it.isSelected = allChecked }
                totalLength = trashFileList.sumOf { it.file.length() }
                selectedLength = if (allChecked) totalLength else 0
                totalSize = trashFileList.size
                selectedSize = if (allChecked) totalSize else 0
            }
            6 -> {
                downloadFileList.forEach { it.isSelected = allChecked }
                totalLength = downloadFileList.sumOf { it.file.length() }
                selectedLength = if (allChecked) totalLength else 0
                totalSize = downloadFileList.size
                selectedSize = if (allChecked) totalSize else 0
            }
        }
    }

    fun countFile() {
        quickScanUseCase.fetchOtherFiles()
    }

    /**
     * Calls the use case in a fixed order on the caller's thread: collect junk under dir, build
     * the junk data list, then mark progress finished.
     */
    fun getAllJunks(dir: File) {
        quickScanUseCase.getAllJunk(dir)
        quickScanUseCase.setJunkDataList()
        quickScanUseCase.setFinishProgress()
    }

    /**
     * Each getter below forwards to the use case on every read.
     */
    val scanDataList: MutableList<JunkCategory>
        get() = quickScanUseCase.scanDataList

    val emptyFileList: List<JunkCategory>
        get() = quickScanUseCase.emptyFileList

    val tempFileList: List<JunkCategory>
        get() = quickScanUseCase.tempFileList

    val thumbFileList: List<JunkCategory>
        get() = quickScanUseCase.thumbFileList

    val cacheFileList: List<JunkCategory>
        get() = quickScanUseCase.cacheFileList

    val trashFileList: List<JunkCategory>
        get() = quickScanUseCase.trashFileList

    val downloadFileList: List<JunkCategory>
        get() = quickScanUseCase.downloadFileList

    val isExtraModule: ArrayList<String>
        get() = quickScanUseCase.isExtraModule
}
