/*
 * Turns the media lists held by GetAllFilesUseCase into one filtered and sorted view for the file
 * manager screen. applyFilter runs four optional stages in a fixed order: file type, folder, sort,
 * then show-only. Each stage rebuilds the shared buffers fileListing and fileListingDuplicate from
 * what the stage before it left. At the end it posts a copy of one buffer and an empty flag.
 * getAllFiles starts the scan in the use case, and the remaining getters read the use case's state
 * directly, so applyFilter only sees whatever the use case lists hold at the moment it copies
 * them.
 */
package com.sybero.phone.cleaner.viewmodels

import android.content.ContentResolver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
import com.alnoto.domain.interacter.GetAllFilesUseCase
import com.alnoto.domain.model.FileManagerListModel
import com.alnoto.domain.model.MedeaDuplicateModel
import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Filters the file lists on an IO coroutine and posts the result to LiveData. One of two outputs
 * is active at a time: flat files in filteredFileList, or groups in similarDuplicateLiveData when
 * similarDuplicate is true.
 */
class FileManagerViewModel(private val getAllFilesUseCase: GetAllFilesUseCase) : BaseViewModel() {
    /**
     * Set to true at the start of every applyFilter run and by getAllFiles, but only applyFilter
     * posts false, at the end of its run.
     */
    val showProgress = MutableLiveData<Boolean>()
    val filteredFileList = MutableLiveData<ArrayList<MediaFileModel>>()
    val isListEmpty = MutableLiveData<Boolean>()
    val similarDuplicateLiveData = MutableLiveData<ArrayList<MedeaDuplicateModel>>()
    /**
     * Public and written from the IO coroutine. It decides which buffer the folder and sort stages
     * work on and which LiveData receives the result.
     */
    var similarDuplicate: Boolean = false
    /**
     * Working buffer kept between runs. When fileType is null, or IMAGE has a null filterBy, this
     * buffer keeps the previous run's contents, so the later stages refilter the last result.
     */
    private val fileListing = arrayListOf<MediaFileModel>()
    private val fileListingDuplicate = arrayListOf<MedeaDuplicateModel>()
    /**
     * Held for the whole pipeline, so two applyFilter calls never interleave clear and addAll on
     * the shared buffers.
     */
    private val filterMutex = Mutex()

