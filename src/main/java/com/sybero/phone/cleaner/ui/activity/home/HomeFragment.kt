/*
 * Drives the home screen: on view creation it logs an analytics event, picks promo cards from
 * Firebase Remote Config flags and locally stored flags, sets a theme image, wires buttons to
 * navigation and cleaning, and observes the activity-scoped HomeViewModel to update storage text,
 * the cleanup snackbar, the recommended list and promo callbacks into MainActivity. Resume starts
 * the storage updates and the animation timer, while pause and stop cancel the scan-icon rotation
 * and the timer. For users without the pro flag who are online and have not watched a reward ad
 * today, it may show a reward badge and either binds a cached native ad into adContainer or
 * requests one. Promo cards appear after a one-second delay through a main-thread handler whose
 * pending posts are dropped on destroy.
 */
package com.sybero.phone.cleaner.ui.activity.home

import com.sybero.phone.cleaner.ui.adapter.ZalmeNiaAdapter
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.sybero.phone.cleaner.base.BaseFragment as BaseBindingFragment
import app.ui.binding.FragmentHomeBinding
import timer.AnimationTimer
import analytics.AnalyticsTracker
import viewmodel.BatteryGuruObserverPromo
import app.deviceinfo.HomeViewModel
import viewmodel.SpeedTestObserver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.Observer
import com.sybero.phone.cleaner.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import androidx.viewbinding.ViewBindings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The host activity must be MainActivity, since several click handlers and observers cast to it
 * and a ClassCastException would follow under any other host.
 */
