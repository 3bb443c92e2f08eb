// Stand-in for Google Mobile Ads' rewarded ads (not served from Maven Central): a load never
// yields an ad; it reports "no fill" to the load callback, on the main thread.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

interface RewardItem {
    val amount: Int
    val type: String
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

/** No instance is ever made: there is never an ad to show. */
abstract class RewardedAd private constructor() {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            // Arguments other than the callback are ignored; every call fails with no fill.
            LoadAdError.report { loadCallback.onAdFailedToLoad(LoadAdError.noFill()) }
        }
    }
}
