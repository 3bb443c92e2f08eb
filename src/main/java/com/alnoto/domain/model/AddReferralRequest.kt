/*
 * Bundles the referrer_to and referral_code strings into one immutable value.
 */
package com.alnoto.domain.model

data class AddReferralRequest(
    val referrer_to: String,
    val referral_code: String
)
