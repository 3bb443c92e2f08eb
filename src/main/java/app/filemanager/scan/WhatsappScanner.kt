package app.filemanager.scan

import android.os.Build
import android.util.Log
import app.data.DatabaseHolder
import app.helpers.ProgressReporter
import app.mediascan.ScanProgressListener
import app.progress.ProgressEvent
import app.progress.ScanState
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WhatsappScanner(private val database : DatabaseHolder) {


    /**
     * From Android Q (API 29) the files are read from the app's media folder instead of a
     * top-level WhatsApp folder; both paths end with a separator.
     */
    private val folderPath : String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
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
        // AppSource.ALL becomes null so the query applies no folder filter; any other source
        // filters on that value.
        val normalizedFolderType = if (appSource == AppSource.ALL) null else appSource
        // Files larger than 20 MB count as large
        val minFileSize: Long? = if (subType == WhatsappSubtype.LARGE) 20000000L else null
        val normalizedCategoryType: String? = folderType?.name
        return database.queryWhatsappMedia(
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
        return database.getWhatsappMediaCountSummary(
            fileType = mediaType,
            folderType = normalizedFolderType,
            minFileSize = minFileSize
        )
    }

    suspend fun scanAll(ignoreError: Boolean, progressListener: ProgressReporter, scanProgressListener: ScanProgressListener) {
        val start = System.currentTimeMillis()
        // Shared by all eleven scanners, which add to it from parallel coroutines, so it must stay
        // atomic.
        val totalProgress = AtomicInteger(0)

        Log.e("MediaScannerWorkerNEW", "Started Whatsapp Manager")
        progressListener.update(totalProgress.get())

        // Every category is scanned in parallel on the default dispatcher
        val jobs = mutableListOf<Deferred<List<WhatsappManagerModel>>>()
        // withContext returns only after every async child completes, so jobs holds finished
        // Deferreds and awaitAll below does not suspend for long; a child that throws cancels its
        // siblings and the exception reaches the caller.
        withContext(Dispatchers.Default){
            jobs.add(async { AudioScanner(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { VideoScanner(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { ImageFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { DocumentFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { DatabaseFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { StatusFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { StickerFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { GifFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { VoiceNoteFilesLoader(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { WallpaperScanner(totalProgress, progressListener, scanProgressListener).scan() })
            jobs.add(async { ProfilePhotoScanner(totalProgress, progressListener, scanProgressListener).scan() })
        }

        // Gather the results of all scans into one list
        val results = jobs.awaitAll().flatten()

        // All categories are written in one upsert after every scan is done, so a failure in any
        // single category means nothing is stored.
        database.upsert(results)

        // A scan that finished within 30 seconds waits 15 more seconds, unless errors are ignored
        if (System.currentTimeMillis() - start < 1000 * 30) {
            if (!ignoreError) {
                delay(15000)
            }
        }

        progressListener.update(100)
        scanProgressListener(25)
        delay(700)
        // tryEmit does not suspend; it returns false and drops the FINISHED event if the flow
        // cannot accept it without suspending.
        progressListener.events.tryEmit(ProgressEvent(ScanState.FINISHED, 100))

        Log.e("MediaScannerWorkerNEW", "FINISHED Whatsapp Manager")
    }

    companion object {

        fun File.toModel(mediaType: MediaType, appSource: AppSource) : WhatsappManagerModel {

            // lastModified() fills both timestamp fields, and the last flag always starts false
            // for a freshly scanned file.
            return WhatsappManagerModel(this.path, this.name, mediaType, this.length(), this.lastModified(), this.lastModified(), this.extension, appSource, this.isDirectory, false)
        }
    }



}
