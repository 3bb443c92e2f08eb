/*
 * Collects device details and app usage for the home screen, sends device, referral and review
 * data through the injected use cases, and publishes referral, survey and scan results. Network
 * and system calls run on the IO dispatcher inside viewModelScope, so they stop when the view
 * model is cleared. Results reach the UI only through LiveData set with postValue, which can be
 * called from background threads. The referral submission maps each backend outcome to a Response
 * with its own numeric code, while the usage scan updates a progress value, a result list and a
 * loading flag in a fixed order.
 */
package com.sybero.phone.cleaner.viewmodels

import android.app.usage.UsageStats
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.google.gson.Gson
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.alnoto.domain.model.AddReferralRequest
import com.alnoto.domain.model.DeviceInfoModel
import com.alnoto.domain.model.ReferralData
import com.alnoto.domain.model.remote.UserReviewRequestModel
import com.alnoto.domain.response.Response
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import store.PreferenceStore

/**
 * Both use cases come in through the constructor, while the survey use case is resolved through
 * Koin, which is why the class implements KoinComponent.
 */
class MainViewModel(private val systemInfoUseCase: SystemInfoUseCase,
private val referralUseCase: ReferralUseCase
) : BaseViewModel(), KoinComponent {

    /**
     * Exposes the constructor's use case publicly, and every private helper below goes through
     * this getter.
     */
    val systemInfo: SystemInfoUseCase
        get() = systemInfoUseCase

    private suspend fun createAndUpdateDeviceInfo(jsonDeviceInfo: String){
        systemInfo.createAndUpdateDeviceInfo(jsonDeviceInfo)
    }

    /**
     * Builds two display strings from the pair returned by the use case, with the second value
     * taken as the total and the first subtracted from it to give the used figure.
     */
    private fun getTotalAndAvailableStorage(): Pair<String, String> {
        val storage = systemInfo.getTotalAndAvailableStorage()
        // For example, a reported total of 128 becomes 128 × 10^9 / 1024^3 ≈ 119.21, which is not
        // even, so 128.0 is used instead, and with 40 in the first slot the strings are "128.0 GB"
        // and "88.0 GB".
        val totalStorage =
            storage.second * 1000.0 * 1000.0 * 1000.0 / 1024.0 / 1024.0 / 1024.0 // in GB
        // Keep the converted size only when it is an even number, otherwise use the reported one
        val calculatedTotalStorage =
            if (totalStorage % 2 == 0.0) totalStorage else storage.second * 1000.0 * 1000.0 * 1000.0 / 1000.0 / 1000.0 / 1000.0
        // This can go negative if the first value exceeds the chosen total, and the string would
        // then show a minus sign.
        val usedStorage = calculatedTotalStorage - storage.first
        val totalStorageString = String.format(Locale.getDefault(), "%.1f GB", calculatedTotalStorage)
        val usedStorageString = String.format(Locale.getDefault(), "%.1f GB", usedStorage)
        return Pair(totalStorageString, usedStorageString)
    }

    fun getDeviceInfo(
        packageManager: PackageManager,
        packageName: String,
        deviceId: String,
        token: String
    ) {
        // Storage, RAM and package queries and the upload all run off the main thread in this
        // single coroutine, one after another.
        viewModelScope.launch (Dispatchers.IO) {
            val storageInfo = getTotalAndAvailableStorage()
            val ramInfo = systemInfo.getRAMInfo()
            val firstInstallTime: Long = run {
                // Flag 0 asks for no extra package details, since only firstInstallTime is read.
                val info = packageManager.getPackageInfo(packageName, 0)
                info.firstInstallTime
            }
            val dateFormat: DateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // DateFormat.format accepts the Long as epoch milliseconds, giving a local-time string
            // such as "2024-01-31 09:15:00".
            val formattedFirstInstallTime: String = dateFormat.format(firstInstallTime)
            val deviceinfo = DeviceInfoModel(
                deviceId,
                "77, 8.6",
                Build.MODEL.toString(),
                "Android ${Build.VERSION.RELEASE}, API ${Build.VERSION.SDK_INT}",
                storageInfo.first,
                storageInfo.second,
                ramInfo.first,
                ramInfo.second,
                formattedFirstInstallTime,
                token
            )
            // The model is serialized to JSON here and passed as a string to the use case.
            val jsonDeviceInfo = Gson().toJson(deviceinfo)
            // Only the JSON length is logged; the device id and token stay out of the log.
            Log.e("PrintDeviceInfo", "PrintDeviceInfo length = ${jsonDeviceInfo.length}")
            createAndUpdateDeviceInfo(jsonDeviceInfo)
        }

    }


    /**
     * Written only by submitReferralData, while observers read it through the read-only getter
     * below.
     */
    internal val _getSuccessReferralData = MutableLiveData<Response<ReferralData.Data>>()
    val getSuccessReferralData: LiveData<Response<ReferralData.Data>>
        get() = _getSuccessReferralData
    /**
     * The request is turned into JSON on the caller's thread, and only the submission runs on IO.
     */
    fun submitReferralData(deviceId: String, referralCode: String) {
        var addReferralRequest = AddReferralRequest(deviceId, referralCode)
        val addReferralRequestJson = Gson().toJson(addReferralRequest)

        viewModelScope.launch(Dispatchers.IO) {
            val result = referralUseCase.submitReferral(addReferralRequestJson)

                when (result.status) {
                    Response.Status.SUCCESS -> {
                        // Only a body whose status field equals "success" counts as success (code
                        // 200), and any other body or a missing body becomes an error with code
                        // 201.
                        val data = result.data as ReferralData?
                        if (data != null) {
                            if (data.status == "success") {
                                _getSuccessReferralData.postValue(
                                    Response.success(
                                        data.data,
                                        200
                                    )
                                )
                            } else {
                                // The message comes from the body first, then from the response,
                                // then from the fixed fallback text.
                                _getSuccessReferralData.postValue(
                                    Response.error(
                                        data.message ?: result.message ?: "Something went wrong",
                                        201
                                    )
                                )
                            }
                        } else {
                            _getSuccessReferralData.postValue(
                                Response.error(
                                    result.message ?: "Something went wrong",
                                    201
                                )
                            )
                        }
                    }

                    // A transport-level error posts code 301 and prefers the response message over
                    // the body message.
                    Response.Status.ERROR -> {
                        println("Observer called  ERROR = ${result.message} -- ${(result.data as ReferralData?)?.message}")
                        _getSuccessReferralData.postValue(
                            Response.error(
                                result.message ?: (result.data as ReferralData?)?.message
                                ?: "Something went wrong", 301
                            )
                        )
                    }

                    // Exceptions post code 401 with the same message order, and any other status
                    // posts nothing, so observers keep their last value.
                    Response.Status.EXCEPTION -> {
                        println("Observer called  Exception = ${result.message} -- ${(result.data as ReferralData?)?.message}")
                        _getSuccessReferralData.postValue(
                            Response.exception(
                                result.message ?: (result.data as ReferralData?)?.message
                                ?: "Something went wrong", 401
                            )
                        )
                    }

                    else -> {
                    }
                }

        }
    }

    /** Status of the last referral request sent from the home screen. */
    val statusLiveData = MutableLiveData<Response.Status>()

    /** Asks the backend for this device's referral record; the outcome goes to statusLiveData. */
    suspend fun sendReferralCode(deviceId: String) {
        // Only the status of the lookup is kept, and the referral data itself is discarded.
        statusLiveData.postValue(referralUseCase.getReferralData(deviceId).status)
    }

    /** Progress (0..100) and result of the usage scan run by handleUserIdle. */
    class ScanRepository {
        /**
         * Set to 0 before the usage fetch and to 100 after it, with no values in between.
         */
        val progressLiveData = MutableLiveData<Int>()
        val resultLiveData = MutableLiveData<List<UsageStats>>()
    }

    /** The apps' usage of the last day, loaded once while the home screen is idle. */
    class DeviceUsageRepository {
        /**
         * A plain list that is changed in place, so readers on other threads can see it while it
         * is being cleared and refilled.
         */
        val usageList = ArrayList<UsageStats>()
        val isLoading = MutableLiveData(false)
    }

    val scanRepository = ScanRepository()
    val deviceUsageRepository = DeviceUsageRepository()

    /**
     * The loading flag wraps the whole scan, so observers see true before the fetch and false only
     * after the result has been posted.
     */
    suspend fun handleUserIdle() {
        deviceUsageRepository.isLoading.postValue(true)
        scanRepository.progressLiveData.postValue(0)
        val usage = systemInfo.getAppUsage()
        // Clearing before adding replaces the previous scan instead of adding to it, so repeated
        // idle calls never duplicate entries.
        deviceUsageRepository.usageList.clear()
        deviceUsageRepository.usageList.addAll(usage)
        scanRepository.progressLiveData.postValue(100)
        scanRepository.resultLiveData.postValue(usage)
        deviceUsageRepository.isLoading.postValue(false)
    }

    /**
     * Resolved lazily from Koin on first access, which is the first call to checkPendingSurveys.
     */
    private val surveyUseCase: SurveyUseCase by inject()

    /** When the backend lists no survey questions, no survey is pending and the prompt is not shown. */
    suspend fun checkPendingSurveys(context: Context) {
        val response = surveyUseCase.getSurveyQuestions()
        // All three checks must hold, and a null or empty question list both count as nothing
        // pending.
        if (response.status == Response.Status.SUCCESS && response.data?.status == "success" && response.data.data.isNullOrEmpty()) {
            // The flag is only ever set to true here, so a later non-empty survey list does not
            // reset it.
            PreferenceStore(context).putBoolean("IS_SURVEY_DONE", true)
        }
    }

    /** Sends the rating and comment given in the home screen's review dialog. */
    fun submitUserReview(deviceId: String, rating: Int, comment: String?) {
        // The request is serialized before the coroutine starts, and the use case's result is not
        // observed.
        val payload = Gson().toJson(UserReviewRequestModel(deviceId, comment, rating, appVersion = "77, 8.6"))
        viewModelScope.launch(Dispatchers.IO) {
            systemInfo.submitUserReview(payload)
        }
    }

}