    fun applyFilter(
        fileType: FileManagerFileType?,
        filterBy: FileManagerFilterBy?,
        folderType: FileManagerFolderType?,
        sortBy: FileManagerSortBy?,
        showOnly: FileManagerShowOnly?
    ) {
        viewModelScope.launch(Dispatchers.IO) { filterMutex.withLock {
            showProgress.postValue(true)
            // Reset on every run so that only the image SIMILAR and DUPLICATE branches switch the
            // output to groups.
            similarDuplicate = false

            // Apply file type filter
            fileType?.let {
                when (it) {
                    FileManagerFileType.VIDEO -> {
                        fileListing.clear()
                        fileListing.addAll(getAllFilesUseCase.videoList)
                    }
                    FileManagerFileType.IMAGE -> {
                        // A null filterBy, or the empty else branch, leaves both buffers untouched
                        // for the image type.
                        filterBy?.let {  fl->
                            when(fl){
                                FileManagerFilterBy.NONE -> {
                                    fileListing.clear()
                                    fileListing.addAll(getAllFilesUseCase.imageList)
                                }
                                // Keeps the full image list in fileListing but builds groups from
                                // the files flagged isSimilarImage, keyed by similarGroupId.
                                // groupBy keeps keys in order of first appearance. For example,
                                // A(g1), B(g2), C(g1) becomes the groups [A, C] and [B], each with
                                // false as its first argument.
                                FileManagerFilterBy.SIMILAR -> {
                                    fileListingDuplicate.clear()
                                    fileListing.clear()
                                    fileListing.addAll(getAllFilesUseCase.imageList)
                                    similarDuplicate = true
                                    val groupedBySimilar = fileListing
                                        .filter { it.isSimilarImage }
                                        .groupBy { it.similarGroupId }

                                    for ((_, files) in groupedBySimilar) {
                                        fileListingDuplicate.add(
                                            MedeaDuplicateModel(
                                                false,
                                                ArrayList(files)
                                            )
                                        )
                                    }
                                }
                                // Same grouping as SIMILAR, but it uses isDuplicateImage and
                                // duplicateGroupId.
                                FileManagerFilterBy.DUPLICATE -> {
                                    fileListingDuplicate.clear()
                                    fileListing.clear()
                                    fileListing.addAll(getAllFilesUseCase.imageList)
                                    similarDuplicate = true
                                    val groupedByDuplicate = fileListing
                                        .filter { it.isDuplicateImage }
                                        .groupBy { it.duplicateGroupId }

                                    // Add each group to fileListingDuplicate
                                    for ((_, files) in groupedByDuplicate) {
                                        fileListingDuplicate.add(
                                            MedeaDuplicateModel(
                                                false,
                                                ArrayList(files)
                                            )
                                        )
                                    }
                                }
                                // Stays on the flat output and narrows the image list to the files
                                // flagged isBlurImage.
                                FileManagerFilterBy.BLUR -> {
                                    fileListing.clear()
                                    fileListing.addAll(getAllFilesUseCase.imageList)
                                    val blurImages = fileListing.filter { it.isBlurImage }
                                    fileListing.clear()
                                    fileListing.addAll(blurImages)
                                }
                                else->{

                                }
                            }
                        }
                    }
                    FileManagerFileType.AUDIO -> {
                        fileListing.clear()
                        fileListing.addAll(getAllFilesUseCase.audioList)
                    }
                    FileManagerFileType.DOCUMENT -> {
                        fileListing.clear()
                        fileListing.addAll(getAllFilesUseCase.documentList)
                    }
                    // Concatenates in the order video, image, audio, document, so with no sort
                    // stage the results appear in that order.
                    FileManagerFileType.ALL_FILES -> {
                        fileListing.clear()
                        fileListing.addAll(
                            getAllFilesUseCase.videoList +
                                    getAllFilesUseCase.imageList +
                                    getAllFilesUseCase.audioList +
                                    getAllFilesUseCase.documentList
                        )
                    }
                }
            }

            // Apply folder filter
            folderType?.let {
                // Snapshots are taken before clearing because the filters read from the copies.
                // Clearing both buffers means the inactive buffer comes out empty, except for
                // ALL_FOLDER, which restores both.
                val tempList = ArrayList(fileListing)
                val tempDuplicateList = ArrayList(fileListingDuplicate)
                fileListing.clear()
                fileListingDuplicate.clear()
                when (it) {
                    FileManagerFolderType.CAMERA -> {
                        if (!similarDuplicate) {
                            // Case-insensitive substring match anywhere in the path, so
                            // ".../DCIM/Camera/x.jpg" matches.
                            tempList.filter { file -> file.filePath.lowercase().contains("/dcim/camera/") }
                                .let { fileListing.addAll(it) }
                        } else {
                            // A group is kept whole if any one of its files matches, so
                            // non-matching members stay in it.
                            tempDuplicateList.filter { duplicate ->
                                duplicate.fileList.any { file ->
                                    file.filePath.lowercase().contains("/dcim/camera/")
                                }
                            }.let { fileListingDuplicate.addAll(it) }
                        }
                    }

                    FileManagerFolderType.DOWNLOAD -> {
                        if (!similarDuplicate) {
                            tempList.filter { file -> file.filePath.lowercase().contains("/download/") }
                                .let { fileListing.addAll(it) }
                        } else {
                            tempDuplicateList.filter { duplicate ->
                                duplicate.fileList.any { file ->
                                    file.filePath.lowercase().contains("/download/")
                                }
                            }.let { fileListingDuplicate.addAll(it) }
                        }
                    }

                    // For VIDEO, a file matches when its name contains "screenrecord" or its full
                    // path contains "screencapture". For every other type, the name must contain
                    // "screenshot". The grouped branch only checks "screenshot", since groups come
                    // only from images.
                    FileManagerFolderType.SCREEN_SHORT -> {
                        if (!similarDuplicate) {
                            tempList.filter { file ->
                                if (fileType == FileManagerFileType.VIDEO) {
                                    File(file.filePath).name.lowercase()
                                        .contains("screenrecord") || file.filePath.lowercase()
                                        .contains("screencapture")
                                } else {
                                    File(file.filePath).name.lowercase().contains("screenshot")
                                }
                            }.let { fileListing.addAll(it) }
                        } else {
                            tempDuplicateList.filter { duplicate ->
                                duplicate.fileList.any { file ->
                                    File(file.filePath).name.lowercase().contains("screenshot")
                                }
                            }.let { fileListingDuplicate.addAll(it) }
                        }
                    }

                    FileManagerFolderType.ALL_FOLDER -> {
                        fileListing.addAll(tempList)
                        fileListingDuplicate.addAll(tempDuplicateList)
                    }
                }
            }

            // Apply Sort By filter
            sortBy?.let {
                // Uses the same snapshot-and-clear pattern as the folder stage, so an empty buffer
                // stays empty.
                val tempList = ArrayList(fileListing)
                val tempDuplicateList = ArrayList(fileListingDuplicate)
                fileListing.clear()
                fileListingDuplicate.clear()
                when (it) {
                    FileManagerSortBy.SIZE -> {
                        if (!similarDuplicate) {
                            // Lists with fewer than two entries are copied back unchanged.
                            if (tempList.isNotEmpty() && tempList.size > 1) {
                                // Largest first. File.length() reads the disk for each key and
                                // returns 0 for a missing file, so missing files sort last. The
                                // sort is stable, so ties keep their earlier order.
                                tempList.sortByDescending { File(it.filePath).length() }
                            }
                            fileListing.addAll(tempList)
                        } else {
                            if (tempDuplicateList.isNotEmpty() && tempDuplicateList.size > 1) {
                                // Sort by the largest file in each duplicate group
                                tempDuplicateList.sortByDescending { duplicate ->
                                    duplicate.fileList.maxOf { File(it.filePath).length() }
                                }
                            }
                            fileListingDuplicate.addAll(tempDuplicateList)
                        }
                    }

                    FileManagerSortBy.NAME -> {
                        if (!similarDuplicate) {
                            if (tempList.isNotEmpty() && tempList.size > 1) {
                                // Ascending, with a case-sensitive String comparison, so "B.jpg"
                                // sorts before "a.jpg". Groups, unlike flat files, are ordered
                                // descending.
                                tempList.sortBy { File(it.filePath).name }
                            }
                            fileListing.addAll(tempList)
                        } else {
                            if (tempDuplicateList.isNotEmpty() && tempDuplicateList.size > 1) {
                                // Sort by the alphabetically last file name in each duplicate group
                                tempDuplicateList.sortByDescending { duplicate ->
                                    duplicate.fileList.maxOf { File(it.filePath).name }
                                }
                            }
                            fileListingDuplicate.addAll(tempDuplicateList)
                        }
                    }

                    FileManagerSortBy.DATE -> {
                        if (!similarDuplicate) {
                            if (tempList.isNotEmpty() && tempList.size > 1) {
                                // Newest first. lastModified() returns 0 for a missing file, which
                                // places it at the end.
                                tempList.sortByDescending { File(it.filePath).lastModified() }
                            }
                            fileListing.addAll(tempList)
                        } else {
                            if (tempDuplicateList.isNotEmpty() && tempDuplicateList.size > 1) {
                                // Sort by the most recent file in each duplicate group
                                tempDuplicateList.sortByDescending { duplicate ->
                                    duplicate.fileList.maxOf { File(it.filePath).lastModified() }
                                }
                            }
                            fileListingDuplicate.addAll(tempDuplicateList)
                        }
                    }
                }
            }

            // Apply Show Only filter
            showOnly?.let {
                // This stage filters only fileListing. Grouped output passes through it unchanged.
                when (it) {
                    FileManagerShowOnly.ALL -> {}
                    FileManagerShowOnly.LARGE -> {
                        // The threshold is strictly greater than 20,000,000 bytes, so a file of
                        // exactly 20,000,000 bytes is dropped.
                        fileListing.filter { file -> File(file.filePath).length() > 20_000_000 }
                            .also { fileListing.clear(); fileListing.addAll(it) }
                    }
                    FileManagerShowOnly.OLDER -> {
                        // 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which is 30 days. The L
                        // keeps the product in Long, because it exceeds Int's maximum. The
                        // survivors are re-sorted oldest first, which replaces any order from the
                        // sort stage. currentTimeMillis is read once per file.
                        fileListing.filter { file ->
                            File(file.filePath).lastModified() < System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
                        }.sortedBy { File(it.filePath).lastModified() }
                            .also { fileListing.clear(); fileListing.addAll(it) }
                    }
                }
            }
            // When the active buffer is empty, only isListEmpty is posted. The list LiveData keeps
            // the value from the previous run.
            if (similarDuplicate){
                if (fileListingDuplicate.isEmpty()) {
                    isListEmpty.postValue(true)
                } else {
                    isListEmpty.postValue(false)
                    // A copy of the buffer is posted. The next applyFilter call clears and
                    // refills the buffer itself on the IO thread.
                    similarDuplicateLiveData.postValue(ArrayList(fileListingDuplicate))
                }
            }else{
                if (fileListing.isEmpty()) {
                    isListEmpty.postValue(true)
                } else {
                    isListEmpty.postValue(false)
                    // A copy is posted for the same reason as the grouped result: the buffer is
                    // reused by the next run.
                    filteredFileList.postValue(ArrayList(fileListing))
                }
            }
            // Posted on both paths, including when the list is empty, so the progress indicator
            // always ends this run off.
            showProgress.postValue(false)
        } }
    }

