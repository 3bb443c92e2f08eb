// The native-ad load that R8 inlined into HomeFragment.onViewCreated (AdLoader.Builder, AdRequest and
// AdLoader.loadAd internals of the Mobile Ads SDK), moved here unchanged; HomeFragment calls the public
// AdLoader API instead. Not built.
package com.sybero.phone.cleaner.ui.activity.home

import ads.RewardAdClosedListener
import ads.RewardAdShownListener
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.q8_2
import v4.A0_2
import v4.Y0_2
import v4.r_2
import v4.z0_2
import Q0.h_2
import o4.c_2
import z4.b_2
import z4.i_2

                    // not report one as ready.
                    if (!commonAdsManager.isAdReady) {
                        // The loader is configured from the activity and the ad unit string in
                        // resources. Both listeners get the same commonAdsManager with 1, and both
                        // are set before a() builds the loader.
                        val builder = c_2(activity, activity.getString(R.string.native_ad))

                        builder.b(
                            RewardAdShownListener(
                                commonAdsManager,
                                1
                            )
                        )
                        builder.c(
                            RewardAdClosedListener(
                                commonAdsManager,
                                1
                            )
                        )
                        // a() turns the configured builder into the loader whose a and b fields
                        // are used below.
                        val adLoader = builder.a()
                        val z0 = z0_2()
                        z0.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
                        // The request is built from z0 only after the entry above has been added
                        // to its d list.
                        val adRequest = A0_2(z0)
                        val adContext = adLoader.a
                        // Runs with the loader's context before either flag is read, so it happens
                        // on both the executor path and the direct path.
                        S7_2.a(adContext)
                        // When both flags are on, the load is handed to an executor and this
                        // method returns. Otherwise it loads on the calling thread.
                        if (q8_2.c.n() as Boolean) {
                            if (r_2.d.c.a(S7_2.hb) as Boolean) {
                                b_2.b.execute(
                                    b5.d_2(
                                        21,
                                        adLoader,
                                        adRequest
                                    )
                                )
                                // Returning here skips the direct load below, so each call sends
                                // the request through exactly one path.
                                return
                            }
                        }
                        // Reached when either flag is off. e2 gets the request as converted by
                        // Y0_2.a with the same context used above.
                        try {
                            // A RemoteException from the ad service is logged and swallowed, so
                            // the home screen still opens without an ad.
                            adLoader.b.e2(Y0_2.a(adContext, adRequest))
                        } catch (e: RemoteException) {
                            i_2.g("Failed to load ad.", e)
                        }
                    }
