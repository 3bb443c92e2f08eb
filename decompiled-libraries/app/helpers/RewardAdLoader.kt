// Google Mobile Ads internals that stood inline in app/helpers/RewardAdLoader.kt (AdLoader.loadAd's
// body and NativeAd.getMediaContent's body), kept unchanged; the app calls loadAd / mediaContent.
package app.helpers

// --- inside RewardAdLoader.loadNativeAd, after the ad request was built ---
        val adContext = adLoader.a
        S7_2.a(adContext)
        // Loads on the background executor when both flags allow it, otherwise directly
        if (q8_2.c.n() as Boolean && r_2.d.c.a(S7_2.hb) as Boolean) {
            z4.b_2.b.execute(b5.d_2(21, adLoader, adRequest))
        } else {
            try {
                adLoader.b.e2(Y0_2.a(adContext, adRequest))
            } catch (e: RemoteException) {
                // The failure is only logged. isLoadingNative stays false, so the next
                // loadNativeAd call requests again.
                z4.i_2.g("Failed to load ad.", e)
            }
        }
    }


// --- inside RewardAdLoader.populateNativeAd ---
                    val vc: H0_2? = try {
                        if (ad.a.zzj() != null) {
                            H0_2(
                                ad.a.zzj()
                            )
                        } else {
                            null
                        }
                    } catch (e: RemoteException) {
                        // A RemoteException while reading media content is logged, and
                        // setMediaContent is then skipped.
                        z4.i_2.g("", e)
                        null
                    }
