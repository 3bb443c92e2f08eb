package app.deviceinfo

import android.content.pm.PackageManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.sync.AppDataRepository as AppRepository
import com.google.gson.Gson as GsonConverter
import app.data.SettingsRepository
import com.alnoto.domain.repository.RemoteRepository as UserReviewApi
import app.filescan.FileScanner
import app.scan.ScanProgressListener
import app.quickscan.QuickScanWorker
import app.cleanup.CleanupViewModel
import app.cleanup.DeleteScannedFilesLambda
import android.app.Application
import com.alnoto.data.source.local.db.CleanMasterDbClient
import viewmodel.BatteryGuruObserverPromo
import viewmodel.SpeedTestObserver
import java.io.File
import androidx.collection.LongSparseArray
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import java.util.HashMap
import app.guide.ZalmeNiaCategory
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.FileListModel
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.sybero.phone.cleaner.util.UtilsMethods
import app.manager.AppManagerRepository
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import com.alnoto.domain.model.remote.UserReviewRequestModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(
    val appRepo: AppRepository,
    val reviewRepo: UserReviewApi,
    val settingsRepository: SettingsRepository,
    val scanProgressListener: ScanProgressListener,
    val fileRepo: AppManagerRepository,
    val scanner: FileScanner,
    val quickScanWorker: QuickScanWorker
) : AppDetailViewModel() {

    val reviewResult = MutableLiveData<Any>()

    /**
     * Both card sources start as an empty list, so observers get an empty card set before any
     * loader publishes.
     */
    val appCardsSource = MutableLiveData<Any>(ArrayList<Any>())
    val appCards: LiveData<Any> = appCardsSource

    val fileCardsSource = MutableLiveData<Any?>(ArrayList<Any>())
    val fileCards: LiveData<Any?> = fileCardsSource

    val appCardsLoading = MutableLiveData<Boolean?>(null)
    val fileCardsLoading = MutableLiveData<Boolean?>(null)

    val referralResult = MutableLiveData<Any>()

    /** `true` while the app-suggestions query runs. */
    var appsLoading = true

    /** `true` while the file/media-suggestions queries run. */
    var filesLoading = true

    val deviceInfoRepository = DeviceInfoRepository(appRepo.context)

    /** Available, total and percentage-used storage, published by startUpdatingStorageStats. */
    val storageStats = MutableLiveData<HashMap<String, Any>>()

    /** The promo card chosen for this view model's lifetime; null until one is shown. */
    val promoState = MutableLiveData<SpeedTestObserver?>(null)
    val batteryGuruState = MutableLiveData<BatteryGuruObserverPromo?>(null)
    val bannerState = MutableLiveData<Boolean>()

    /** Bytes freed by the last one-tap clean. */
    val cleanupResult = MutableLiveData<Long>()

    /** The cards the loaders published, the app card first; home shows them together. */
    val recommendedList: List<ZalmeNiaDataModel>
        get() = (appCards.value as List<*>).filterIsInstance<ZalmeNiaDataModel>() +
            (fileCards.value as List<*>).filterIsInstance<ZalmeNiaDataModel>()

    /** true once both loaders have published their cards, again after each reload. */
    val scanResult = MediatorLiveData<Boolean>().apply {
        addSource(appCards) { value = !appsLoading && !filesLoading }
        addSource(fileCards) { value = !appsLoading && !filesLoading }
    }

    /** Set by the promo flows: whether the promoted app is installed and the referral completed. */
    var isAppInstalled = false
    var isReferralDone = false

    fun setPromoCardState(kind: SpeedTestObserver) {
        promoState.value = kind
    }

    fun setBatteryGuruCardState(state: BatteryGuruObserverPromo) {
        batteryGuruState.value = state
    }

    suspend fun getFormattedStorage(): Pair<String, String> = formatDevice(this)

    fun startUpdatingStorageStats() {
        viewModelScope.launch(Dispatchers.IO) {
            file(this@HomeViewModel)
        }
    }

    /**
     * Runs the junk scanners, selects what they found in the groups that start selected (the
     * first category's) and deletes it as the quick-scan clean does (DeleteScannedFilesLambda:
     * the files, their rows, the media index), then publishes the bytes freed.
     */
    fun startClean() {
        viewModelScope.launch(Dispatchers.IO) {
            quickScanWorker.runQuickScan(false, scanProgressListener) {}
            val groups = LongSparseArray<MutableList<QuickScanChildModel>>()
            quickScanWorker.parents.filter { it.isAllSelected }.forEach { groups.put(it.id, ArrayList()) }
            val dao = CleanMasterDbClient.getInstance(appRepo.context).quickScanDao()
            dao.fetchChildModels(groups)
            val db = dao.database.openHelper.writableDatabase
            for (child in (0 until groups.size()).flatMap { groups.valueAt(it) }) {
                db.execSQL("UPDATE quick_scan_child_model SET isSelected = 1 WHERE filePath = ?", arrayOf<Any>(child.filePath))
            }
            val cleanup = CleanupViewModel(appRepo.context as Application)
            DeleteScannedFilesLambda(cleanup) { cleanupResult.postValue(cleanup.totalSize) }.invoke()
        }
    }

    init {
        viewModelScope.launch { AppSuggestionsLoader(this@HomeViewModel, appRepo.context).load() }
        viewModelScope.launch(Dispatchers.IO) { FileSuggestionsLoader(this@HomeViewModel, appRepo.context).load() }
    }

    /** A home card of apps: all their sizes summed, the first [limit] apps shown. */
    fun createAppsCard(apps: List<AppManagerModel>, context: Context, title: String, category: ZalmeNiaCategory, limit: Int): ZalmeNiaDataModel {
        val total = apps.sumOf { it.appSize + it.dataSize + it.cacheSize }
        return ZalmeNiaDataModel(
            fileType = cardKey(category),
            title = title,
            message = "${apps.size} | ${UtilsMethods.getFileSize(total, context)}",
            appList = ArrayList(apps.take(limit).map {
                AppDataList(
                    appName = it.appName, packageName = it.packageName, cacheSize = it.cacheSize,
                    dataSize = it.dataSize, appSize = it.appSize, installedOn = it.installedOn,
                    updatedOn = it.updatedOn, isSystemApp = it.isSystemApp
                )
            })
        )
    }

    /** A home card of files: their sizes summed, the first 10 shown. */
    fun createFilesCard(files: List<Any>, context: Context, title: String, category: ZalmeNiaCategory): ZalmeNiaDataModel {
        val models = files.filterIsInstance<FileManagerModel>()
        return ZalmeNiaDataModel(
            fileType = cardKey(category),
            title = title,
            message = "${models.size} | ${UtilsMethods.getFileSize(models.sumOf { it.fileSize }, context)}",
            fileList = ArrayList(models.take(10).map {
                FileListModel(
                    File(it.filePath), isDirectory = false, isBlurImage = it.isBlurImage, isSimilarImage = it.isSimilarImage,
                    isDuplicateImage = it.isDuplicateImage, duplicateGroupId = it.duplicateGroupId, similarImageGroupId = it.similarGroupId
                )
            })
        )
    }

    /** The key home's card adapter reads a card's kind by: "1" large files to "8" unused apps. */
    private fun cardKey(category: ZalmeNiaCategory) = when (category) {
        ZalmeNiaCategory.LARGE_FILES -> "1"
        ZalmeNiaCategory.OLD_PHOTOS -> "2"
        ZalmeNiaCategory.DUPLICATE_IMAGES -> "3"
        ZalmeNiaCategory.BLUR_IMAGES -> "4"
        ZalmeNiaCategory.SIMILAR_IMAGES -> "5"
        ZalmeNiaCategory.DOWNLOADS -> "6"
        ZalmeNiaCategory.LARGE_APPS -> "7"
        else -> "8"
    }

    /**
     * Only DeviceInfoUploader is launched here, on Dispatchers.IO. The arguments are passed
     * through unchanged.
     */
    fun loadCards(
        packageManager: PackageManager?,
        packageName: String?,
        deviceId: String,
        sourceTag: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            async(this@HomeViewModel, packageManager!!, packageName!!, deviceId, sourceTag ?: "")
        }
    }

    /** Sends the device report with this device's id and its messaging token. */
    fun sendFcmToken(deviceId: String, token: String) {
        loadCards(appRepo.context.packageManager, appRepo.context.packageName, deviceId, token)
    }

    /**
     * The payload is serialized on the calling thread before the launch. appVersion is a fixed
     * literal rather than one read from the installed package.
     */
    fun submitUserReview(deviceId: String, rating: Int, comment: String?) {
        val payload = GsonConverter().toJson(
            UserReviewRequestModel(
                deviceId,
                comment,
                rating,
                appVersion = "151, 13.2.3"
            )
        )
        viewModelScope.launch(Dispatchers.IO) {
            UserReviewSubmitter(this@HomeViewModel, payload).submit()
        }
    }

    /**
     * The settings cache is emptied when this view model is cleared, so a later reader finds it
     * empty.
     */
    override fun onCleared() {
        settingsRepository.cache.clear()
    }
}
