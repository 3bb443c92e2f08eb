/*
 * Holds the parsed referral answer: the backend's status and message, plus the share count, the
 * referral code and whether the reward was redeemed.
 */
package com.alnoto.domain.model

/**
 * Backend answer of the referral calls: an api-level status and message, and the device's
 * referral state.
 */
data class ReferralData(
    val status: String?,
    val message: String?,
    val data: Data?
) {
    data class Data(
        val share_count: Int,
        val referral_code: String?,
        val reward_redeem: Boolean
    )
}
