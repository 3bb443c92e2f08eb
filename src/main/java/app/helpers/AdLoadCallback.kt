package app.helpers

import com.google.android.gms.internal.ads.Rb
import E4.b_2

class AdLoadCallback(private val main:RewardAdLoader, private val mode: Int) : b_2 {

    override fun c(ad: Rb) {
        when(mode){
            0->{
                // The previous ad gets e() before its reference is overwritten.
                main.nativeAd?.e()
                main.nativeAd = ad
                // Makes later loadNativeAd calls return at once.
                main.isLoadingNative = true
            }
            else->{
                main.splashAd?.e()
                main.splashAd = ad
                main.isInterstitialReady = true
            }
        }
    }

}
