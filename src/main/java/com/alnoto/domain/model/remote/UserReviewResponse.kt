package com.alnoto.domain.model.remote

/**
 * Backend answer of the `user-review` call.
 */
data class UserReviewResponse(
    val status: String?,
    val message: String?
)
