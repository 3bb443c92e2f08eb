/*
 * Loads the clean guide's cards and holds the LiveData the guide screen watches. loadGuides runs
 * on viewModelScope, so its work stops when the view model is cleared, and it runs the two loaders
 * in turn with a yield between them. ShuffledScanLoader is handed the view model itself and the
 * context. The companion's builders turn a group of apps or files into one ZalmeNiaDataNewModel,
 * summing the sizes and formatting the total as the card's title.
 */
package app.sollelio

import android.app.Application
import android.content.Context
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import app.guide.ZalmeNiaCategory
import app.manager.AppManagerRepository
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/** The guide loaders in this package take the view model as their receiver under this name. */
typealias ZalmeNiaRepository = ZalmeNiaViewModel

/**
 * The clean guide's model: one list of guide cards ([items]), the app guides (large and unused
 * apps, from the app table) and the file guides (large files, old photos, downloads, duplicate,
 * similar and blurry images, from the file table). Each loader replaces only its own kind of card.
 */
class ZalmeNiaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each repository gets its own AppDataRepository over the application, so both live as long as
     * the view model.
     */
    val appManagerRepository = AppManagerRepository(application, AppDataRepository(application))
    val fileScanner = FileScanner(application, AppDataRepository(application))

    /** What the screen observes: the cards, a filter change, and the guide's PDF name. */
    class GuideData {
        val items = MutableLiveData<List<ZalmeNiaDataNewModel>>()
        val filterChanged = MutableLiveData<Boolean>()
        val pdfName = MutableLiveData<String?>()
    }

    val guideData = GuideData()
    /**
     * items and guideState are getters onto the same guideData.items, so a value set through
     * either is seen by observers of both.
     */
    val items: MutableLiveData<List<ZalmeNiaDataNewModel>> get() = guideData.items
    val guideState: MutableLiveData<List<ZalmeNiaDataNewModel>> get() = guideData.items
    val buttonEnabled = MutableLiveData<Boolean>()
    val pdfAvailable = MutableLiveData<Boolean?>()
    val pdfPath = MutableLiveData<String>()

    /** Loads the app guides, then the file guides, each into the one card list. */
    fun loadGuides(context: Context) {
        // Both loaders run in this one coroutine, so the file loader starts only after
        // loadCleanGuides returns.
        viewModelScope.launch {
            loadCleanGuides(context)
            // The app cards are posted to the main thread; one turn of it lets them land before
            // the file loader reads the list.
            yield()
            ShuffledScanLoader(this@ZalmeNiaViewModel, context)()
        }
    }

    companion object {
        /** A card of apps: all their sizes summed, the first [max] apps shown. */
        fun guideFromApps(
            apps: List<AppManagerModel>, context: Context, message: String,
            category: ZalmeNiaCategory, max: Int
        ): ZalmeNiaDataNewModel {
            // Every app counts app, data and cache bytes: apps of 40+10+5 MB and 20+0+1 MB give 76
            // MB, even when max leaves one off the card.
            val size = apps.sumOf { it.appSize + it.dataSize + it.cacheSize }
            return ZalmeNiaDataNewModel(
                fileType = category,
                title = Formatter.formatFileSize(context, size),
                message = message,
                size = size,
                files = apps.size,
                appList = apps.take(max)
            )
        }

        /** A card of files: their sizes summed, all of them listed. */
        fun guideFromFiles(
            viewModel: ZalmeNiaViewModel, files: List<FileManagerModel>, context: Context,
            message: String, category: ZalmeNiaCategory
        ): ZalmeNiaDataNewModel {
            // Every file stays in fileList, so files always equals its size; an empty list gives
            // size 0.
            val size = files.sumOf { it.fileSize }
            return ZalmeNiaDataNewModel(
                fileType = category,
                title = Formatter.formatFileSize(context, size),
                message = message,
                size = size,
                files = files.size,
                fileList = files
            )
        }
    }
}
