/*
 * Scans the WhatsApp folders on shared storage and keeps, for each of eleven categories, the files
 * it found, a summary entry with counts and a ten-item preview, and byte totals for video, images
 * and everything else. getWhatAppData resets this state, adds the eleven summaries in a fixed
 * index order, then runs one loader per category in sequence on an IO coroutine. Each loader fills
 * its lists, replaces its summary's preview, adds to the totals and advances a shared progress
 * counter that observers see through LiveData. deleteFiles later removes one item and sums that
 * category's size and the totals again from the lists.
 */
package com.alnoto.domain.interacter

import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.alnoto.domain.model.FileListModel
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance keeps its lists, totals and flags between fetches, and every fetch and delete reads
 * and writes the same fields.
 */
class WhatsAppManagerUseCase {

    /**
     * setFetch is the only writer of this flag in the class, and it only ever sets it to false.
     */
    var onceDataFetch = false
    /**
     * Set to true by onFetchProgress when the counter reaches 12000, that is, when all eleven
     * loaders have run. Nothing in this class sets it back to false.
     */
    var onceFetched = false
    /**
     * Video and image totals are assigned whole by their loaders and by deleteFiles, so unlike
     * otherSize they need no reset before a fetch.
     */
    var videoSize = 0L
    var imageSize = 0L
    var otherSize = 0L

    /**
     * Holds eleven summaries in this order: video, images, audio, documents, databases, statuses,
     * stickers, gifs, voice notes, wallpaper, profile photos. Each loader writes to a fixed index,
     * so all eleven entries must exist before any loader runs, or the indexed write throws.
     */
    val whatsAppFileList = ArrayList<ZalmeNiaDataModel>()

