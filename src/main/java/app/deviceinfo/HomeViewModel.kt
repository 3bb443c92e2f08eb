package app.deviceinfo

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.sync.AppDataRepository as AppRepository
import com.google.gson.Gson as GsonConverter
import app.data.SettingsRepository
import com.alnoto.domain.repository.RemoteRepository as UserReviewApi
import app.filescan.FileScanner
import app.scan.ScanProgressListener
import app.quickscan.QuickScanWorker
import com.alnoto.data.source.local.db.CleanMasterDbClient
import viewmodel.BatteryGuruObserverPromo
import viewmodel.SpeedTestObserver
import java.io.File
import java.util.HashMap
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

    /** true once the recommendation cards in recommendedList are ready. */
    val scanResult = MutableLiveData<Boolean>()
    var recommendedList = ArrayList<Any>()

    /** Set by the promo flows: whether the promoted app is installed and the referral completed. */
    var isAppInstalled = false
    var isReferralDone = false

    fun setPromoCardState(kind: SpeedTestObserver) {
        promoState.value = kind
    }

    fun setBatteryGuruCardState(state: BatteryGuruObserverPromo) {
        batteryGuruState.value = state
    }

    fun getFormattedStorage(): Pair<String, String> = kotlinx.coroutines.runBlocking { formatDevice(this@HomeViewModel) }

    fun startUpdatingStorageStats() {
        viewModelScope.launch(Dispatchers.IO) {
            file(this@HomeViewModel)
        }
    }

    /**
     * Runs the junk scanners, deletes what they selected and publishes the bytes freed.
     */
    fun startClean() {
        viewModelScope.launch(Dispatchers.IO) {
            quickScanWorker.runQuickScan(false, scanProgressListener) {}
            val selected = CleanMasterDbClient.getInstance(appRepo.context).quickScanDao().listSelected() ?: emptyList()
            var freed = 0L
            for (child in selected) {
                val file = File(child.filePath)
                val removed = if (child.isFileDirectory) {
                    file.walkBottomUp().fold(true) { all, f -> (f.delete() || !f.exists()) && all }
                } else {
                    file.exists() && file.delete()
                }
                if (removed) freed += child.fileSize
            }
            cleanupResult.postValue(freed)
        }
    }

    /** Builds the recommendation cards from the app scan's large apps. */
    fun loadRecommendations() {
        viewModelScope.launch(Dispatchers.IO) {
            val apps = fileRepo.queryFilteredApps("ALL_APPS", "SIZE", "TOTAL_SIZE", "SHOW_ALL", "LAST_7_DAYS", null, null)
            recommendedList = ArrayList((apps as? List<*>)?.filterNotNull() ?: emptyList())
            scanResult.postValue(true)
        }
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
