/*
 * Posts a serialized user review to the "user-review" endpoint and waits for the reply. Every
 * response status is ignored, so nothing is published back to the view model.
 */
package app.deviceinfo

import com.alnoto.domain.model.remote.UserReviewResponse
import com.alnoto.domain.response.ResponseStatus

internal class UserReviewSubmitter(
    private val viewModel: HomeViewModel,
    private val reviewPayload: String?
) {

    suspend fun submit() {
        val repo = viewModel.reviewRepo
        // A null reviewPayload throws here, before any request is sent.
        val response = repo.post(
            UserReviewResponse::class.java,
            "user-review",
            reviewPayload!!
        )
        // The outcome is not used.
        when (response.status) {
            ResponseStatus.SUCCESS -> Unit
            ResponseStatus.ERROR -> Unit
            ResponseStatus.EXCEPTION -> Unit
        }
    }
}
