/*
 * Sends a get_promo_code request with the device id and email, then turns the returned Response
 * into a value passed to promoCodeLiveData.h. A SUCCESS whose body status is "success" yields the
 * nested data with code 200. Every other outcome yields an error with code 201, 301 or 401, using
 * the first non-null message or a fixed fallback text.
 */
package referral.promo

import C7.JsonNull
import C7.JsonString
import C7.PromoRequestBody
import com.alnoto.domain.model.remote.ReferralData
import com.alnoto.domain.response.Response
import com.alnoto.domain.response.ResponseStatus

suspend fun promoCodeLambda(
    viewModel: ReferralViewModel,
    deviceId: String?,
    userEmail: String?
) {
    val promoRequestBody = PromoRequestBody()
    promoRequestBody.members.put("device_id", JsonString(deviceId))
    // A null email is sent as an explicit JSON null, so the key is still present; deviceId is
    // wrapped as given.
    promoRequestBody.members.put("email", if (userEmail == null) JsonNull.INSTANCE else JsonString(userEmail))
    val response =
        viewModel.repo.value.apiClient.apiService.postRequest(
            ReferralData::class.java,
            "get_promo_code",
            promoRequestBody.toString()
        )

    when (response.status) {
        ResponseStatus.SUCCESS -> {
            // Nothing is posted when the response carries no body
            val data = response.data
            if (data != null) {
                // Transport success alone is not enough: the body's own status must equal
                // "success", otherwise the body message is preferred over the response message.
                if (data.status == "success") {
                    viewModel.promoCodeLiveData.h(Response.success(data.data, 200))
                } else {
                    viewModel.promoCodeLiveData.h(
                        Response.error(data.message ?: response.message ?: "Something went wrong", 201)
                    )
                }
            }
        }

        ResponseStatus.ERROR -> {
            println("EXPRESS_CLEANER_DATA ERROR")
            println("Observer called  ERROR = ${response.message} -- ${response.data?.message}")
            viewModel.promoCodeLiveData.h(
                Response.error(response.message ?: response.data?.message ?: "Something went wrong", 301)
            )
        }

        ResponseStatus.EXCEPTION -> {
            println("EXPRESS_CLEANER_DATA EXCEPTION")
            println("Observer called  Exception = ${response.message} -- ${response.data?.message}")
            // Built directly rather than through Response.error so the status stays EXCEPTION.
            viewModel.promoCodeLiveData.h(
                Response<ReferralData.Data>(
                    ResponseStatus.EXCEPTION,
                    null,
                    response.message ?: response.data?.message ?: "Something went wrong",
                    401,
                    null
                )
            )
        }
    }
}
