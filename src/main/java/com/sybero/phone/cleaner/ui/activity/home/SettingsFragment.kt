/*
 * Builds the settings screen from the persisted flags in tinyDb and connects each card to a stored
 * setting or to another screen. onViewCreated logs a visit event and brings the toolbar
 * notification in line with the stored SHOW_TOOLBAR flag. It then fills in titles, icons and
 * ripple foregrounds, decides whether the referral and reward cards are visible, may start a
 * reward-ad load, and attaches listeners last. onResume reads the same keys back into the switches
 * each time the screen returns, so changes made elsewhere show up. The switch listeners, the
 * permission launcher and the two notification helpers write to those same keys, which ties the
 * methods together through shared state.
 */
package com.sybero.phone.cleaner.ui.activity.home

import com.sybero.phone.cleaner.util.AppConstants

import analytics.AnalyticsTracker

import com.sybero.phone.cleaner.ui.activity.selectlanguage.SelectLanguageActivity
import com.sybero.phone.cleaner.ui.activity.selecttheme.SelectThemeActivity
import com.sybero.phone.cleaner.ui.activity.FaqActivity
import com.solvilia.sdk.ReportActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import billing.Utilities

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import android.app.NotificationManager
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import app.deviceinfo.HomeViewModel
import app.ui.binding.SettingsBinding
import com.sybero.phone.cleaner.base.BaseFragment as BaseBindingFragment

import com.sybero.phone.cleaner.R

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import org.json.JSONObject

/**
 * The binding and tinyDb() come from the base fragment, and the binding is created through
 * bindingInflater. Every view access here therefore assumes the view exists, which holds between
 * view creation and destruction.
 */
class SettingsFragment : BaseBindingFragment<SettingsBinding, HomeViewModel>() {
    // Transient UI/state fields
    var pendingRewardCheck: Boolean = false

    // Lazily resolved dependencies
    val viewModel: HomeViewModel by viewModel()

    /**
     * Resolved through Koin on first access, which happens at the start of onViewCreated.
     */
    val analytics: AnalyticsTracker by inject()

