package app.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import app.dialogs.RewardAdDialog
import app.rewards.RewardEarnedListener
import app.ui.binding.NativeAdBinding
import app.ui.callbacks.ActionClickListener
import app.ui.common.BaseActivity
import com.google.android.gms.internal.ads.Rb
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.cd
import com.google.android.gms.internal.ads.q8_2
import v4.A0_2
import v4.H0_2
import v4.Y0_2
import v4.r_2
import v4.z0_2

/**
 * RewardAdLoader - Loads and shows native and rewarded AdMob ads.
 */
class RewardAdLoader : x9.a {
    var nativeAd: Rb? = null
    var isInterstitialReady: Boolean = false
    /**
     * AdLoadCallback sets this when a native ad arrives, not when a load starts. While it is true,
     * loadNativeAd does nothing.
     */
    var isLoadingNative: Boolean = false
    var rewardedAd: cd? = null
    override fun a() : i0.b_2 = D1.a.k()
    var splashAd: Rb? = null

    /**
     * Resolved on first use under a lock, so every callback reading analytics shares one instance.
     */
    val analytics: M7.o_2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { a().get<M7.o_2>() }

    /**
     * Loads a Native Ad. Does nothing once a native ad has been loaded.
     *
     * @param context The current Activity or Application context.
     */
    fun loadNativeAd(context: Context) {
        // Because the flag is set on arrival, calls made before the first ad arrives each start
        // their own request.
        if (isLoadingNative) return

        val builder = o4.c_2(context, context.getString(R.string.ad_unit_id_native))

        builder.b(AdLoadCallback(this, 0))

        builder.c(
            SpeedLineData(this, 0)
        )
        val adLoader = builder.a()
        val requestConfig = z0_2()
        requestConfig.d.add("B3EEABB8EE11C2BE770B684D95219ECB")

        val adRequest = A0_2(requestConfig)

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

    /**
     * Shows the reward dialog, then loads a Reward Ad or shows the one already loaded.
     */
    fun showRewardDialog(
        context: BaseActivity,
        onAdFinish: () -> Unit,
        onAdFail: () -> Unit
    ) {
        // The dialog hands the callbacks back to this method in matching positions, so a retry
        // keeps onAdFinish and onAdFail paired.
        val loadingDialog = RewardAdDialog(context, ShowDialogAction(this,context,onAdFinish,onAdFail))


        // create() runs before binding is read. binding is dereferenced with !! and throws if
        // still null.
        loadingDialog.create()
        loadingDialog.binding!!.secondGroup.visibility = View.VISIBLE
        loadingDialog.binding!!.firstGroup.visibility = View.GONE
        val param = WindowManager.LayoutParams()
        loadingDialog.window?.let { window ->
            param.copyFrom(window.attributes)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 80% of the screen, so 1080 px gives 864 px, and the height follows the
            // content.
            param.width = (loadingDialog.activity.resources.displayMetrics.widthPixels * 0.8).toInt()
            param.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = param
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        loadingDialog.show()

        // With no cached ad the dialog stays up while loading. RewardAdLoadCallback dismisses it
        // on success or switches it to firstGroup on failure.
        if (rewardedAd == null) {
            getRewardedAd(context, loadingDialog, onAdFail, onAdFinish)
        } else {
            // A cached ad skips loading: the dialog closes and the ad gets the same callbacks a
            // fresh load would.
            loadingDialog.dismiss()
            rewardedAd?.let { ad ->
                ad.c.x = FullScreenCallback(this, onAdFail)
                ad.b(context, RewardEarnedListener(1, onAdFinish, this))
            }
        }
    }

    /**
     * Loads a Rewarded Ad and passes the result to [RewardAdLoadCallback].
     */
    private fun getRewardedAd(
        context: Context,
        loadingDialog: RewardAdDialog,
        onAdFail: () -> Unit,
        onAdFinish: () -> Unit
    ) {
        val adRequest = o4.e_2(x1.c_2(29))

        // context must be a BaseActivity, or this throws ClassCastException. showRewardDialog
        // passes one.
        cd.a(context, context.getString(R.string.ad_unit_id_reward), adRequest,
            RewardAdLoadCallback(this, onAdFail, context as BaseActivity, loadingDialog, onAdFinish)
        )
    }
    /**
     * Shows the loaded native ad in [adFrame], or loads a native ad when none is ready.
     *
     * @param activity The current activity.
     * @param adFrame The container the ad view is added to.
     */
    @SuppressLint("InflateParams")
     fun populateNativeAd(
        activity: Activity,
        adFrame: FrameLayout
    ) {
        // Without a ready ad nothing is drawn this call. adFrame keeps its current views, and the
        // loaded ad is used on a later call.
        if (nativeAd != null) {
            val nativeAdBinding = NativeAdBinding.inflate(
                activity.layoutInflater
            )
            // The frame is cleared first so that repeated calls hold one ad view, not a stack of
            // them.
            adFrame.removeAllViews()
            adFrame.addView(nativeAdBinding.root)
            nativeAd!!.let { ad ->
                nativeAdBinding.nativeAd.apply {

                    mediaView = nativeAdBinding.adMedia
                    headlineView = nativeAdBinding.adHeadline
                    bodyView = nativeAdBinding.adBody
                    callToActionView = nativeAdBinding.adCallToAction
                    iconView = nativeAdBinding.adAppIcon
                    priceView = nativeAdBinding.adPrice
                    starRatingView = nativeAdBinding.adStars
                    storeView = nativeAdBinding.adStore
                    advertiserView = nativeAdBinding.adAdvertiser
                    nativeAdBinding.adHeadline.text = ad.b()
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
                    if (vc != null) {
                        nativeAdBinding.adMedia.setMediaContent(vc)
                        nativeAdBinding.adMedia.imageScaleType = ImageView.ScaleType.FIT_XY
                    }

                    // Each optional asset with no value sets its view to GONE, so the layout takes
                    // no space for it instead of showing blank text.
                    if (ad.a() == null) {
                        nativeAdBinding.adBody.visibility = View.GONE
                    } else {
                        nativeAdBinding.adBody.visibility = View.VISIBLE
                        nativeAdBinding.adBody.text = ad.a()
                    }

                    if (ad.g() == null) {
                        nativeAdBinding.adCallToAction.visibility = View.GONE
                    } else {
                        nativeAdBinding.adCallToAction.visibility = View.VISIBLE
                        nativeAdBinding.adCallToAction.text = ad.g()
                    }
                    val icon = ad.c
                    if (icon == null) {
                        nativeAdBinding.adAppIcon.visibility = View.GONE
                    } else {
                        nativeAdBinding.adAppIcon.setImageDrawable(icon.C as Drawable?)
                        nativeAdBinding.adAppIcon.visibility = View.VISIBLE
                    }

                    if (ad.h() == null) {
                        nativeAdBinding.adPrice.visibility = View.GONE
                    } else {
                        nativeAdBinding.adPrice.visibility = View.VISIBLE
                        nativeAdBinding.adPrice.text = ad.h()
                    }

                    if (ad.j() == null) {
                        nativeAdBinding.adStore.visibility = View.GONE
                    } else {
                        nativeAdBinding.adStore.visibility = View.VISIBLE
                        nativeAdBinding.adStore.text = ad.j()
                    }
                    if (ad.i() == null) {
                        nativeAdBinding.adStars.visibility = View.GONE
                    } else {
                        (nativeAdBinding.adStars as RatingBar).rating =
                            ad.i()!!.toFloat()
                        nativeAdBinding.adStars.visibility = View.VISIBLE
                    }
                    if (ad.f() == null) {
                        nativeAdBinding.adAdvertiser.visibility = View.GONE
                    } else {
                        nativeAdBinding.adAdvertiser.text = ad.f()
                        nativeAdBinding.adAdvertiser.visibility = View.VISIBLE
                    }
                    nativeAdBinding.adButton.setOnClickListener(ActionClickListener(4, this@RewardAdLoader,nativeAdBinding))
                    // Called only after every asset view has been assigned and filled.
                    setNativeAd(ad)
                    visibility = View.VISIBLE
                }
            }

        } else {
            loadNativeAd(activity)

        }



    }
}
