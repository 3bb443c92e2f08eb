/*
 * Sends the referral payload to the "share_referral_data" endpoint and turns the reply into a
 * Response on the view model's referralResult. It uses code 200 for api success, 201 for an
 * api-level error, 301 for a request error and 401 for an exception.
 */
package app.deviceinfo

import com.alnoto.domain.model.remote.ReferralData
import com.alnoto.domain.response.Response
import com.alnoto.domain.response.ResponseStatus

/**
 * Runs the "share referral" request against the remote data source and publishes the
 * resulting [Response] to [HomeViewModel.referralResult].
 */
internal class ReferralShareLoader(
    private val viewModel: HomeViewModel,
    private val referralPayload: String?
) {

    suspend fun load() {
        val repo = viewModel.referralRepository.value
        // A null referralPayload throws here before any request is made.
        val response = repo.remoteDataSource.apiService.request(
            ReferralData::class.java,
            "share_referral_data",
            referralPayload!!
        )
        when (response.status) {
            // When the reply's data is null, this branch returns without publishing anything.
            ResponseStatus.SUCCESS -> {
                // The envelope carries a `status` string that tells api-level success
                // from api-level error.
                val inner = response.data ?: return
                if (inner.status == "success") {
                    val wrapped = Response.success(inner.data, 200)
                    // Assigned with value rather than postValue, so load has to run on the main
                    // thread.
                    viewModel.referralResult.value = wrapped
                } else {
                    // This branch checks the body's message before the outer one, while the error
                    // and exception branches check the outer message first.
                    val msg = inner.message ?: response.message ?: "Something went wrong"
                    val wrapped = Response.error(msg, 201)
                    viewModel.referralResult.value = wrapped
                }
            }
            ResponseStatus.ERROR -> {
                val inner = response.data
                println("Observer called  ERROR = ${response.message} -- ${inner?.message}")
                val msg = response.message ?: inner?.message ?: "Something went wrong"
                val wrapped = Response.error(msg, 301)
                viewModel.referralResult.value = wrapped
            }
            ResponseStatus.EXCEPTION -> {
                val inner = response.data
                println("Observer called  Exception = ${response.message} -- ${inner?.message}")
                val msg = response.message ?: inner?.message ?: "Something went wrong"
                val wrapped = Response<Any>(ResponseStatus.EXCEPTION, null, msg, 401, null)
                viewModel.referralResult.value = wrapped
            }
        }
    }
}
