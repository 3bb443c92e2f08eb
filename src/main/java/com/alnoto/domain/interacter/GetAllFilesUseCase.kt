/*
 * Scans the device's media store for videos, audio, images and other files, and groups them into
 * size-ranked categories with byte totals for a file-manager screen. getAllMediaFiles clears the
 * state and starts four independent IO coroutines, one per kind of file, so they can finish in any
 * order. Each coroutine fills its own list, adds a FileManagerListModel to the shared
 * fileManagerList under a lock, and adds its share to a progress counter published through
 * currentProgress. Images come first from the stored records in MediaImageUseCase, and from the
 * media store only when none are stored; blur, similar and duplicate sub-categories are drawn from
 * them.
 */
package com.alnoto.domain.interacter

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alnoto.domain.model.FileManagerListModel
import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the last scan's results in mutable public fields, so one instance should be shared by
 * every caller that reads them.
 */
class GetAllFilesUseCase(
    private val mediaImageUseCase: MediaImageUseCase,
    private val context: Context
) {

    /**
     * Total bytes of the matching list at the end of its last fetch, summed with File.length(),
     * which is 0 for a path that no longer exists.
     */
    var imageSize: Long = 0
    var videoSize: Long = 0
    var audioSize: Long = 0
    /**
     * Reaches 8000 when one full scan is done: 2000 each from the video, audio and other-file
     * fetches, and 4 × 500 from fetchImages.
     */
    var progress: Int = 0
    /**
     * Set by getAllMediaFiles and never cleared in this class.
     */
    var isOnceRequested = false
    /**
     * Stays true once set; nothing here resets it.
     */
    var onceFetched = false
    /**
     * Category order follows the order in which the fetches finish, not a fixed order.
     */
    val fileManagerList = arrayListOf<FileManagerListModel>()
    val videoList = arrayListOf<MediaFileModel>()
    val audioList = arrayListOf<MediaFileModel>()
    val imageList = arrayListOf<MediaFileModel>()
    val documentList = arrayListOf<MediaFileModel>()

    /**
     * Filled with postValue, so it can be set from the IO threads and observers get the value
     * later on the main thread.
     */
    val currentProgress = MutableLiveData<Int>()

    /**
     * Uses an exact match, so a total that passes 8000 without landing on it leaves onceFetched
     * unchanged.
     */
    fun checkProgressComplete(progress: Int) {
        if (progress == 8000) {
            onceFetched = true
        }
    }

    /**
     * The lock on this makes the read-add-write of progress atomic while the four fetches run at
     * once.
     */
    private fun advanceProgress(step: Int) {
        synchronized(this) {
            progress += step
            checkProgressComplete(progress)
            currentProgress.postValue(progress)
        }
    }

    /**
     * Each fetch adds to this list from its own thread, so every change to it goes through a lock
     * on the list itself.
     */
    private fun addCategory(model: FileManagerListModel) {
        synchronized(fileManagerList) {
            fileManagerList.add(model)
        }
    }

    /**
     * Removes the model from whichever kind list holds it, but leaves the byte totals and
     * fileManagerList entries as they were.
     */
    fun deleteFiles(fileListModel: MediaFileModel) {
        videoList.remove(fileListModel)
        audioList.remove(fileListModel)
        imageList.remove(fileListModel)
        documentList.remove(fileListModel)
    }

    // Check if the file is an archive
    private fun isArchiveFile(file: File): Boolean {
        // Matches the extension anywhere in the name, not only at the end: "notes.zip.txt" and
        // "my.apk.bak" both count as archives.
        val lowercaseFile = file.name.lowercase(Locale.ROOT)
        return lowercaseFile.contains(".apk") ||
                lowercaseFile.contains(".rar") ||
                lowercaseFile.contains(".zip") ||
                lowercaseFile.contains(".gz")
    }

    /**
     * Passes the record's id and duplicate group with false to the stored image records; nothing
     * in this class's lists changes.
     */
    suspend fun updateDuplicateImages(fileListModel: MediaFileModel) {
        val id: Int = fileListModel.id
        val duplicateGroupId: Int = fileListModel.duplicateGroupId
        mediaImageUseCase.updateMediaModel(id, false, duplicateGroupId)
    }

    /**
     * Acts on the whole similar group named by the model's similarGroupId, not only on this one
     * file.
     */
    suspend fun updateSimilarImages(fileListModel: MediaFileModel) {
        Log.e("PrintfileListModel", "fileListModel = ${fileListModel.similarGroupId}")

        mediaImageUseCase.updateSimilarToImage(fileListModel.similarGroupId)
    }


    /**
     * Builds a new list in the order video, audio, image, document; the image sub-categories are
     * not added again.
     */
    fun getAllFilesList(): List<MediaFileModel> {
        return videoList + audioList + imageList + documentList
    }


    /**
     * The seven category strings become both the name and the file type of each
     * FileManagerListModel, and fetchImages uses them to find and remove its old entries.
     */
    fun getAllMediaFiles(
        contentResolver: ContentResolver,
        categoryVideo: String,
        categoryImage: String,
        categoryAudio: String,
        categoryDocument: String,
        categoryDuplicate: String,
        categorySimilar: String,
        categoryBadPhoto: String
    ) {
        // The reset runs on the calling thread before any coroutine starts, so no fetch from this
        // call writes into a list that is then cleared.
        isOnceRequested = true
        progress = 0
        videoList.clear()
        audioList.clear()
        imageList.clear()
        documentList.clear()
        fileManagerList.clear()
        // Each launch gets its own scope, so nothing here waits for or cancels the four fetches;
        // progress is the only signal that they are done.
        CoroutineScope(Dispatchers.IO).launch {
            fetchImages(
                categoryImage,
                categoryDuplicate,
                categorySimilar,
                categoryBadPhoto
            )
        }
        CoroutineScope(Dispatchers.IO).launch {
            fetchVideos(contentResolver, categoryVideo)
        }

        CoroutineScope(Dispatchers.IO).launch {
            fetchAudios(contentResolver, categoryAudio)
        }
        CoroutineScope(Dispatchers.IO).launch {
            fetchOtherFiles(contentResolver, categoryDocument)
        }
    }


    /**
     * Reads only the file path column, newest first, then sorts again by size on disk.
     */
    private fun fetchVideos(contentResolver: ContentResolver, videoCategory: String) {

        val starTime = System.currentTimeMillis() // Start time in milliseconds

        val videoProjection = arrayOf(MediaStore.Video.VideoColumns.DATA)
        val videoCursor: Cursor? = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            videoProjection, null, null, "${MediaStore.Video.Media.DATE_ADDED} DESC"
        )

        // A null cursor leaves the list empty, so no category is added, yet progress still grows
        // by 2000 below.
        videoCursor?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
            while (cursor.moveToNext()) {
                val filePath = cursor.getString(columnIndex)
                videoList.add(MediaFileModel(filePath = filePath))
            }
        }

        // Calculate video size
        if (videoList.isNotEmpty()) {
            // Sizes are read from the file system, not from the media store, so each file is read
            // twice: once for the sum and once for the sort.
            videoSize = videoList.sumOf { File(it.filePath).length() }
            videoList.sortByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    videoCategory,
                    videoCategory,
                    videoList.size,
                    videoSize,
                    videoList
                )
            )
        }

        // Runs whether or not any video was found, which keeps the 8000 total reachable.
        advanceProgress(2000)

        val endTime = System.currentTimeMillis() // End time in milliseconds

        val executionTime = endTime - starTime // Calculate execution time

        Log.e("PrinMediaImageSize", "Videos = $executionTime ${videoList.size}")
    }

    /**
     * Works the same way as fetchVideos, on the audio table and audioList.
     */
    private fun fetchAudios(contentResolver: ContentResolver, audioCategory: String) {
        val starTime = System.currentTimeMillis() // Start time in milliseconds

        val audioProjection = arrayOf(MediaStore.Audio.AudioColumns.DATA)
        val audioCursor: Cursor? = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            audioProjection, null, null, "${MediaStore.Audio.Media.DATE_ADDED} DESC"
        )

        audioCursor?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
            while (cursor.moveToNext()) {
                val filePath = cursor.getString(columnIndex)
                audioList.add(MediaFileModel(filePath = filePath))
            }
        }

        // Calculate audio size
        if (audioList.isNotEmpty()) {
            audioSize = audioList.sumOf { File(it.filePath).length() }
            audioList.sortByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    audioCategory,
                    audioCategory,
                    audioList.size,
                    audioSize,
                    audioList
                )
            )
        }

        advanceProgress(2000)

        val endTime = System.currentTimeMillis() // End time in milliseconds

        val executionTime = endTime - starTime // Calculate execution time

        Log.e("PrinMediaImageSize", "Audio = $executionTime ${audioList.size}")

    }

    /**
     * Keeps every non-media file with a known media type, plus archive-named files that have no
     * media type.
     */
    private fun fetchOtherFiles(contentResolver: ContentResolver, documentCategory: String) {

        val starTime = System.currentTimeMillis() // Start time in milliseconds

        val otherFilesProjection = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE)
        // The three placeholders are filled in order with the image, video and audio type numbers,
        // so all three kinds are left out here.
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} != ? AND ${MediaStore.Files.FileColumns.MEDIA_TYPE} != ? AND ${MediaStore.Files.FileColumns.MEDIA_TYPE} != ?"
        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO.toString()
        )
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"

        // Both branches ask for the external volume; from Android Q on, the VOLUME_EXTERNAL
        // constant names it.
        val otherFilesUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        val otherFilesCursor: Cursor? = contentResolver.query(otherFilesUri, otherFilesProjection, selection, selectionArgs, sortOrder)

        otherFilesCursor?.use { cursor ->
            val documentIndexColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val mediaTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)

            while (cursor.moveToNext()) {
                val filePath = cursor.getString(documentIndexColumn)
                val mediaType = cursor.getInt(mediaTypeColumn)
                // Directories and hidden names such as ".nomedia" are skipped before the media
                // type is checked.
                val file = File(filePath)

                // Check if the file is not a directory and does not start with a dot
                if (file.isFile && !file.name.startsWith(".")) {

                    // Files with any other known media type are kept as they are not audio, video, or image.
                    if (mediaType != 0) {
                        // Any type other than 0 (MEDIA_TYPE_NONE) that got past the query is kept;
                        // with type 0, only names that pass isArchiveFile are kept.
                        documentList.add(MediaFileModel(filePath = filePath))
                    }else{
                        // Check if the file is an archive
                        if (isArchiveFile(file)) {
                            documentList.add(MediaFileModel(filePath = filePath))
                        }
                    }
                }
            }
        }

        // Calculate document size
        if (documentList.isNotEmpty()) {
            // A local total, unlike videoSize and audioSize; the document total is stored only in
            // the category model.
            val documentSize = documentList.sumOf { File(it.filePath).length() }
            documentList.sortByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    documentCategory,
                    documentCategory,
                    documentList.size,
                    documentSize,
                    documentList
                )
            )
        }

        advanceProgress(2000)

        val endTime = System.currentTimeMillis() // End time in milliseconds

        val executionTime = endTime - starTime // Calculate execution time

        Log.e("PrinMediaImageSize", "Other Files = $executionTime ${documentList.size}")
    }


    /**
     * Stored records win: the media store is queried only when getAllMediaImages returns nothing,
     * and then the models carry only a path.
     */
    private suspend fun queryImages(contentResolver: ContentResolver): List<MediaFileModel>
    {

        val imagesList = mediaImageUseCase.getAllMediaImages()
        if (imagesList.isNotEmpty()) {
            // Copied into a new ArrayList so that sorting imageList later cannot change the list
            // that came from the use case.
            val newArrayList = ArrayList(imagesList)
            return newArrayList
        }

        val tempImagesList = arrayListOf<MediaFileModel>()


        val imagesProjection = arrayOf(MediaStore.Images.ImageColumns.DATA)

        val imagesCursor: Cursor? = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            imagesProjection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )

        // Images
        imagesCursor?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
            while (cursor.moveToNext()) {
                val filePath = cursor.getString(columnIndex)
                tempImagesList.add(MediaFileModel(filePath = filePath))
            }
        }

        return tempImagesList
    }

    /**
     * Gets its resolver from the context rather than a parameter, so it can be called on its own
     * to redo the image categories.
     */
    suspend fun fetchImages(
        categoryImage: String,
        categoryDuplicate: String,
        categorySimilar: String,
        categoryBadPhoto: String
    ) {

        val contentResolver = context.contentResolver

        val starTime = System.currentTimeMillis() // Start time in milliseconds

        // Cleared again here, with the image categories of a fetch before, because fetchImages can
        // be called on its own, outside getAllMediaFiles.
        imageList.clear()
        // Removes all four image categories, since each is rebuilt below and would otherwise
        // appear twice.
        synchronized(fileManagerList) {
            fileManagerList.removeAll { it.fileType in listOf(categoryImage, categoryDuplicate, categorySimilar, categoryBadPhoto) }
        }
        val imagesFetchedList = queryImages(contentResolver)

        println("PrintMediaimageSize size = ${imagesFetchedList.size}")


        if (imagesFetchedList.isNotEmpty()) {
            imageList.addAll(imagesFetchedList)
            // Sums after addAll, so imageSize covers only this fetch; imageList was cleared above.
            imageSize = imageList.sumOf { File(it.filePath).length() }

            imageList.sortByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    categoryImage,
                    categoryImage,
                    imageList.size,
                    imageSize,
                    imageList
                )
            )
        }

        // Each of the four image stages adds 500, so the four stages together give the same 2000
        // as one other fetch.
        advanceProgress(500)

        // Filtered from imageList after its size sort, so this list and the similar and duplicate
        // lists below are already largest first.
        val bledPhotoList = imageList.filter { it.isBlurImage }
        if (bledPhotoList.isNotEmpty()) {
            val blurPhotoSize = bledPhotoList.sumOf { File(it.filePath).length() }
            bledPhotoList.sortedByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    categoryBadPhoto,
                    categoryBadPhoto,
                    bledPhotoList.size,
                    blurPhotoSize,
                    ArrayList(bledPhotoList)
                )
            )
        }

        advanceProgress(500)

        val similarPhotoList = imageList.filter { it.isSimilarImage }
        if (similarPhotoList.isNotEmpty()) {
            val similarPhotoSize = similarPhotoList.sumOf { File(it.filePath).length() }
            similarPhotoList.sortedByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    categorySimilar,
                    categorySimilar,
                    similarPhotoList.size,
                    similarPhotoSize,
                    ArrayList(similarPhotoList)
                )
            )
        }

        advanceProgress(500)

        val duplicatePhotoList = imageList.filter { it.isDuplicateImage }
        if (duplicatePhotoList.isNotEmpty()) {
            val duplicatePhotoSize = duplicatePhotoList.sumOf { File(it.filePath).length() }
            duplicatePhotoList.sortedByDescending { File(it.filePath).length() }
            addCategory(
                FileManagerListModel(
                    categoryDuplicate,
                    categoryDuplicate,
                    duplicatePhotoList.size,
                    duplicatePhotoSize,
                    ArrayList(duplicatePhotoList)
                )
            )
        }

        advanceProgress(500)



        val endTime = System.currentTimeMillis() // End time in milliseconds
        val executionTime = endTime - starTime // Calculate execution time

        Log.e("PrinMediaImageSize", "images = $executionTime ${imageList.size}")
    }


    /**
     * Uses decimal units: 1 KB is 1000 bytes. For 1,500,000, sizeKb is 1500, sizeMb is 1.5 and
     * sizeGb is 0.0015, so only the first two tests pass and the MB text, "1.50 MB", wins.
     */
    fun getFileSize(totalSize: Long): String {
        val df = DecimalFormat("0.00")

        val sizeKb = totalSize.toFloat() / 1000
        val sizeMb = totalSize.toFloat() / 1000000
        val sizeGb = totalSize.toFloat() / 1000000000

        var hrSize = ""
        // Each later test overwrites the one before, so the largest unit above 1 is kept; a total
        // of 1000 bytes or less passes none and returns an empty string.
        if (sizeKb > 1) hrSize = df.format(sizeKb).toString() + " KB"
        if (sizeMb > 1) hrSize = df.format(sizeMb).toString() + " MB"
        if (sizeGb > 1) hrSize = df.format(sizeGb).toString() + " GB"

        return hrSize
    }


}