    // Activity-result launcher
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        // Reminders stay on only when the notification permission was granted.
        tinyDb().putBoolean("SHOW_NOTIFICATION", granted)
        // A tap has already checked the switch before the permission request starts. On denial
        // this line unchecks it, which runs the switch listener again with false and stores false
        // a second time. On grant the state is unchanged, so the listener does not fire.
        binding.notification.switchItem.isChecked = granted
    }

    // ------------------------------
    // Lifecycle / view creation
    // ------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ---- Analytics: settings screen visited ----
        analytics.trackEvent("SETTINGS_SCREEN", org.json.JSONObject().apply {
            put("Description", "User is on Settings Screen")
        })
        analytics.flush()

        // ---- Toolbar / notification state bootstrapping ----
        if (tinyDb().getBoolean("SHOW_TOOLBAR")) {
            val nm = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // activeNotifications lists only notifications posted by this app. An empty array
            // therefore means the toolbar notification is not showing, and it is posted exactly
            // once.
            val statusBars = nm.activeNotifications
            if (statusBars.isEmpty()) {
                AppConstants.notificationToolbar(requireContext())
            } else {
                // Each active notification whose id is not 10 triggers another
                // notificationToolbar call, so three foreign notifications cause three calls;
                // when id 10 is among them it is skipped but the others still call.
                statusBars.forEach { sb ->
                    if (sb.id.equals(10).not()) {
                        AppConstants.notificationToolbar(requireContext())
                    }
                }
            }
        } else {
            val nm = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // When the stored flag is off, any leftover notification with id 10 is removed. This
            // is the same id that hideToolbarNotification cancels and that the loop above skips.
            nm.cancel(10)
        }

        // ---- Ripple resource helper (for foregrounds) ----
        val outValue = TypedValue()
        // resolveRefs is true, so outValue.resourceId ends up holding the theme's actual
        // selectable-background drawable. That id is reused below as every card's foreground.
        requireActivity().theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )

        // ---- Initial switches state ----
        Log.e(
            "printTinyDB",
            "printTinyDB = " + tinyDb().getBoolean("SHOW_NOTIFICATION")
        )
        // These states are set before any listener is attached further down. Seeding them here
        // therefore writes nothing back and posts no notification.
        binding.notification.switchItem.isChecked = tinyDb().getBoolean("SHOW_NOTIFICATION")
        binding.toolbarNotification.switchItem.isChecked = tinyDb().getBoolean("SHOW_TOOLBAR")

        // Every row uses the same item layout with both an arrow and a switch. These three rows
        // swap the arrow for the switch, and all other rows keep the layout's default.
        binding.toolbarNotification.arrowIv.isVisible = false
        binding.toolbarNotification.switchItem.isVisible = true

        binding.notification.arrowIv.isVisible = false
        binding.notification.switchItem.isVisible = true

        binding.rewardAdToggle.arrowIv.isVisible = false
        binding.rewardAdToggle.switchItem.isVisible = true


        // ---- Labels and icons ----
        binding.toolbarNotification.titleTv.text = getString(R.string.toolbar_notification)
        binding.defaultSetting.titleTv.text = getString(R.string.setDefaultText)
        binding.tellAFriend.titleTv.text = getString(R.string.tell_a_friend_text)
        binding.privacyPolicy.titleTv.text = getString(R.string.term_n_cond)
        binding.rewardAdToggle.titleTv.text = getString(R.string.reward_ad_toggle_text)
        binding.proVersion.titleTv.text = getString(R.string.buy_pro_text)
        binding.restorePurchase.titleTv.text = getString(R.string.restore_purchase)
        binding.notification.titleTv.text = getString(R.string.notification_setting_label)
        binding.uninstalls.titleTv.text = getString(R.string.uninstalls)
        binding.maliciousApps.titleTv.text = getString(R.string.malicious_applications)
        binding.appLocking.titleTv.text = getString(R.string.app_locking)
        binding.flashlight.titleTv.text = getString(R.string.flashlight)
        binding.cpuCooler.titleTv.text = getString(R.string.cpu_cooler)
        binding.transparentBackground.titleTv.text = getString(R.string.transparent_background)
        binding.extraSetting.titleTv.text = getString(R.string.settings_report_bug_title)
        binding.additionalSetting.titleTv.text = getString(R.string.settings_subscription_title)

        binding.toolbarNotification.iconIv.setImageResource(R.drawable.notifications_vector)
        binding.defaultSetting.iconIv.setImageResource(R.drawable.set_defalt_icon)
        binding.tellAFriend.iconIv.setImageResource(R.drawable.select_share)
        binding.privacyPolicy.iconIv.setImageResource(R.drawable.ic_team_cond)
        binding.rewardAdToggle.iconIv.setImageResource(R.drawable.ic_reward_ad)
        binding.proVersion.iconIv.setImageResource(R.drawable.ic_pro_version)
        binding.restorePurchase.iconIv.setImageResource(R.drawable.ic_restore_purch)
        binding.notification.iconIv.setImageResource(R.drawable.ic_settings)
        binding.uninstalls.iconIv.setImageResource(R.drawable.ic_uninstalls)
        binding.maliciousApps.iconIv.setImageResource(R.drawable.ic_malicious_apps)
        binding.appLocking.iconIv.setImageResource(R.drawable.ic_app_locking)
        binding.flashlight.iconIv.setImageResource(R.drawable.ic_flashlight)
        binding.cpuCooler.iconIv.setImageResource(R.drawable.ic_cpu_cooler)
        binding.transparentBackground.iconIv.setImageResource(R.drawable.ic_transparent_background)
        binding.extraSetting.iconIv.setImageResource(R.drawable.ic_report_bug)
        binding.additionalSetting.iconIv.setImageResource(R.drawable.ic_subscription)

        // ---- Ripple foregrounds for clickable cards ----
        binding.uninstalls.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        // Each card gets its own getDrawable call rather than a shared instance, because a
        // Drawable tracks a single host view for its ripple state.
        binding.tellAFriend.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.defaultSetting.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.privacyPolicy.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.rewardAdToggle.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.restorePurchase.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.proVersion.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.cpuCooler.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.maliciousApps.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.flashlight.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.extraSetting.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )
        binding.transparentBackground.cardView.foreground = ResourcesCompat.getDrawable(
            resources,
            outValue.resourceId,
            requireActivity().theme
        )

        // ---- Referral card gating ----
        if (FirebaseRemoteConfig.getInstance()
                .getBoolean("is_referral_enable")
        ) binding.defaultSetting.cardView.isVisible = true else binding.defaultSetting.cardView.isVisible = false

        // ---- Reward toggle shown only while today's reward ad is still valid ----
        val lastSeenDate = tinyDb().getString("LAST_REWARD_AD_WATCHED_DATE")

        try {
            // ISO_DATE expects a stored value such as the year-month-day form written when a
            // reward ad was watched. Any value that cannot be parsed falls into the catch.
            val lastSeenDateParsed = LocalDate.parse(lastSeenDate, DateTimeFormatter.ISO_DATE)
            // The card stays visible while today is not after the stored date. A stored date of
            // today or later shows it, and yesterday's date hides it.
            binding.rewardAdToggle.cardView.isVisible = LocalDate.now().isAfter(lastSeenDateParsed).not()
        } catch (e: DateTimeParseException) {
            // An unparsable stored value hides the reward toggle card.
            binding.rewardAdToggle.cardView.isVisible = false
        }

        // ---- Reward ad load process ----
        if (tinyDb().getBoolean("IS UPGRADED PRO VERSION")
                .not()
        ) {
            // This re-reads the same key used for card visibility and applies it only to users who
            // have not upgraded.
            val lastSeenDate = tinyDb().getString("LAST_REWARD_AD_WATCHED_DATE")

            var shouldLoadReadAds = false
            try {
                val lastSeenDateParsed = LocalDate.parse(lastSeenDate, DateTimeFormatter.ISO_DATE)
                // The flag is true when the stored date is today or later, meaning the current
                // reward is still valid.
                shouldLoadReadAds = LocalDate.now().isAfter(lastSeenDateParsed).not()
            } catch (e: DateTimeParseException) {
                // An unparsable date leaves the flag false
            }

            // An ad is requested only when the flag is false. That happens when the stored date is
            // before today or could not be parsed. For example, a date of yesterday makes isAfter
            // true, so the flag is false and a load is attempted.
            if (shouldLoadReadAds.not()) {
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)

                // With no active network, capabilities is null and the comparison with true yields
                // false, so no load is tried.
                val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                // The cast requires this fragment to be hosted by MainActivity. Any other host
                // throws ClassCastException. The loaded ad is placed into adContainer.
                if (hasInternet) {
                    (requireActivity() as MainActivity).rewardAdLoader().loadAd(requireActivity(), binding.adContainer)
                }
            }
        }

        // ---- Click and toggle listeners ----
        binding.toolbarNotification.switchItem.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) showToolbarNotification() else hideToolbarNotification()
        }
        binding.defaultSetting.cardView.setOnClickListener { startActivity(Intent(requireContext(), MyReferralActivity::class.java)) }
        binding.tellAFriend.cardView.setOnClickListener {
            // The shared text is the store listing address built from this app's package name. The
            // chooser title reuses the card's own label.
            val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${requireContext().packageName}")
            startActivity(Intent.createChooser(share, getString(R.string.tell_a_friend_text)))
        }
        binding.privacyPolicy.cardView.setOnClickListener {
            // This opens the terms page in whatever app handles ACTION_VIEW for that address.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://api.vendor.example/express-cleaner/terms-and-conditions.html")))
        }
        binding.uninstalls.cardView.setOnClickListener { startActivity(Intent(requireContext(), SelectLanguageActivity::class.java)) }
        binding.proVersion.cardView.setOnClickListener { startActivity(Intent(requireContext(), PurchaseActivity::class.java)) }
        binding.restorePurchase.cardView.setOnClickListener {
            // A new Utilities is created on each tap. queryUserSubscription runs only inside the
            // connection callback, so the query never starts before the billing client is
            // connected.
            val billing = Utilities(requireActivity())
            billing.connectToBillingClient { billing.queryUserSubscription() }
        }
        // This stores the opt-in choice directly. onResume later copies it back into the switch.
        binding.rewardAdToggle.switchItem.setOnCheckedChangeListener { _, isChecked ->
            tinyDb().putBoolean("OPTED_IN_FOR_REWARD_AD_SUB", isChecked)
        }
        // An explicit permission is needed only on Android 13 and above. Unchecking, older
        // versions and an already granted permission all store the value directly. When the
        // request is launched, nothing is stored here; the launcher callback writes the result.
        binding.notification.switchItem.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // The switch stays checked while the system dialog is open. Its final state is set
                // by the launcher callback.
                activityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                tinyDb().putBoolean("SHOW_NOTIFICATION", isChecked)
            }
        }
        binding.maliciousApps.cardView.setOnClickListener { startActivity(Intent(requireContext(), SelectThemeActivity::class.java)) }
        binding.appLocking.cardView.setOnClickListener { startActivity(Intent(requireContext(), FaqActivity::class.java)) }
        // These three cards only show a toast and open no screen.
        binding.flashlight.cardView.setOnClickListener { app.helpers.showToast(requireContext(), "Locked! Tools coming soon...") }
        binding.cpuCooler.cardView.setOnClickListener { app.helpers.showToast(requireContext(), "Locked! Tools coming soon...") }
        binding.transparentBackground.cardView.setOnClickListener { app.helpers.showToast(requireContext(), "Locked! Tools coming soon...") }
        binding.extraSetting.cardView.setOnClickListener { startActivity(Intent(requireContext(), ReportActivity::class.java)) }
        binding.additionalSetting.cardView.setOnClickListener { startActivity(Intent(requireContext(), PurchaseActivity::class.java)) }
    }

    // ------------------------------
    // On resume handler
    // ------------------------------

    override fun onResume() {
        // This runs after onViewCreated and again after returning from any screen opened here. The
        // listeners are already attached at this point, so any switch whose state changes below
        // fires its listener.
        super.onResume()

        // ---- Update toggles from persisted flags ----
        binding.notification.switchItem.isChecked = tinyDb().getBoolean("SHOW_NOTIFICATION")
        // If the stored flag differs from the switch, setting it fires the toolbar listener. A
        // change to true calls showToolbarNotification and posts the notification again. A change
        // to false cancels id 10.
        binding.toolbarNotification.switchItem.isChecked = tinyDb().getBoolean("SHOW_TOOLBAR")

        // ---- Hide PRO-only cards if already upgraded ----
        if (tinyDb().getBoolean("IS UPGRADED PRO VERSION")) {
            // Both cards are hidden only for upgraded users. Nothing in this class makes them
            // visible again.
            binding.proVersion.cardView.isVisible = false
            binding.restorePurchase.cardView.isVisible = false
        }

        // The listener is attached by now. A state change writes the same value back to
        // OPTED_IN_FOR_REWARD_AD_SUB, so the stored value stays the same.
        binding.rewardAdToggle.switchItem.isChecked = tinyDb().getBoolean("OPTED_IN_FOR_REWARD_AD_SUB")
    }

    // ------------------------------
    // Notification helpers
    // ------------------------------

    fun showToolbarNotification() {
        // The flag is written before posting, so onResume and the next onViewCreated see the
        // switch as on.
        tinyDb().putBoolean("SHOW_TOOLBAR", true)
        // This posts through the same AppConstants call that onViewCreated uses when SHOW_TOOLBAR
        // is stored as true.
        AppConstants.notificationToolbar(requireContext())
    }

    fun hideToolbarNotification() {
        // Storing false makes the next onViewCreated take the cancel branch instead of posting
        // again.
        tinyDb().putBoolean("SHOW_TOOLBAR", false)
        val nm = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 10 is the same id cancelled when the screen opens with the flag off.
        nm.cancel(10)
    }

    // ------------------------------
    // View binding factory
    // ------------------------------

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SettingsBinding
        get() = SettingsBinding::inflate
}
