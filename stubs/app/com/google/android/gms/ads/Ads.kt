// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served from Maven
// Central): nothing is ever loaded; every load reports "no fill" through the callback the app
// registered, on the main thread, as the SDK does.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    companion object {
        internal fun noFill() = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")
        internal fun report(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var ids: List<String> = emptyList()
        fun setTestDeviceIds(testDeviceIds: List<String>?): Builder { ids = testDeviceIds.orEmpty(); return this }
        fun build() = RequestConfiguration(ids)
    }
}

object MobileAds {
    /**
     * Stored and returned only; loads never read it, so test device ids have no effect.
     */
    private var configuration = RequestConfiguration.Builder().build()

    /** Nothing to start: the stand-in serves no ads. */
    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) { configuration = requestConfiguration }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = configuration
}

/**
 * onAdLoaded, onAdClicked and onAdImpression are never called here, since nothing loads.
 */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}

interface MediaContent

class AdLoader private constructor(private val listener: AdListener?) {
    /** Loads nothing: the ad listener hears "no fill"; the native-ad listener is never called. */
    fun loadAd(request: AdRequest) {
        LoadAdError.report { listener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }

    /**
     * context and adUnitId are ignored.
     */
    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null
        fun forNativeAd(onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener): Builder = this
        fun withAdListener(adListener: AdListener): Builder { listener = adListener; return this }
        fun build() = AdLoader(listener)
    }
}
