/*
 * Scans a messaging app's media folders with eleven category scans run in parallel, saves their
 * combined rows to the local database in one upsert, and answers filtered queries and count
 * summaries over those stored rows. scanAll shares one AtomicInteger progress counter and both
 * listeners with every category scanner, waits for all of them, writes the results, then reports
 * completion. queryFiles and countSummary normalise their filters the same way before calling the
 * DAO, and toModel turns a File into a row.
 */
package app.filemanager.scan

import android.os.Build
import android.util.Log
import app.db.sync.AppDataRepository as DatabaseHolder
import app.scan.ProgressEvent
import app.scan.ScanProgressListener
import app.scan.ScanState
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WhatsappScanner(val database : DatabaseHolder) {


    /**
     * Relative folder path chosen once per instance: API 29 (Q) and above use the folder under
     * Android/media, older versions use a top-level folder.
     */
    val folderPath : String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        "Android${File.separator}media${File.separator}com.whatsapp${File.separator}WhatsApp${File.separator}"
    }
    else "WhatsApp/"

    suspend fun queryFiles(
        fileType: MediaType? = null,
        appSource: AppSource? = null,
        folderType: WhatsappCategory? = null,
        subType: WhatsappSubtype? = null,
        isSelected: Boolean? = null
    ): List<WhatsappManagerModel> {
        // ALL is mapped to null rather than sent as a folder value; any other source, or null, is
        // passed through unchanged.
        val normalizedFolderType = if (appSource == AppSource.ALL) null else appSource
        // Files larger than 20 MB count as large
        val minFileSize: Long? = if (subType == WhatsappSubtype.LARGE) 20000000L else null
        // The category reaches the DAO as the enum's name string; a null category stays null.
        val normalizedCategoryType: String? = folderType?.name
        return CleanMasterDbClient.getInstance(database.context).whatsappManagerDao().queryWhatsappMedia(
            fileType = fileType,
            folderType = normalizedFolderType,
            categoryType = normalizedCategoryType,
            minFileSize = minFileSize,
            isSelected = isSelected,
        )
    }
    suspend fun countSummary(
        mediaType: MediaType?,
        appSource: AppSource?,
        subtype: WhatsappSubtype?
    ): WhatsappMediaCountSummary {
        val normalizedFolderType = if (appSource == AppSource.ALL) null else appSource
        // Files larger than 20 MB count as large
        val minFileSize: Long? = if (subtype == WhatsappSubtype.LARGE) 20000000L else null
        // When the DAO returns no summary, an all-zero summary is returned, so callers never
        // receive null.
        return CleanMasterDbClient.getInstance(database.context).whatsappManagerDao().getWhatsappMediaCountSummary(
            fileType = mediaType,
            folderType = normalizedFolderType,
            minFileSize = minFileSize
        ) ?: WhatsappMediaCountSummary(0, 0L, 0, 0L)
    }

    /**
     * ignoreError only controls the padding delay below; scanProgressListener receives 25 once all
     * work is done.
     */
    suspend fun scanAll(ignoreError: Boolean, progressListener: ScanProgressListener, scanProgressListener: (Int) -> Unit) {
        val start = System.currentTimeMillis()
        // One counter is shared by all eleven scanners, so each can add its share of progress to a
        // common total.
        val totalProgress = AtomicInteger(0)

        Log.e("MediaScannerWorkerNEW", "Started Whatsapp Manager")
        progressListener.updateProgress(totalProgress.get())

        // Every category is scanned in parallel on the default dispatcher
        val jobs = mutableListOf<Deferred<List<WhatsappManagerModel>>>()
        // withContext returns only after every async child has finished, and if any child throws,
        // the others are cancelled and the exception propagates out of scanAll.
        withContext(Dispatchers.Default){
            jobs.add(async { AudioScanner(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { VideoScanner(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { loadImageFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { loadDocumentFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { loadDatabaseFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { loadStatusFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { loadStickerFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { loadGifFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { loadVoiceNoteFiles(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener) })
            jobs.add(async { WallpaperScanner(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { ProfilePhotoScanner(this@WhatsappScanner, totalProgress, progressListener, scanProgressListener).scan() })
        }

        // Gather the results of all scans into one list
        val results = jobs.awaitAll().flatten()

        // Written only after every scan has succeeded, so a failed category leaves the stored rows
        // unchanged.
        CleanMasterDbClient.getInstance(database.context).whatsappManagerDao().upsert(results)

        // A scan that finished within 30 seconds waits 15 more seconds, unless errors are ignored
        if (System.currentTimeMillis() - start < 1000 * 30) {
            if (!ignoreError) {
                delay(15000)
            }
        }

        progressListener.updateProgress(100)
        scanProgressListener(25)
        // Leaves a 700 ms gap between the 100% update and the FINISHED event.
        delay(700)
        // tryEmit on the state flow does not suspend; the FINISHED event replaces the last value.
        progressListener.events.tryEmit(ProgressEvent(ScanState.FINISHED, 100))

        Log.e("MediaScannerWorkerNEW", "FINISHED Whatsapp Manager")
    }

    /**
     * Instance forwarder, so scanners holding this scanner can build rows without referring to the
     * companion.
     */
    fun toModel(file: File, mediaType: MediaType, appSource: AppSource) = Companion.toModel(file, mediaType, appSource)

    companion object {

        fun toModel(file: File, mediaType: MediaType, appSource: AppSource) : WhatsappManagerModel {

            // The same lastModified value fills both timestamp fields, and the final argument is
            // always false for a newly scanned file.
            return WhatsappManagerModel(file.path, file.name, mediaType, file.length(), file.lastModified(), file.lastModified(), file.extension, appSource, file.isDirectory, false)
        }
    }



}