    fun getAllFiles(
        contentResolver: ContentResolver,
        categoryVideo: String,
        categoryImage: String,
        categoryAudio: String,
        categoryDocument: String,
        categoryDuplicate: String,
        categorySimilar: String,
        categoryBadPhoto: String
    ) {
        // Only true is posted here. Turning it off is left to the next applyFilter run.
        showProgress.postValue(true)
        getAllFilesUseCase.getAllMediaFiles(
            contentResolver, categoryVideo, categoryImage, categoryAudio,
            categoryDocument, categoryDuplicate, categorySimilar, categoryBadPhoto
        )
    }

    /**
     * This getter and the ones after it read the use case's state directly and keep none of it in
     * the view model.
     */
    fun getCurrentProgress() = getAllFilesUseCase.currentProgress

    fun getOnceFetched() = getAllFilesUseCase.onceFetched

    /**
     * Writes into the shared use case, so every reader of onceFetched sees true afterwards.
     */
    fun setFetched() { getAllFilesUseCase.onceFetched = true }

    fun isOnceRequested() = getAllFilesUseCase.isOnceRequested

    fun getFileManagerList(): ArrayList<FileManagerListModel> = getAllFilesUseCase.fileManagerList

    fun getVideoSize() = getAllFilesUseCase.videoSize

    fun getAudioSize() = getAllFilesUseCase.audioSize

    fun getImageSize() = getAllFilesUseCase.imageSize

    /**
     * This is the same list that the IMAGE branch of applyFilter copies from.
     */
    fun getImageList() = getAllFilesUseCase.imageList

    fun getAllFilesList() = getAllFilesUseCase.getAllFilesList()

}
