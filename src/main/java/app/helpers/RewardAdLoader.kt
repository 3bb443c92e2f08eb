/*
 * Keeps the app's AdMob ads in one object: a native ad shown in a container, a rewarded ad offered
 * through RewardAdDialog, and a second rewarded ad used as a full-screen ad. Native ads arrive
 * through AdLoadCallback, which fills nativeAd, and populateNativeAd then binds the stored ad into
 * views. For the dialog flow, showRewardDialog opens the dialog and either shows the stored
 * rewarded ad or starts a load whose result RewardAdLoadCallback handles. fullScreenCallback
 * clears the ad after each show, so the next offer loads a fresh one. Analytics is fetched from
 * Koin the first time it is read.
 */
package app.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import app.dialogs.RewardAdDialog
import app.ui.binding.NativeAdBinding
import app.ui.callbacks.ActionClickListener
import app.ui.common.BaseActivity
import analytics.AnalyticsTracker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.sybero.phone.cleaner.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * RewardAdLoader - Loads and shows native and rewarded AdMob ads.
 */
class RewardAdLoader : KoinComponent {
    /**
     * AdLoadCallback destroys the previous ad before storing a new one here.
     */
    var nativeAd: NativeAd? = null
    /**
     * Set together with splashAd by AdLoadCallback for any mode other than 0.
     */
    var isInterstitialReady: Boolean = false
    /**
     * AdLoadCallback sets this to true once a native ad arrives, not while a request is running.
     * No method of this class sets it back to false.
     */
    var isLoadingNative: Boolean = false
    /**
     * This is cleared when a load fails and after each show by fullScreenCallback, so a non-null
     * value is an ad not yet shown.
     */
    var rewardedAd: RewardedAd? = null
    /**
     * Koin lookups go to GlobalContext, so Koin must be started before analytics or initialize is
     * first used.
     */
    override fun getKoin(): Koin = GlobalContext.get()
    var splashAd: NativeAd? = null

    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AnalyticsTracker>() }

    /**
     * Loads a Native Ad. Does nothing once a native ad has been loaded.
     *
     * @param context The current Activity or Application context.
     */
    fun loadNativeAd(context: Context) {
        if (isLoadingNative) return

        val builder = AdLoader.Builder(context, context.getString(R.string.ad_unit_id_native))

        // Mode 0 routes the loaded ad into nativeAd rather than splashAd.
        builder.forNativeAd(AdLoadCallback(this, 0))

        builder.withAdListener(
            object : AdListener() {}
        )
        val adLoader = builder.build()
        // The request configuration is set on MobileAds as a whole before each native request, so
        // it also applies to rewarded requests made afterwards.
        val requestConfig = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB"))
        MobileAds.setRequestConfiguration(requestConfig.build())

        val adRequest = AdRequest.Builder().build()

        // A failed load is only reported to the ad listener. isLoadingNative stays false, so the
        // next loadNativeAd call requests again.
        adLoader.loadAd(adRequest)
    }

    /**
     * Shows the reward dialog, then loads a Reward Ad or shows the one already loaded.
     */
    fun showRewardDialog(
        context: BaseActivity<*>,
        onAdFinish: () -> Unit,
        onAdFail: () -> Unit
    ) {
        // The dialog gets a ShowDialogAction that calls showRewardDialog again with the same two
        // callbacks, so invoking it starts the whole flow over with a new dialog.
        val loadingDialog = RewardAdDialog(context, ShowDialogAction(this,context,onAdFinish,onAdFail))


        // create() runs before binding is read, because binding is dereferenced with !! right
        // after.
        loadingDialog.create()
        // secondGroup is the loading state; RewardAdLoadCallback switches the dialog to firstGroup
        // if the load fails.
        loadingDialog.binding!!.secondGroup.visibility = View.VISIBLE
        loadingDialog.binding!!.firstGroup.visibility = View.GONE
        val param = WindowManager.LayoutParams()
        loadingDialog.window?.let { window ->
            param.copyFrom(window.attributes)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog takes 80% of the screen width, for example 864 px on a 1080 px screen.
            param.width = (loadingDialog.activity.resources.displayMetrics.widthPixels * 0.8).toInt()
            param.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = param
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        loadingDialog.show()

        // A stored ad is shown at once. Otherwise the dialog stays up until RewardAdLoadCallback
        // dismisses it or resets it.
        if (rewardedAd == null) {
            getRewardedAd(context, loadingDialog, onAdFail, onAdFinish)
        } else {
            loadingDialog.dismiss()
            rewardedAd?.let { ad ->
                ad.fullScreenContentCallback = fullScreenCallback(onAdFail)
                ad.show(context, rewardEarnedListener(onAdFinish))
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
        val adRequest = AdRequest.Builder().build()

        // context must be a BaseActivity because it is cast here. The callback receives onAdFail
        // as onFinished and onAdFinish as onReward.
        RewardedAd.load(context, context.getString(R.string.ad_unit_id_reward), adRequest,
            RewardAdLoadCallback(this, onAdFail, context as BaseActivity<*>, loadingDialog, onAdFinish)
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
        // Without a stored ad, only a load is started. The container is left as it is and gets
        // filled on a later call, once AdLoadCallback has stored the ad.
        if (nativeAd != null) {
            val nativeAdBinding = NativeAdBinding.inflate(
                activity.layoutInflater
            )
            // Old children are removed so that repeated calls leave one ad view in the frame.
            adFrame.removeAllViews()
            adFrame.addView(nativeAdBinding.root)
            nativeAd!!.let { ad ->
                nativeAdBinding.nativeAd.apply {

                    // Each optional asset below is hidden when the ad does not supply it and shown
                    // with its value otherwise. Only the headline is set in every case.
                    mediaView = nativeAdBinding.adMedia
                    headlineView = nativeAdBinding.adHeadline
                    bodyView = nativeAdBinding.adBody
                    callToActionView = nativeAdBinding.adCallToAction
                    iconView = nativeAdBinding.adAppIcon
                    priceView = nativeAdBinding.adPrice
                    starRatingView = nativeAdBinding.adStars
                    storeView = nativeAdBinding.adStore
                    advertiserView = nativeAdBinding.adAdvertiser
                    nativeAdBinding.adHeadline.text = ad.headline
                    val vc = ad.mediaContent
                    // Media is bound only when the ad has media content. FIT_XY stretches the
                    // image to the view's bounds.
                    if (vc != null) {
                        nativeAdBinding.adMedia.setMediaContent(vc)
                        nativeAdBinding.adMedia.imageScaleType = ImageView.ScaleType.FIT_XY
                    }

                    if (ad.body == null) {
                        nativeAdBinding.adBody.visibility = View.GONE
                    } else {
                        nativeAdBinding.adBody.visibility = View.VISIBLE
                        nativeAdBinding.adBody.text = ad.body
                    }

                    if (ad.callToAction == null) {
                        nativeAdBinding.adCallToAction.visibility = View.GONE
                    } else {
                        nativeAdBinding.adCallToAction.visibility = View.VISIBLE
                        nativeAdBinding.adCallToAction.text = ad.callToAction
                    }
                    val icon = ad.icon
                    if (icon == null) {
                        nativeAdBinding.adAppIcon.visibility = View.GONE
                    } else {
                        nativeAdBinding.adAppIcon.setImageDrawable(icon.drawable as Drawable?)
                        nativeAdBinding.adAppIcon.visibility = View.VISIBLE
                    }

                    if (ad.price == null) {
                        nativeAdBinding.adPrice.visibility = View.GONE
                    } else {
                        nativeAdBinding.adPrice.visibility = View.VISIBLE
                        nativeAdBinding.adPrice.text = ad.price
                    }

                    if (ad.store == null) {
                        nativeAdBinding.adStore.visibility = View.GONE
                    } else {
                        nativeAdBinding.adStore.visibility = View.VISIBLE
                        nativeAdBinding.adStore.text = ad.store
                    }
                    // starRating is a Double, converted to Float for the RatingBar.
                    if (ad.starRating == null) {
                        nativeAdBinding.adStars.visibility = View.GONE
                    } else {
                        (nativeAdBinding.adStars as RatingBar).rating =
                            ad.starRating!!.toFloat()
                        nativeAdBinding.adStars.visibility = View.VISIBLE
                    }
                    if (ad.advertiser == null) {
                        nativeAdBinding.adAdvertiser.visibility = View.GONE
                    } else {
                        nativeAdBinding.adAdvertiser.text = ad.advertiser
                        nativeAdBinding.adAdvertiser.visibility = View.VISIBLE
                    }
                    // Clicks on adButton go to ActionClickListener with mode 4, this loader and
                    // the binding.
                    nativeAdBinding.adButton.setOnClickListener(ActionClickListener(4, this@RewardAdLoader,nativeAdBinding))
                    // setNativeAd runs after every asset view is registered and filled.
                    setNativeAd(ad)
                    visibility = View.VISIBLE
                }
            }

        } else {
            loadNativeAd(activity)

        }



    }

    /** Clears the shown ad, which can be shown only once, and reports the close or failure. */
    fun fullScreenCallback(onClosed: () -> Unit) = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            rewardedAd = null
            onClosed()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            rewardedAd = null
            onClosed()
        }
    }

    /** True once a native ad is at hand to be shown. */
    val isAdReady: Boolean
        get() = nativeAd != null

    // The reward subscription's full-screen ad, loaded by loadRewardedAd and shown once.
    var rewardedInterstitialAd: RewardedAd? = null
    /**
     * True between a successful loadRewardedAd and the end of the next full-screen show, whether
     * it was dismissed or failed.
     */
    var isRewardedInterstitialAdLoaded: Boolean = false
    var isRewardedAdLoaded: Boolean = false
    /**
     * Holds the callback from the latest showFullScreenRewardAd call, the same object attached to
     * the ad.
     */
    var adCallback: FullScreenContentCallback? = null

    /** Set while a screen comes back from a theme change, so no full-screen ad shows over it. */
    var isThemeChanged: Boolean = false

    /**
     * Starts the Mobile Ads SDK with the Context registered in Koin.
     */
    fun initialize() {
        MobileAds.initialize(getKoin().get<Context>())
    }

    /** Loads the native ad once, then shows it in the container. */
    fun loadAd(activity: Activity, adContainer: FrameLayout) {
        // The request finishes asynchronously, so the populateNativeAd call right after fills the
        // container only if an earlier load already stored an ad.
        loadNativeAd(activity)
        populateNativeAd(activity, adContainer)
    }

    /**
     * Both banner entry points delegate to loadAd, so they show the native ad layout.
     */
    fun loadBannerAd(activity: Activity, adContainer: FrameLayout) = loadAd(activity, adContainer)

    fun showBanner(activity: Activity, adContainer: FrameLayout) = loadAd(activity, adContainer)

    /** Loads the reward subscription's full-screen ad; onRewardedAdLoaded runs only when one arrives. */
    fun loadRewardedAd(activity: Activity, onRewardedAdLoaded: () -> Unit, isNotificationPermission: () -> Unit) {
        // A successful load replaces rewardedInterstitialAd. A failed load clears it and runs
        // isNotificationPermission instead of onRewardedAdLoaded.
        RewardedAd.load(activity, activity.getString(R.string.ad_unit_id_reward), AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedInterstitialAd = ad
                    isRewardedInterstitialAdLoaded = true
                    onRewardedAdLoaded()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    rewardedInterstitialAd = null
                    isRewardedInterstitialAdLoaded = false
                    isNotificationPermission()
                }
            })
    }

    /** Shows the loaded full-screen ad unless a theme change is being applied; with none, it is dismissed at once. */
    fun showFullScreenRewardAd(activity: Activity, onAdDismissed: () -> Unit) {
        val ad = rewardedInterstitialAd
        // isThemeChanged is only read in this class, so callers must set it and reset it around a
        // theme change.
        if (ad == null || isThemeChanged) return onAdDismissed()
        // Both the dismiss path and the failed-show path clear the ad and its flag before
        // onAdDismissed. The ad is never shown twice, and the next show needs a new
        // loadRewardedAd.
        adCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                rewardedInterstitialAd = null
                isRewardedInterstitialAdLoaded = false
                onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                rewardedInterstitialAd = null
                isRewardedInterstitialAdLoaded = false
                onAdDismissed()
            }
        }
        ad.fullScreenContentCallback = adCallback
        // Earning the reward triggers nothing here; only dismissal reports back to the caller.
        ad.show(activity, OnUserEarnedRewardListener { })
    }

    /** The reward itself: only here does the caller's reward action run. */
    fun rewardEarnedListener(onReward: () -> Unit) = OnUserEarnedRewardListener { onReward() }
}
