/*
 * Request body pairing a referral code with its referrer_to value.
 */
package com.alnoto.domain.model.remote

data class AddReferralRequest(
    val referrer_to: String,
    val referral_code: String
)
