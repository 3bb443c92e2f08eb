package com.sybero.phone.cleaner.viewmodels

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.google.gson.Gson
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.alnoto.domain.model.AddReferralRequest
import com.alnoto.domain.model.DeviceInfoModel
import com.alnoto.domain.model.ReferralData
import com.alnoto.domain.response.Response
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(private val systemInfoUseCase: SystemInfoUseCase,
private val referralUseCase: ReferralUseCase
) : BaseViewModel() {

    val systemInfo: SystemInfoUseCase
        get() = systemInfoUseCase

    private suspend fun createAndUpdateDeviceInfo(jsonDeviceInfo: String){
        systemInfo.createAndUpdateDeviceInfo(jsonDeviceInfo)
    }

    private fun getTotalAndAvailableStorage(): Pair<String, String> {
        val storage = systemInfo.getTotalAndAvailableStorage()
        // Treats storage.second as a decimal GB count and re-expresses it in binary GiB; e.g. 64
        // gives 64 * 10^9 / 2^30 ≈ 59.6, which is not even, so 64.0 is kept.
        val totalStorage =
            storage.second * 1000.0 * 1000.0 * 1000.0 / 1024.0 / 1024.0 / 1024.0 // in GB
        // Keep the converted size only when it is an even number, otherwise use the reported one
        val calculatedTotalStorage =
            if (totalStorage % 2 == 0.0) totalStorage else storage.second * 1000.0 * 1000.0 * 1000.0 / 1000.0 / 1000.0 / 1000.0
        // Used space assumes storage.first is the available amount in the same unit as the chosen
        // total; a negative result is formatted as-is.
        val usedStorage = calculatedTotalStorage - storage.first
        // Default locale decides the decimal separator, so the strings may read "59,6 GB" and
        // should not be parsed back as numbers.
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
        // Runs on IO because storage, RAM and package queries and the device-info update are
        // blocking or suspending work; results reach the server only, nothing is posted to
        // LiveData.
        viewModelScope.launch (Dispatchers.IO) {
            val storageInfo = getTotalAndAvailableStorage()
            val ramInfo = systemInfo.getRAMInfo()
            val firstInstallTime: Long = run {
                // Throws NameNotFoundException if packageName is not installed, which ends this
                // coroutine without sending device info.
                val info = packageManager.getPackageInfo(packageName, 0)
                info.firstInstallTime
            }
            val dateFormat: DateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Local time in the device's default locale and zone, so the same install can format
            // differently across devices.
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
            val jsonDeviceInfo = Gson().toJson(deviceinfo)
            // The logged JSON includes the device id and token.
            Log.e("PrintDeviceInfo", "PrintDeviceInfo = $jsonDeviceInfo")
            createAndUpdateDeviceInfo(jsonDeviceInfo)
        }

    }


    /**
     * Every outcome is posted from a background thread, so postValue is required; rapid successive
     * posts can coalesce and observers may see only the last.
     */
    internal val _getSuccessReferralData = MutableLiveData<Response<ReferralData.Data>>()
    val getSuccessReferralData: LiveData<Response<ReferralData.Data>>
        get() = _getSuccessReferralData
    fun submitReferralData(deviceId: String, referralCode: String) {
        var addReferralRequest = AddReferralRequest(deviceId, referralCode)
        val addReferralRequestJson = Gson().toJson(addReferralRequest)

        viewModelScope.launch(Dispatchers.IO) {
            val result = referralUseCase.submitReferral(addReferralRequestJson)

                when (result.status) {
                    Response.Status.SUCCESS -> {
                        // The cast is unchecked against the declared type: a non-null payload that
                        // is not a ReferralData throws ClassCastException on this IO coroutine
                        // instead of posting an error.
                        val data = result.data as ReferralData?
                        if (data != null) {
                            // A SUCCESS transport status with a non-"success" body status is still
                            // reported as an error, code 201.
                            if (data.status == "success") {
                                _getSuccessReferralData.postValue(
                                    Response.success(
                                        data.data,
                                        200
                                    )
                                )
                            } else {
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

                    Response.Status.ERROR -> {
                        // Server message wins over the body message here, the reverse of the
                        // SUCCESS branch; ERROR maps to 301, EXCEPTION to 401.
                        println("Observer called  ERROR = ${result.message} -- ${(result.data as ReferralData?)?.message}")
                        _getSuccessReferralData.postValue(
                            Response.error(
                                result.message ?: (result.data as ReferralData?)?.message
                                ?: "Something went wrong", 301
                            )
                        )
                    }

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

}