    /**
     * From Android 10 (Q) the folder is looked for under Android/media/com.whatsapp; earlier
     * versions look for it at the root of external storage. Both forms end with a separator, so
     * the folder names below can be appended directly.
     */
    private val basePath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        "Android" + File.separator + "media" + File.separator + "com.whatsapp" + File.separator + "WhatsApp" + File.separator
    } else {
        "WhatsApp/"
    }

    /**
     * For the split categories, Private and Sent hold the full listing of those subfolders,
     * including any folders inside them. Other holds only the plain files directly in the category
     * folder.
     */
    val whatsAppVideoPrivateList = ArrayList<FileListModel>()
    val whatsAppVideoSentList = ArrayList<FileListModel>()
    val whatsAppVideoOtherList = ArrayList<FileListModel>()

    val whatsAppImagePrivateList = ArrayList<FileListModel>()
    val whatsAppImageSentList = ArrayList<FileListModel>()
    val whatsAppImageOtherList = ArrayList<FileListModel>()

    val whatsAppAudioPrivateList = ArrayList<FileListModel>()
    val whatsAppAudioSentList = ArrayList<FileListModel>()
    val whatsAppAudioOtherList = ArrayList<FileListModel>()

    val whatsAppDocumentPrivateList = ArrayList<FileListModel>()
    val whatsAppDocumentSentList = ArrayList<FileListModel>()
    val whatsAppDocumentOtherList = ArrayList<FileListModel>()

    val whatsAppGifPrivateList = ArrayList<FileListModel>()
    val whatsAppGifSentList = ArrayList<FileListModel>()
    val whatsAppGifOtherList = ArrayList<FileListModel>()

    /**
     * These categories are read from one folder each, with no Private or Sent split.
     */
    val whatsAppDatabaseList = ArrayList<FileListModel>()
    val whatsAppStatusList = ArrayList<FileListModel>()
    val whatsAppStickerList = ArrayList<FileListModel>()
    val whatsAppVoiceNoteList = ArrayList<FileListModel>()
    val whatsAppWallpaperList = ArrayList<FileListModel>()
    val whatsAppProfilePhotoList = ArrayList<FileListModel>()



    /**
     * Posts the counter after each loader, so one full fetch shows 2000, 3000 and so on up to
     * 12000.
     */
    val whatsAppProgress = MutableLiveData<Int>()

    /**
     * Starts at 0 and changes only through setCurrentProgress.
     */
    val currentProgress = MutableLiveData<Int>(0)

    /**
     * Starts at 1000 and grows by 1000 per loader. getWhatAppData sets it back to 1000 at the
     * start of each fetch.
     */
    private var progressCounter = 1000


    /**
     * Wraps each File as an unselected model and records whether it is a folder. It keeps the
     * order that listFiles gave.
     */
    private fun Array<File>.fileListModelList(): ArrayList<FileListModel> {
        return map { it ->
            FileListModel(it, isSelected = false, isDirectory = it.isDirectory)
        }.toCollection(ArrayList())
    }


    /**
     * Follows the loader pattern. It lists Private and Sent, takes the plain files in the parent
     * folder, joins the three lists and sorts the result by name with the later name first. It
     * then adds every byte to otherSize, puts the first ten items in summary index 2 and advances
     * the progress counter.
     */
    private suspend fun getAudioDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val filePrivate = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Audio" + File.separator + "Private"
        )
        val fileSent = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Audio" + File.separator + "Sent"
        )
        val fileOther = File(root, basePath + "Media" + File.separator + "WhatsApp Audio")

        // listFiles returns null when the folder is missing or cannot be read, and that case
        // becomes an empty list. Items are appended, not replaced, so the lists must be cleared
        // before a repeated scan.
        whatsAppAudioPrivateList.addAll(filePrivate.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppAudioSentList.addAll(fileSent.listFiles()?.fileListModelList() ?: ArrayList())
        // Only plain files are taken here, so the Private and Sent folders are not counted a
        // second time as entries of the parent.
        whatsAppAudioOtherList.addAll(getFileFromDirectory(fileOther))

        // The + operator builds a new list, so sorting it leaves the three stored lists in the
        // order they were listed.
        val audioList: ArrayList<FileListModel> =
            ArrayList(whatsAppAudioPrivateList + whatsAppAudioSentList + whatsAppAudioOtherList)
        audioList.sortByDescending { it.file.name }
        audioList.forEach {
            // Audio, documents, gifs, databases, statuses, stickers, voice notes, wallpapers and
            // profile photos all add to the same otherSize running total. It is reset only when a
            // fetch starts, not here.
            otherSize += it.file.length()
        }

        // Replaces the top-level folder listing that getZalmeNiaModel stored as this entry's list.
        // Fewer than ten items are all kept.
        whatsAppFileList[2].fileList = audioList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        // postValue is used because the loaders run off the main thread. Observers may see only
        // the latest value if several are posted quickly.
        whatsAppProgress.postValue(progressCounter)



    }

    /**
     * Builds one category summary from a folder's top-level listing. Each subfolder adds its
     * direct children to the count and their lengths to the size. Example: a listing with a Sent
     * folder holding three 100-byte files, plus two loose 50-byte files, gives folderCount 1,
     * fileCount 5 and totalSize 400.
     */
    private fun getZalmeNiaModel(fileList: ArrayList<FileListModel>, category: String): ZalmeNiaDataModel {
        val folderCount = fileList.count { it.isDirectory }
        // A folder counts as all of its direct children, a plain file as one
        val fileCount = fileList.sumOf {
            if (it.isDirectory) it.file.listFiles()?.size ?: 0 else 1
        }
        val totalSize = fileList.sumOf { model ->
            if (model.isDirectory) {
                model.file.listFiles()?.sumOf { it.length() } ?: 0L
            } else {
                model.file.length()
            }
        }
        return ZalmeNiaDataModel(category, category, "", totalSize, fileCount, folderCount, null, fileList)
    }

    /**
     * Reads the Databases folder, which sits directly under basePath and not under Media. It sorts
     * and sums the stored list itself, not a copy, and writes summary index 4.
     */
    private fun getDatabaseDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val file = File(root, "$basePath" + "Databases")
        whatsAppDatabaseList.addAll(file.listFiles()?.fileListModelList() ?: ArrayList())

        whatsAppDatabaseList.sortByDescending { it.file.name }
        whatsAppDatabaseList.forEach {
            otherSize += it.file.length()
        }
        whatsAppFileList[4].fileList = whatsAppDatabaseList.take(10).toCollection(ArrayList())

        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }

    private fun getDirectoryListFile(directoryFile: File): ArrayList<FileListModel>  {
        return directoryFile.listFiles()?.fileListModelList() ?: ArrayList()

    }

    /**
     * Same pattern as the audio loader for the documents folders. Its bytes go to otherSize and
     * its preview to summary index 3.
     */
    private suspend fun getDocumentDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val filePrivate = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Documents" + File.separator + "Private"
        )
        val fileSent = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Documents" + File.separator + "Sent"
        )
        val fileOther = File(root, basePath + "Media" + File.separator + "WhatsApp Documents")

        whatsAppDocumentPrivateList.addAll(filePrivate.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppDocumentSentList.addAll(fileSent.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppDocumentOtherList.addAll(getFileFromDirectory(fileOther))

        val documentList: ArrayList<FileListModel> =
            ArrayList(whatsAppDocumentPrivateList + whatsAppDocumentSentList + whatsAppDocumentOtherList)
        documentList.sortByDescending { it.file.name }
        documentList.forEach {
            otherSize += it.file.length()

        }
        whatsAppFileList[3].fileList = documentList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)


    }

    /**
     * Same pattern for the animated gif folders. Its preview goes to summary index 7, between
     * stickers and voice notes rather than beside images.
     */
    private suspend fun getGifDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val filePrivate = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Animated Gifs" + File.separator + "Private"
        )
        val fileSent = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Animated Gifs" + File.separator + "Sent"
        )
        val fileOther = File(root, basePath + "Media" + File.separator + "WhatsApp Animated Gifs")

        whatsAppGifPrivateList.addAll(filePrivate.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppGifSentList.addAll(fileSent.listFiles()?.fileListModelList() ?: ArrayList())
        val otherFiles = getFileFromDirectory(fileOther)
        whatsAppGifOtherList.addAll(otherFiles)

        val gifList: ArrayList<FileListModel> = ArrayList(whatsAppGifPrivateList + whatsAppGifSentList + whatsAppGifOtherList)
        gifList.sortByDescending { it.file.name }
        Log.e("PrintOtherFiles", "otherFiles = ${otherFiles} ${gifList.size} ${whatsAppGifPrivateList.size} ${whatsAppGifSentList.size}")
        gifList.forEach {
            otherSize += it.file.length()
        }
        whatsAppFileList[7].fileList = gifList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)


    }

    /**
     * 12000 is the start value of 1000 plus eleven loaders at 1000 each. The test is for equality,
     * so a counter that is not reset before a fetch moves past 12000 without setting the flag
     * again.
     */
    private fun onFetchProgress(progressCounter: Int) {
        if (progressCounter == 12000) {
            onceFetched = true
        }
    }

    /**
     * Same pattern, except the image bytes are summed into a local variable and replace imageSize.
     * A repeated fetch therefore does not add the old total to the new one.
     */
    private suspend fun getImageDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val filePrivate = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Images" + File.separator + "Private"
        )
        val fileSent = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Images" + File.separator + "Sent"
        )
        val fileOther = File(root, basePath + "Media" + File.separator + "WhatsApp Images")

        whatsAppImagePrivateList.addAll(filePrivate.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppImageSentList.addAll(fileSent.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppImageOtherList.addAll(getFileFromDirectory(fileOther))


        val imageList: ArrayList<FileListModel> =
            ArrayList(whatsAppImagePrivateList + whatsAppImageSentList + whatsAppImageOtherList)
        imageList.sortByDescending { it.file.name }
        var totalSize = 0L
        imageList.forEach {
            totalSize += it.file.length()

        }
        imageSize = totalSize
        whatsAppFileList[1].fileList = imageList.take(10).toCollection(ArrayList())

        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)


    }

    /**
     * Reads the profile photos folder into summary index 10. It is the last loader called, so its
     * step brings a full fetch to 12000.
     */
    private fun getProfilePhotoDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val file = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Profile Photos"
        )

        whatsAppProfilePhotoList.addAll(file.listFiles()?.fileListModelList() ?: ArrayList())

        whatsAppProfilePhotoList.sortByDescending { it.file.name }
        whatsAppProfilePhotoList.forEach {
                otherSize += it.file.length()

        }
        whatsAppFileList[10].fileList = whatsAppProfilePhotoList.take(10).toCollection(ArrayList())
        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }

    /**
     * The status folder name starts with a dot, which marks it as hidden on most file managers.
     * Its preview goes to summary index 5.
     */
    private fun getStatusDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val file = File(
            root, "$basePath" + "Media" + File.separator + ".Statuses"
        )

        whatsAppStatusList.addAll(file.listFiles()?.fileListModelList() ?: ArrayList())

        whatsAppStatusList.sortByDescending { it.file.name }
        whatsAppStatusList.forEach {
            otherSize += it.file.length()
        }
        whatsAppFileList[5].fileList = whatsAppStatusList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }

    /**
     * Reads the stickers folder into summary index 6, and its bytes go to otherSize.
     */
    private fun getStickerDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val file = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Stickers"
        )

        whatsAppStickerList.addAll(file.listFiles()?.fileListModelList() ?: ArrayList())

        whatsAppStickerList.sortByDescending { it.file.name }
        whatsAppStickerList.forEach {
            otherSize += it.file.length()
        }
        whatsAppFileList[6].fileList = whatsAppStickerList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }

    /**
     * Same pattern for the video folders, with the total replacing videoSize. Its preview goes to
     * summary index 0.
     */
    private suspend fun getVideoDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val filePrivate = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Video" + File.separator + "Private"
        )
        val fileSent = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Video" + File.separator + "Sent"
        )
        val fileOther = File(root, basePath + "Media" + File.separator + "WhatsApp Video")

        whatsAppVideoPrivateList.addAll(filePrivate.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppVideoSentList.addAll(fileSent.listFiles()?.fileListModelList() ?: ArrayList())
        whatsAppVideoOtherList.addAll(getFileFromDirectory(fileOther))

        val videoList = ArrayList(whatsAppVideoPrivateList + whatsAppVideoSentList + whatsAppVideoOtherList)

        videoList.sortByDescending { it.file.name }

        var totalSize = 0L
        videoList.forEach {

                totalSize += it.file.length()

        }
        videoSize = totalSize
        whatsAppFileList[0].fileList = videoList.take(10).toCollection(ArrayList())



        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }

    /**
     * Voice notes are taken only from the subfolders of this folder, so loose files at its top
     * level are not included. The preview goes to summary index 8.
     */
    private suspend fun getVoiceNoteDirectoryFiles() {
        val root = Environment.getExternalStorageDirectory()

        val file = File(
            root,
            basePath + "Media" + File.separator + "WhatsApp Voice Notes"
        )

        whatsAppVoiceNoteList.addAll(getVoiceNoteFromDirectory(file))


        whatsAppVoiceNoteList.sortByDescending { it.file.name }
        whatsAppVoiceNoteList.forEach {
             otherSize += it.file.length()

        }
        whatsAppFileList[8].fileList = whatsAppVoiceNoteList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }

    /**
     * Reads the Wallpaper folder into summary index 9, and its bytes go to otherSize.
     */
    private fun  getWallpaperDirectoryFiles()     {
        val root = Environment.getExternalStorageDirectory()

        val file = File(
            root,
            basePath + "Media" + File.separator + "Wallpaper"
        )

        whatsAppWallpaperList.addAll(file.listFiles()?.fileListModelList() ?: ArrayList())


        whatsAppWallpaperList.sortByDescending { it.file.name }
        whatsAppWallpaperList.forEach {
            otherSize += it.file.length()

        }
        whatsAppFileList[9].fileList = whatsAppWallpaperList.take(10).toCollection(ArrayList())


        progressCounter += 1000

        onFetchProgress(progressCounter)


        whatsAppProgress.postValue(progressCounter)



    }


    /**
     * Called once the file is gone from disk. The item is removed from whichever list holds it,
     * and from its category's preview; that category's count and size and the chart totals are
     * summed again from what the lists still hold.
     */
    fun deleteFiles(fileToDelete: FileListModel) {
        // The joined lists are copies made before any removal, in the same order as the summary
        // indices. That lets the item's category be found, and its bytes counted out below.
        val lists = listOf(whatsAppVideoPrivateList + whatsAppVideoSentList + whatsAppVideoOtherList,
            whatsAppImagePrivateList + whatsAppImageSentList + whatsAppImageOtherList,
            whatsAppAudioPrivateList + whatsAppAudioSentList + whatsAppAudioOtherList,
            whatsAppDocumentPrivateList + whatsAppDocumentSentList + whatsAppDocumentOtherList,
            whatsAppDatabaseList, whatsAppStatusList, whatsAppStickerList,
            whatsAppGifPrivateList + whatsAppGifSentList + whatsAppGifOtherList,
            whatsAppVoiceNoteList, whatsAppWallpaperList, whatsAppProfilePhotoList)
        // Uses the model's own equality. It gives -1 when no list holds the item, and takes the
        // first category when more than one does.
        val category = lists.indexOfFirst { fileToDelete in it }
        // The item is removed from every list, because it is not known in advance which list holds
        // it.
        whatsAppVideoPrivateList.remove(fileToDelete)
        whatsAppVideoSentList.remove(fileToDelete)
        whatsAppVideoOtherList.remove(fileToDelete)
        whatsAppImagePrivateList.remove(fileToDelete)
        whatsAppImageSentList.remove(fileToDelete)
        whatsAppImageOtherList.remove(fileToDelete)
        whatsAppAudioPrivateList.remove(fileToDelete)
        whatsAppAudioSentList.remove(fileToDelete)
        whatsAppAudioOtherList.remove(fileToDelete)
        whatsAppDocumentPrivateList.remove(fileToDelete)
        whatsAppDocumentSentList.remove(fileToDelete)
        whatsAppDocumentOtherList.remove(fileToDelete)
        whatsAppGifPrivateList.remove(fileToDelete)
        whatsAppGifSentList.remove(fileToDelete)
        whatsAppGifOtherList.remove(fileToDelete)
        whatsAppDatabaseList.remove(fileToDelete)
        whatsAppStatusList.remove(fileToDelete)
        whatsAppStickerList.remove(fileToDelete)
        whatsAppVoiceNoteList.remove(fileToDelete)
        whatsAppWallpaperList.remove(fileToDelete)
        whatsAppProfilePhotoList.remove(fileToDelete)
        // For an item from no category, the removals above are the only change, and the totals and
        // summaries stay as they were.
        if (category < 0) return
        // The copies still hold the deleted item, so it is filtered out before summing. Example:
        // image files of 100, 200 and 300 bytes, with the 200-byte one deleted, give 400 for index
        // 1.
        val sizes = lists.map { list -> list.filter { it != fileToDelete }.sumOf { it.file.length() } }
        // getOrNull skips the summary update if no fetch has added the entries yet. The preview
        // only loses the item and is not refilled from the remaining files.
        whatsAppFileList.getOrNull(category)?.apply { fileList?.remove(fileToDelete); files -= 1; size = sizes[category] }
        videoSize = sizes[0]
        imageSize = sizes[1]
        // Every category from index 2 onward counts toward otherSize, which matches what the
        // loaders add to it.
        otherSize = sizes.drop(2).sum()
    }

    /**
     * The listing runs on the IO dispatcher. A missing or unreadable folder yields an empty list.
     */
    suspend fun getFileFromDirectory(directory: File): ArrayList<FileListModel> =
        withContext(Dispatchers.IO) {
            // Only the plain files directly inside the folder; subfolders are listed separately
            directory.listFiles()
                ?.filter { it.isFile }
                ?.map { FileListModel(it, isSelected = false, isDirectory = false) }
                ?.toCollection(ArrayList())
                ?: ArrayList()
        }

    /**
     * Converts bytes to text with decimal units of 1000. Each larger unit that exceeds 1 replaces
     * the smaller one. Example: 1500000 bytes first gives 1500.00 KB, then 1.50 MB. For 1000 bytes
     * or fewer, no branch matches and the result is an empty string.
     */
    fun getFileSize(totalSize: Long): String {
        val decimalFormat = DecimalFormat("0.00")
        val kilo = 1000
        val mega = kilo * kilo
        // 1000000000 still fits in an Int, so the unit values do not overflow.
        val giga = mega * kilo

        val kb = totalSize.toFloat() / kilo
        // Dividing a Long by a Float gives a Float, so fractional megabytes and gigabytes are
        // kept.
        val mb = totalSize / mega.toFloat()
        val gb = totalSize / giga.toFloat()

        var result = ""

        if (kb > 1) {
            result = decimalFormat.format(kb) + " KB"
        }

        if (mb > 1) {
            result = decimalFormat.format(mb) + " MB"
        }

        if (gb > 1) {
            result = decimalFormat.format(gb) + " GB"
        }

        return result
    }

    /**
     * Collects the full listing of each direct subfolder, including folders nested inside them,
     * with each folder kept as one item.
     */
    suspend fun getVoiceNoteFromDirectory(directory: File): ArrayList<FileListModel> =
        withContext(Dispatchers.IO) {
            // Voice notes are kept in one subfolder per period
            val voiceNotes = ArrayList<FileListModel>()
            directory.listFiles()?.forEach { folder ->
                if (folder.isDirectory) {
                    voiceNotes.addAll(getDirectoryListFile(folder))
                }
            }
            voiceNotes
        }


    /**
     * Starts a full scan and returns at once. The category strings become the names of the eleven
     * summaries, in the same order as the parameters. Callers learn that the scan is complete from
     * whatsAppProgress reaching 12000 or from onceFetched.
     */
    fun getWhatAppData(
        videoCategory: String,
        imageCategory: String,
        audioCategory: String,
        documentCategory: String,
        databaseCategory: String,
        statusCategory: String,
        stickerCategory: String,
        gifCategory: String,
        voiceNoteCategory: String,
        wallpaperCategory: String,
        profilePhotoCategory: String
    ) {
        // This runs before the lists are cleared, so it logs the count left over from the previous
        // fetch.
        Log.e("PrintwhatsAppVoiceNoteList" , "whatsAppVoiceNoteList = ${whatsAppVoiceNoteList.size}")
            // The new scope is not tied to any lifecycle, so the scan keeps running after the
            // caller is gone. A second call while one is running starts another scan that writes
            // to the same lists.
            CoroutineScope(Dispatchers.IO).launch {
                val root = Environment.getExternalStorageDirectory()
                val mediaPath = basePath + "Media" + File.separator

                // A repeated fetch starts again from empty lists and totals
                whatsAppFileList.clear()
                listOf(whatsAppVideoPrivateList, whatsAppVideoSentList, whatsAppVideoOtherList,
                    whatsAppImagePrivateList, whatsAppImageSentList, whatsAppImageOtherList,
                    whatsAppAudioPrivateList, whatsAppAudioSentList, whatsAppAudioOtherList,
                    whatsAppDocumentPrivateList, whatsAppDocumentSentList, whatsAppDocumentOtherList,
                    whatsAppGifPrivateList, whatsAppGifSentList, whatsAppGifOtherList,
                    whatsAppDatabaseList, whatsAppStatusList, whatsAppStickerList,
                    whatsAppVoiceNoteList, whatsAppWallpaperList, whatsAppProfilePhotoList).forEach { it.clear() }
                otherSize = 0L
                // Starting at 1000 again lets eleven steps of 1000 reach exactly 12000 and set
                // onceFetched.
                progressCounter = 1000

                // One entry per category, in the index order the directory loaders write to
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Video")), videoCategory))
                // Summary counts and sizes come from each category folder's top-level listing, so
                // folders such as Private and Sent add their direct children.
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Images")), imageCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Audio")), audioCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Documents")), documentCategory))
                // Databases is read from directly under basePath, not under Media, in line with
                // getDatabaseDirectoryFiles.
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, basePath + "Databases")), databaseCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + ".Statuses")), statusCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Stickers")), stickerCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Animated Gifs")), gifCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Voice Notes")), voiceNoteCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "Wallpaper")), wallpaperCategory))
                whatsAppFileList.add(getZalmeNiaModel(getDirectoryListFile(File(root, mediaPath + "WhatsApp Profile Photos")), profilePhotoCategory))

                // The loaders run one after another inside this coroutine. Each step of the
                // counter therefore marks one completed category, and the order matches the
                // summary indices.
                getVideoDirectoryFiles()
                getImageDirectoryFiles()
                getAudioDirectoryFiles()
                getDocumentDirectoryFiles()
                getDatabaseDirectoryFiles()
                getStatusDirectoryFiles()
                getStickerDirectoryFiles()
                getGifDirectoryFiles()
                getVoiceNoteDirectoryFiles()
                getWallpaperDirectoryFiles()
                getProfilePhotoDirectoryFiles()
            }
    }



    /**
     * postValue makes this callable from any thread, and the value reaches observers on the main
     * thread.
     */
    fun setCurrentProgress(progress: Int) {
        currentProgress.postValue(progress)
    }

    /**
     * Clears onceDataFetch and leaves the lists, totals and onceFetched as they are.
     */
    fun setFetch() {
        onceDataFetch = false
    }

}
