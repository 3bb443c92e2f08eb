package app.deviceinfo

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.AppRepository
import app.data.GsonConverter
import app.data.SettingsRepository
import app.data.UserReviewApi
import app.filescan.FileScanner
import app.filescan.ScanProgressListener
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
    val scanner: FileScanner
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
            DeviceInfoUploader(this@HomeViewModel, packageManager, packageName, deviceId, sourceTag).upload()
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