class HomeFragment : BaseBindingFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * Scoped to the activity, so promoState and batteryGuruState keep their values when this
     * fragment's view is rebuilt, which lets onViewCreated skip re-picking promos that were
     * already recorded.
     */
    val viewModel: HomeViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding
        get() = FragmentHomeBinding::inflate

    private lateinit var recommendedAdapter: ZalmeNiaAdapter
    private val items = ArrayList<ZalmeNiaDataModel>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Started in onResume and cancelled in both onPause and onStop, so it only runs while the
     * fragment is in the foreground.
     */
    private val animationTimer = AnimationTimer(this, 1)

    /**
     * Repeats the onPause cleanup; cancel and reset stop the rotation that cleanButton starts on
     * scanIcon.
     */
    override fun onStop() {
        super.onStop()
        binding.scanIcon.animation?.cancel()
        binding.scanIcon.animation?.reset()
        animationTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Storage updates restart on every resume, so storageStats emits fresh numbers each time
        // the screen comes back.
        viewModel.startUpdatingStorageStats()
        animationTimer.start()
        // Rechecked on every resume rather than once, so a pro upgrade made on another screen
        // hides the button as soon as the user returns.
        if (tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
            binding.proButton.visibility = View.GONE
        } else {
            binding.proButton.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        binding.scanIcon.animation?.cancel()
        binding.scanIcon.animation?.reset()
        animationTimer.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable, including the delayed card reveals posted
        // by showPromo and showBatteryGuruPromo, so none of them runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val log = JSONObject()
        log.put("Description", "User is on Home Screen")
        analytics.logEvent("HOME_SCREEN", log)
        analytics.flush()
        // A promo is chosen only while no promo state has been recorded; once a delayed reveal has
        // stored a kind, later view creations skip this block and the promoState observer replays
        // it instead.
        if (viewModel.promoState.value == null) {
            val isReferralConfig =
                FirebaseRemoteConfig.getInstance().getBoolean("is_referral_enable") && !tinyDB.getBoolean("IS UPGRADED PRO VERSION")
            val isSurveyConfig =
                FirebaseRemoteConfig.getInstance().getBoolean("is_survey_promo_enable") && !tinyDB.getBoolean("IS_SURVEY_DONE")

            if (isSurveyConfig && isReferralConfig) {
                // random() on 0..10 is inclusive and yields one of 11 values; 6 through 10 pick
                // referral (5 of 11) and 0 through 5 pick the survey (6 of 11).
                if ((0..10).random() > 5) {
                    this.showReferralPromo(true)
                } else {
                    this.showSurveyPromo(true)
                }
            } else if (isReferralConfig) {
                this.showReferralPromo(true)
            } else if (isSurveyConfig) {
                this.showSurveyPromo(true)
            }
        }
        // Checked independently of the promo card above, so the battery card and a referral or
        // survey card can both appear.
        if (viewModel.batteryGuruState.value == null) {
            if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION") && FirebaseRemoteConfig.getInstance().getBoolean("is_battery_guru_promo_enable")) {
                this.showBatteryGuruPromo(true)
            }
        }

        // Maps the stored theme key to a drawable; an unknown or absent key falls back to the same
        // resource as the default theme.
        val drawableRes = when (tinyDB.getString("APP_THEME_STYLE")) {
            "THEME_TYPE_DEFAULT" -> 2131230867
            "THEME_TYPE_BROWN" -> R.drawable.ic_theme_brown
            "THEME_TYPE_CYAN" -> R.drawable.ic_theme_cyan
            "THEME_TYPE_GREEN" -> R.drawable.ic_theme_green
            "THEME_TYPE_ORANGE" -> R.drawable.ic_theme_orange
            "THEME_TYPE_PINK" -> R.drawable.ic_theme_pink
            "THEME_TYPE_RED" -> R.drawable.ic_theme_red
            "THEME_TYPE_PURPLE" -> R.drawable.ic_theme_purple
            "THEME_TYPE_ROSE_DUST" -> R.drawable.ic_theme_rose_dust
            else -> 2131230867
        }
        binding.themeImage.setImageResource(drawableRes)

        binding.recommendedProgress.visibility = View.VISIBLE
        binding.recommendedList.visibility = View.VISIBLE
        // The adapter is backed by items; a click passes the tapped item to MainActivity's
        // startRecommendedDetailScanner with true.
        recommendedAdapter = ZalmeNiaAdapter(items, onItemClick = { _, clickedItem, _ ->
                (activity as MainActivity).startRecommendedDetailScanner(
                    clickedItem,
                    true
                )
        })
        binding.recommendedList.adapter = recommendedAdapter
        // With no item animator, replacing the list content through setItems redraws rows without
        // change animations.
        binding.recommendedList.itemAnimator = null
        binding.proButton.setOnClickListener {
            (requireActivity() as MainActivity).openProFragmentScreen(isAd = true)

        }
        binding.cleanButton.setOnClickListener {
            // A non-null animation means a clean is already running, so further taps are ignored
            // until the cleanupResult observer sets the animation back to null.
            if (binding.scanIcon.animation == null) {
                binding.scanIcon.startAnimation(
                    AnimationUtils.loadAnimation(
                        requireContext(), R.anim.rotate
                    )
                )
                viewModel.startClean()
            }
        }
        binding.scanIcon.setOnClickListener {
            showFragment(NavigationId.SCAN_FRAGMENT)
        }
        binding.boostButton.setOnClickListener {
            showFragment(NavigationId.BOOST_FRAGMENT)
        }
        binding.settingsButton.setOnClickListener {
            showFragment(NavigationId.SETTINGS_FRAGMENT)
        }
        binding.settingsIcon.setOnClickListener {
            showFragment(NavigationId.SETTINGS_FRAGMENT)
        }
        // The map values are cast to Double, so a missing key or another numeric type throws here;
        // used space is total minus available, for example 128.0 - 32.0 = 96.0.
        viewModel.storageStats.observe(viewLifecycleOwner, Observer { stats ->
            val total = stats["totalStorage"] as Double
            // RAM figures are read from the repository synchronously on each storage emission
            // rather than observed separately.
            val (totalRam, usedRam) = viewModel.deviceInfoRepository.getRamInfo()
            binding.storageStatus.text = getString(R.string.home_storage_status, total - stats["availableStorage"] as Double, total,
                (stats["percentageStorage"] as Double).toInt(), usedRam, totalRam)
        })
        viewModel.cleanupResult.observe(viewLifecycleOwner, Observer { result ->
            binding.scanIcon.animation?.cancel()
            binding.scanIcon.animation = null
            // Results at or above Constants.MIN_MESSAGE_SIZE_BOOST use the GB wording and smaller
            // ones the MB wording; getFormattedFileSize fills the number in both cases.
            val message = if (result >= Constants.MIN_MESSAGE_SIZE_BOOST) {
                getString(R.string.gb_of_space_freed_on_your_phone, result.getFormattedFileSize())
            } else {
                getString(R.string.mb_of_space_freed_on_your_phone, result.getFormattedFileSize())
            }
            CustomSnackBar.Builder()
                .setView(binding.cleanButton)
                .setMessage(message)
                .setTextColor(R.color.white)
                .setIcon(R.drawable.ic_done_all)
                .setIconColor(R.color.white)
                .make()
                .show()
        })
        // Only a true result fills the list and hides the progress indicator; a false result
        // leaves the spinner visible.
        viewModel.scanResult.observe(viewLifecycleOwner, Observer { result ->
            if (result) {
                recommendedAdapter.setItems(viewModel.recommendedList)
                binding.recommendedProgress.visibility = View.GONE
            }
        })
        // Any key other than REFERRAL or SURVEY, including a null value, is routed to
        // onSpeedObserver.
        viewModel.promoState.observe(viewLifecycleOwner, { promoKey ->
            when (promoKey) {
                SpeedTestObserver.REFERRAL -> (requireActivity() as MainActivity).onReferralObserver()
                SpeedTestObserver.SURVEY -> (requireActivity() as MainActivity).onSurveyObserverN()
                else -> (requireActivity() as MainActivity).onSpeedObserver()
            }

        })
        // The emitted value is ignored; every emission simply notifies MainActivity.
        viewModel.batteryGuruState.observe(
            viewLifecycleOwner,
            Observer { batteryGuruActivatedBy ->
                (requireActivity() as MainActivity).onBatteryGuruObserverN()
            })
        viewModel.bannerState.observe(viewLifecycleOwner, Observer { bannerState ->
            (requireActivity() as MainActivity).bannerObserver()
        })
        // The reward badge and native ad block run only for users without the pro flag.
        if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
            val isAdWatchedToday = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
            var isMoreThanAddWatchedToday = false
            try {
                // The stored value must be an ISO date such as year-month-day; a value that does
                // not parse throws DateTimeParseException, which leaves the flag false.
                val lastAddWatchedDate = LocalDate.parse(isAdWatchedToday, DateTimeFormatter.ISO_DATE)
                val todaysDate = LocalDate.now()
                // If the stored date is today, isAfter is false and the flag becomes true,
                // skipping the ad block; if it is yesterday, isAfter is true and the block runs; a
                // stored future date also counts as watched.
                isMoreThanAddWatchedToday = !todaysDate.isAfter(lastAddWatchedDate)
            } catch (ex: DateTimeParseException) {
                // No valid stored date: treated as not watched today
            }
            if (!isMoreThanAddWatchedToday) {
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                // A null capability result or a network without internet capability skips all ad
                // work below.
                if (networkCapabilities != null && networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                    )
                ) {
                    val rewardAdLoader = (requireActivity() as MainActivity).rewardAdLoader
                    val isAdReady = rewardAdLoader.isAdReady
                    if (isAdReady) {
                        // The badge is only shown, never hidden, here, so it stays as the layout
                        // defines it when no reward ad is loaded.
                        binding.rewardAdBadge.visibility = View.VISIBLE
                    }
                    val activity = requireActivity()
                    val fl_viewPlaceholder = binding.adContainer
                    val commonAdsManager =
                        rewardAdLoader
                    // A native ad already cached on the loader is bound and displayed immediately;
                    // otherwise control falls through to the load request below.
                    if (commonAdsManager.nativeAd != null) {
                        val inflater = activity.layoutInflater
                        val adView2 = inflater.inflate(R.layout.ad_unified_layout2, null, false)
                        // Every view of the ad layout must be present, otherwise the missing id is reported
                        var missingId = 2131361850
                        val adCallToAction = ViewBindings.findChildViewById<View>(adView2, missingId) as MaterialButton?
                        if (adCallToAction != null) {
                            missingId = 2131361871
                            if ((ViewBindings.findChildViewById<View>(adView2, missingId) as TextView?) != null) {
                                missingId = 2131361877
                                val adAppIcon = ViewBindings.findChildViewById<View>(adView2, missingId) as ShapeableImageView?
                                if (adAppIcon != null) {
                                    missingId = 2131361879
                                    if ((ViewBindings.findChildViewById<View>(adView2, missingId) as ShapeableImageView?) != null) {
                                        missingId = 2131361880
                                        val adBody = ViewBindings.findChildViewById<View>(adView2, missingId) as TextView?
                                        if (adBody != null) {
                                            missingId = 2131361881
                                            if ((ViewBindings.findChildViewById<View>(adView2, missingId) as TextView?) != null) {
                                                missingId = 2131361885
                                                val adHeadline = ViewBindings.findChildViewById<View>(adView2, missingId) as TextView?
                                                if (adHeadline != null) {
                                                    missingId = 2131361886
                                                    if ((ViewBindings.findChildViewById<View>(adView2, missingId) as TextView?) != null) {
                                                        missingId = 2131362432
                                                        val shimmerLayout =
                                                            ViewBindings.findChildViewById<View>(adView2, missingId) as ShimmerFrameLayout?
                                                        if (shimmerLayout != null) {
                                                            // Reached only when all nine lookups succeeded; the
                                                            // cast requires the inflated layout root to be a
                                                            // NativeAdView.
                                                            val adView = adView2 as NativeAdView
                                                            // Clearing the container first means each call shows
                                                            // exactly one ad view and replaces any earlier one.
                                                            fl_viewPlaceholder.removeAllViews()
                                                            fl_viewPlaceholder.addView(adView)
                                                            // The shimmer placeholder is stopped and hidden
                                                            // because real ad content is about to be filled in.
                                                            shimmerLayout.stopShimmer()
                                                            shimmerLayout.visibility = View.GONE
                                                            val nativeAd = commonAdsManager.nativeAd!!
                                                            adView.headlineView = adHeadline
                                                            adView.bodyView = adBody
                                                            adView.callToActionView = adCallToAction
                                                            adView.iconView = adAppIcon
                                                            adHeadline.text = nativeAd.headline
                                                            // A missing body or call to action becomes INVISIBLE
                                                            // rather than GONE, so the layout keeps its space
                                                            // and does not shift.
                                                            if (nativeAd.body == null) {
                                                                adBody.visibility = View.INVISIBLE
                                                            } else {
                                                                adBody.visibility = View.VISIBLE
                                                                adBody.text = nativeAd.body
                                                            }
                                                            if (nativeAd.callToAction == null) {
                                                                adCallToAction.visibility = View.INVISIBLE
                                                            } else {
                                                                adCallToAction.visibility = View.VISIBLE
                                                                adCallToAction.text = nativeAd.callToAction
                                                            }
                                                            // A missing icon falls back to a placeholder image,
                                                            // so the icon slot is visible in both branches.
                                                            if (nativeAd.icon == null) {
                                                                adAppIcon.setImageResource(R.drawable.ic_add_al_placeholder)
                                                                adAppIcon.visibility = View.VISIBLE
                                                            } else {
                                                                adAppIcon.setImageDrawable(nativeAd.icon!!.drawable as Drawable)
                                                                adAppIcon.visibility = View.VISIBLE
                                                            }
                                                            // The asset views are assigned before setNativeAd so
                                                            // the Mobile Ads SDK registers them with this ad for
                                                            // clicks and impressions.
                                                            adView.setNativeAd(nativeAd)
                                                            // Returning here ends onViewCreated, so a displayed
                                                            // cached ad never triggers the load request below.
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when a lookup in the chain returned null; the resource name
                        // turns the numeric id into a readable one for the exception message.
                        val resourceName = adView2!!.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                    // The request runs only when the loader reports no ad ready; the loaded ad is
                    // merely stored on the loader, so it is shown by a later onViewCreated rather
                    // than now.
                    if (!commonAdsManager.isAdReady) {
                        val builder = AdLoader.Builder(activity, activity.getString(R.string.native_ad))

                        builder.forNativeAd { ad -> commonAdsManager.nativeAd = ad }
                        // The listener is empty, so load failures and other ad events are not
                        // handled here.
                        builder.withAdListener(object : AdListener() {})
                        val adLoader = builder.build()
                        val adRequest = AdRequest.Builder().build()
                        adLoader.loadAd(adRequest)
                    }

                }
            }
        }

    }



    private fun updateViewsVisibility() {
        // The status view and label are hidden only when both flags are false; either flag being
        // true shows them.
        if (!viewModel.isAppInstalled && !viewModel.isReferralDone) {
            binding.promoStatusView.visibility = View.GONE
            binding.promoStatusLabel.visibility = View.GONE
        } else {
            binding.promoStatusView.visibility = View.VISIBLE
            binding.promoStatusLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Displays the Battery Guru promotion.
     * @param afterTimer If true, shows the promo after a 1-second delay.
     */
    private fun showBatteryGuruPromo(afterTimer: Boolean) {
        // Strings are resolved now, before any delay, while the click action looks up the activity
        // only when the card is tapped.
        val title = requireContext().getString(R.string.battery_guru_title)
        val subtitle = requireContext().getString(R.string.battery_guru_subtitle)
        val action: () -> Unit = { (requireActivity() as MainActivity).openBatteryGuru() }

        if (afterTimer) {
            handler.postDelayed({
                // Recording the state makes later view creations skip scheduling this card and
                // triggers the batteryGuruState observer, which notifies MainActivity.
                viewModel.setBatteryGuruCardState(BatteryGuruObserverPromo.BATTERY_GURU)
                binding.batteryGuruCard.visibility = View.VISIBLE
                binding.batteryGuruTitle.text = title
                binding.batteryGuruSubtitle.text = subtitle
                binding.batteryGuruCard.setOnClickListener { action() }
            }, 1000)
        } else {
            // The immediate branch repeats the same steps without the one-second delay.
            viewModel.setBatteryGuruCardState(BatteryGuruObserverPromo.BATTERY_GURU)
            binding.batteryGuruCard.visibility = View.VISIBLE
            binding.batteryGuruTitle.text = title
            binding.batteryGuruSubtitle.text = subtitle
            binding.batteryGuruCard.setOnClickListener { action() }
        }
    }

    /**
     * Displays the Referral promotion.
     * @param afterTimer If true, shows the promo after a 1-second delay.
     */
    private fun showReferralPromo(afterTimer: Boolean) {
        val title = requireContext().getString(R.string.refer_a_friend)
        val subtitle = requireContext().getString(R.string.earn_up_to_100_reward)
        // The action is passed through to showPromo, which attaches it to promoButton rather than
        // to the card itself.
        val action: () -> Unit = { (requireActivity() as MainActivity).openReferFriend() }

        showPromo(afterTimer, title, subtitle, SpeedTestObserver.REFERRAL, action)
    }

    /**
     * Displays the Survey promotion.
     * @param afterTimer If true, shows the promo after a 1-second delay.
     */
    private fun showSurveyPromo(afterTimer: Boolean) {
        val title = requireContext().getString(R.string.share_your_opinion)
        val subtitle = requireContext().getString(2132017840)
        val action: () -> Unit = { (requireActivity() as MainActivity).openOpinionSurvey() }

        // SURVEY is the kind that showPromo records, which later routes the promoState observer to
        // onSurveyObserverN.
        showPromo(afterTimer, title, subtitle, SpeedTestObserver.SURVEY, action)
    }

    /**
     * Shows a generic promotional card.
     * @param afterTimer If true, records the promo state and shows the card after a 1-second delay.
     * @param title The title text for the promo.
     * @param description The description text for the promo.
     * @param kind The type of promo, used for state management.
     * @param action The navigation action logic.
     */
    private fun showPromo(
        afterTimer: Boolean,
        title: String,
        description: String,
        kind: SpeedTestObserver,
        action: () -> Unit,
    ) {
        // Only the delayed branch records the kind through setPromoCardState, which also fires the
        // promoState observer; the immediate branch shows the card without storing any state.
        if (afterTimer) {
            handler.postDelayed({
                viewModel.setPromoCardState(kind)
                binding.promoCard.visibility = View.VISIBLE
                binding.promoTitle.text = title
                binding.promoDescription.text = description
                // The listener is set after the card becomes visible, within the same posted
                // runnable, so the button works as soon as it is shown.
                binding.promoButton.setOnClickListener { action() }
            }, 1000)
        } else {
            binding.promoCard.visibility = View.VISIBLE
            binding.promoTitle.text = title
            binding.promoDescription.text = description
            binding.promoButton.setOnClickListener { action() }
        }
    }
}
