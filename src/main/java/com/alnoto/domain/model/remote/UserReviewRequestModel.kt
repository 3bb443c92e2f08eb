package com.alnoto.domain.model.remote

/**
 * Body of the `user-review` call.
 */
data class UserReviewRequestModel(
    val deviceId: String,
    val comment: String?,
    val rating: Int,
    val appVersion: String
)
