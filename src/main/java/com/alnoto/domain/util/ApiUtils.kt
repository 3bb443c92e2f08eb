/*
 * Holds endpoint path strings and the success status value; GET_REFERRAL_DATA ends with its query
 * key, so callers append the device id.
 */
package com.alnoto.domain.util

object ApiUtils {

    const val STATUS_SUCCESS = "success"
    const val CREATE_DEVICE_INFO="create_and_update_device_info"
    const val GET_SURVEY_QUESTION="get_survey_question"
    const val GET_PROMO_CODE="get_promo_code"
    const val ADD_SURVEY_QUESTION="add_survey_answer"
    const val ADD_REFERRAL: String = "share_referral_data"
    const val GET_REFERRAL_DATA = "get_referral_data?device_id="

}
