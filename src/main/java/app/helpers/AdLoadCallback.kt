/*
 * Receives a loaded native ad and stores it on RewardAdLoader. Mode 0 fills nativeAd and sets
 * isLoadingNative, which stops further loadNativeAd requests. Any other mode fills splashAd and
 * sets isInterstitialReady.
 */
package app.helpers

import com.google.android.gms.ads.nativead.NativeAd

class AdLoadCallback(private val main:RewardAdLoader, private val mode: Int) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(ad: NativeAd) {
        when(mode){
            0->{
                // The previous ad is destroyed before its reference is overwritten.
                main.nativeAd?.destroy()
                main.nativeAd = ad
                main.isLoadingNative = true
            }
            else->{
                // Same destroy-then-replace order as mode 0, here for the splash slot.
                main.splashAd?.destroy()
                main.splashAd = ad
                main.isInterstitialReady = true
            }
        }
    }

}
