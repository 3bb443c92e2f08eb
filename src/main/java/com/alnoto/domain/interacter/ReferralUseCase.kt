/*
 * Forwards referral requests to RemoteRepository, passing ReferralData as the result type along
 * with an endpoint path. The two post calls send a caller-built JSON string as the body.
 */
package com.alnoto.domain.interacter

import com.alnoto.domain.model.ReferralData
import com.alnoto.domain.repository.RemoteRepository
import com.alnoto.domain.response.Response

class ReferralUseCase(private val remoteRepository: RemoteRepository) {

    suspend fun getPromoCode(promoDataJson: String): Response<ReferralData> {
        return remoteRepository.post(ReferralData::class.java,
            "get_promo_code", promoDataJson)
    }

    suspend fun submitReferral(referralDataJson: String): Response<ReferralData> {
        return remoteRepository.post(ReferralData::class.java,
            "share_referral_data", referralDataJson)
    }

    /**
     * deviceId is placed into the query string exactly as given, with no encoding here.
     */
    suspend fun getReferralData(deviceId: String): Response<ReferralData> {
        return remoteRepository.get(ReferralData::class.java,
            "get_referral_data?device_id=$deviceId")
    }

}
