/*
 * Fetches referral data and claims a promo code through the referral use case on the IO
 * dispatcher, then republishes each outcome as a Response on one of two LiveData streams. Both
 * methods map results the same way. A SUCCESS whose body is a ReferralData with status "success"
 * becomes a success with code 200, and any other SUCCESS becomes an error with code 201. ERROR
 * becomes an error with code 301, EXCEPTION becomes an exception with errorCode 401, and any other
 * status posts nothing.
 */
package com.sybero.phone.cleaner.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.google.gson.JsonObject
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.model.ReferralData
import com.alnoto.domain.response.Response
import com.alnoto.domain.response.Response.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Referral results and promo-code results go to separate streams, so observers of one never
 * receive the other's outcome.
 */
class MyReferralViewModel(private val referralUseCase: ReferralUseCase) : BaseViewModel() {

    /**
     * Only this class writes the mutable holder, and the public getter exposes a read-only view of
     * it.
     */
    private val _getReferralLiveData: MutableLiveData<Response<ReferralData.Data>> = MutableLiveData()
    val getReferralLiveData: LiveData<Response<ReferralData.Data>> get() = _getReferralLiveData
    /**
     * Fed only by claimReward, and it carries the same ReferralData.Data payload type as the
     * referral stream.
     */
    private val _getPromoCodeLiveData: MutableLiveData<Response<ReferralData.Data>> = MutableLiveData()
    val getPromoCodeLiveData: LiveData<Response<ReferralData.Data>> get() = _getPromoCodeLiveData

    /**
     * Each call launches its own coroutine. If several posts land before the main thread runs,
     * LiveData delivers only the last one.
     */
    fun getReferralData(deviceId:String) {
        // Results are posted with postValue rather than set with setValue because this block runs
        // off the main thread.
        viewModelScope.launch(Dispatchers.IO){
            val response = referralUseCase.getReferralData(deviceId)
            println("EXPRESS_CLEANER_DATA =>${response.data}")
            when (response.status) {
                Status.SUCCESS -> {
                    println("EXPRESS_CLEANER_DATA SUCCESS")
                    // The safe cast yields null when the data is missing or of another type, which
                    // leads to the 201 error below instead of throwing.
                    val refData = response.data as? ReferralData
                    if (refData != null) {
                        // The transport succeeded, but the body's own status must equal "success"
                        // exactly. For example, a body with "Success" still ends as a 201 error.
                        if (refData.status == "success") {
                            _getReferralLiveData.postValue(
                                Response.success(
                                    data = refData.data,
                                    code = 200
                                )
                            )
                        } else {
                            // The message falls back from the body's message to the response
                            // message, then to fixed text.
                            _getReferralLiveData.postValue(
                                Response.error(
                                    message = refData.message ?: response.message
                                    ?: "Something went wrong",
                                    code = 201
                                )
                            )
                        }
                    } else
                        _getReferralLiveData.postValue(
                            Response.error(
                                message = response.message ?: "Something went wrong",
                                code = 201
                            )
                        )
                }
                Status.ERROR -> {
                    println("EXPRESS_CLEANER_DATA ERROR")
                    // Unlike the SUCCESS branch, this prefers the response message over the body's
                    // message.
                    println("Observer called  ERROR = ${response.message} -- ${(response.data as? ReferralData)?.message}")
                    _getReferralLiveData.postValue(
                        Response.error(
                            message = response.message ?: (response.data as? ReferralData)?.message
                            ?: "Something went wrong",
                            code = 301
                        )
                    )
                }
                // Failures are reported with Response.exception, which takes errorCode rather than
                // code.
                Status.EXCEPTION -> {
                    println("EXPRESS_CLEANER_DATA EXCEPTION")
                    println("Observer called  Exception = ${response.message} -- ${(response.data as? ReferralData)?.message}")
                    _getReferralLiveData.postValue(
                        Response.exception(
                            message = response.message ?: (response.data as? ReferralData)?.message
                            ?: "Something went wrong",
                            errorCode = 401
                        )
                    )
                }
                else -> {}
            }
        }
    }

    fun claimReward(deviceId:String, email:String) {
        viewModelScope.launch(Dispatchers.IO){
            val reqdate = JsonObject()
            reqdate.addProperty("device_id",deviceId)
            reqdate.addProperty("email",email)
            val response = referralUseCase.getPromoCode(reqdate.toString())
            // Uses the same status mapping and codes as getReferralData, except that the SUCCESS
            // path does not log.
            when (response.status) {
                Status.SUCCESS -> {
                    val refData = response.data as? ReferralData
                    if (refData != null) {
                        if (refData.status == "success") {
                            _getPromoCodeLiveData.postValue(
                                Response.success(
                                    data = refData.data,
                                    code = 200
                                )
                            )
                        } else {
                            _getPromoCodeLiveData.postValue(
                                Response.error(
                                    message = refData.message ?: response.message
                                    ?: "Something went wrong",
                                    code = 201
                                )
                            )
                        }
                    } else
                        _getPromoCodeLiveData.postValue(
                            Response.error(
                                message = response.message ?: "Something went wrong",
                                code = 201
                            )
                        )
                }
                Status.ERROR -> {
                    println("EXPRESS_CLEANER_DATA ERROR")
                    println("Observer called  ERROR = ${response.message} -- ${(response.data as? ReferralData)?.message}")
                    _getPromoCodeLiveData.postValue(
                        Response.error(
                            message = response.message ?: (response.data as? ReferralData)?.message
                            ?: "Something went wrong",
                            code = 301
                        )
                    )
                }
                Status.EXCEPTION -> {
                    println("EXPRESS_CLEANER_DATA EXCEPTION")
                    println("Observer called  Exception = ${response.message} -- ${(response.data as? ReferralData)?.message}")
                    _getPromoCodeLiveData.postValue(
                        Response.exception(
                            message = response.message ?: (response.data as? ReferralData)?.message
                            ?: "Something went wrong",
                            errorCode = 401
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
