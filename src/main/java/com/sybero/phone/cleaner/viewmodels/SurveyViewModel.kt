/*
 * Loads survey questions and submits survey answers through the use case on an IO coroutine, then
 * turns each result into a Response posted to one of two LiveData streams for the UI to observe.
 * Both flows map results the same way. A SUCCESS whose body status is "success" becomes success
 * code 200, while a SUCCESS with any other body status, or with no body, becomes error 201. ERROR
 * becomes 301 and EXCEPTION becomes 401. getInputType separately turns a question's input kind
 * into Android input flags.
 */
package com.sybero.phone.cleaner.viewmodels

import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.model.SurveyQuestionModel
import com.alnoto.domain.response.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SurveyViewModel(
    private val surveyUseCase: SurveyUseCase
) : BaseViewModel(){

    /**
     * Only this class writes this; observers read it through the read-only getSurveyLiveData.
     */
    private val _getSurveyLiveData : MutableLiveData<Response<SurveyQuestionModel>> = MutableLiveData()
    val getSurveyLiveData : LiveData<Response<SurveyQuestionModel>>
        get() = _getSurveyLiveData

    private val _submitSurveyLiveData : MutableLiveData<Response<SurveyQuestionModel>> = MutableLiveData()
    val submitSurveyLiveData : LiveData<Response<SurveyQuestionModel>>
        get() = _submitSurveyLiveData



    /**
     * Unknown kinds fall back to multi-line text, the same as "textMultiline"; "number" also
     * allows decimals.
     */
    fun getInputType(inputType: String): Int {
        return when (inputType) {
            "textMultiline" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            "number" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
    }


    fun getSurveyQuestions(){
        // The work runs off the main thread, so results go out with postValue; if two posts land
        // before delivery, observers get only the latest.
        viewModelScope.launch(Dispatchers.IO) {
            val response  = surveyUseCase.getSurveyQuestions()

            when(response.status) {
                Response.Status.SUCCESS -> {
                    response.data?.let {
                        // The comparison is case-sensitive, so a body status of "Success" falls to
                        // error 201.
                        if (it.status == "success") {

                            _getSurveyLiveData.postValue(Response.success(it, 200))
                        } else {
                            _getSurveyLiveData.postValue(Response.error(it.message, 201))
                        }
                    } ?: run {
                        // A SUCCESS with no body has no body message, so only the wrapper's
                        // message or the generic text is left.
                        _getSurveyLiveData.postValue(Response.error(response.message ?: "Something went wrong", 201))
                    }
                }

                Response.Status.ERROR -> {
                    println("Observer called  ERROR = " + response.message + " -- " + response.data?.message)
                    // The message comes from the wrapper first, then from the body, then from a
                    // generic text.
                    _getSurveyLiveData.postValue(
                        Response.error(
                            response.message ?: response.data?.message ?: "Something went wrong", 301
                        )
                    )
                }

                Response.Status.EXCEPTION -> {
                    println("Observer called  Exception = " + response.message + " -- " + response.data?.message)
                    _getSurveyLiveData.postValue(Response.exception(response.message ?: response.data?.message?: "Something went wrong", 401))

                }

                else -> {}
            }
        }
    }

    /**
     * Passes surveyJson through unchanged and reports on submitSurveyLiveData with the same code
     * mapping as getSurveyQuestions.
     */
    fun submitSurvey(surveyJson: String){
        viewModelScope.launch(Dispatchers.IO) {
            val response  = surveyUseCase.submitSurvey(surveyJson)

            when(response.status) {
                Response.Status.SUCCESS -> {
                    response.data?.let {
                        if (it.status == "success") {
                            _submitSurveyLiveData.postValue(Response.success(it, 200))
                        } else {
                            _submitSurveyLiveData.postValue(Response.error(it.message, 201))
                        }
                    } ?: run {
                        _submitSurveyLiveData.postValue(Response.error(response.message ?: "Something went wrong", 201))
                    }
                }

                Response.Status.ERROR -> {
                    _submitSurveyLiveData.postValue(
                        Response.error(
                            response.message ?: response.data?.message ?: "Something went wrong", 301
                        )
                    )
                }

                Response.Status.EXCEPTION -> {
                    _submitSurveyLiveData.postValue(Response.exception(response.message ?: response.data?.message?: "Something went wrong", 401))

                }

                else -> {}
            }
        }
    }
}
