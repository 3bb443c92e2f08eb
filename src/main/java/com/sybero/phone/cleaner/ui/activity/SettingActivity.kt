/*
 * Shows the settings screen and keeps the toolbar notification (id 10) in step with the stored
 * SHOW_TOOLBAR flag. setupViews shows or cancels that notification, gives each row of the inflated
 * layout its title, icon and ripple, observes the subscription status and starts a check keyed by
 * ANDROID_ID, then attaches the click and switch listeners. The stored preferences are the shared
 * state. enableToolbar and disableToolbar write SHOW_TOOLBAR and post or cancel the notification.
 * onResume copies both flags back into the switches and hides the share and rate rows once the
 * upgrade flag is set.
 */
package com.sybero.phone.cleaner.ui.activity

import android.app.NotificationManager
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.e0_2
import androidx.viewbinding.ViewBinding
import callbacks.SettingClickListener
import callbacks.SettingResultCallback
import callbacks.SettingSwitchListener
import callbacks.SubscriptionStatusHandler
import callbacks.ThemeLazyInitializer
import common.AppThemeManager
import common.BaseActivity
import databinding.ActivitySettingBinding
import dialogs.AlertDialogBuilder
import observers.ObserverAdapter
import utils.TimeFormatUtils

class SettingActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the manager must first be touched from a single
     * thread; here that is the main thread in setupViews.
     */
    private val viewModel: AppThemeManager by lazy(LazyThreadSafetyMode.NONE, ThemeLazyInitializer(this, 5))
    var toolbarEnabled: Boolean = false

    /**
     * Pairs this screen with ActivitySettingBinding; every cast of binding to that type below
     * depends on this pairing.
     */
    override val bindingFactory: (LayoutInflater) -> ViewBinding =
        ActivitySettingBinding::inflate

    /**
     * Back closes the screen with finish(), returning to the activity underneath.
     */
    override fun onBackAction() {
        finish()
    }

    override fun setupViews() {

        // Read once here; it decides whether notification 10 is posted or cancelled before any
        // view is filled in.
        val toolbarState = prefs().getBoolean("SHOW_TOOLBAR")

        // 1. Restore the toolbar notification (id 10)
        if (toolbarState) {
            // activeNotifications lists only notifications this app has posted, not those of other
            // apps.
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val activeNotifications = notificationManager.activeNotifications

            // An empty list means nothing of this app is showing, so the toolbar notification is
            // posted.
            if (activeNotifications.isEmpty()) {
                TimeFormatUtils.showToolbarNotification(this)
            } else {
                for (notification in activeNotifications) {
                    if (notification.id != 10) TimeFormatUtils.showToolbarNotification(this)
                }
            }
        } else {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // With the flag off, id 10 is cancelled so a leftover toolbar notification disappears;
            // cancelling an id that is not showing has no effect.
            notificationManager.cancel(10)
        }

        // 2. Get Theme Ripple
        val outValue = TypedValue()
        // With resolveRefs set to true, outValue.resourceId holds the drawable that the theme's
        // selectableItemBackground points to, reused below for the card ripples.
        theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

        // 3. Setup UI
        val b = binding as ActivitySettingBinding
        Log.e("printTinyDB", "printTinyDB = ${prefs().getBoolean("SHOW_NOTIFICATION")}")

        // The switches get their state before their listeners are attached further down, so
        // setting isChecked here does not trigger them.
        b.notificationItem.toggle.isChecked = prefs().getBoolean("SHOW_NOTIFICATION")
        b.toolbarItem.toggle.isChecked = prefs().getBoolean("SHOW_TOOLBAR")

        // Only the toolbar and notification rows swap the arrow for a switch; every other row
        // keeps its arrow.
        b.toolbarItem.arrow.visibility = View.GONE
        b.toolbarItem.toggle.visibility = View.VISIBLE
        b.notificationItem.arrow.visibility = View.GONE
        b.notificationItem.toggle.visibility = View.VISIBLE

        // Row titles come from string resources referenced by raw id.
        b.toolbarItem.title.text = getString(2132017685)
        b.referralItem.title.text = getString(2132017804)
        b.upgradeItem.title.text = getString(2132017869)
        b.privacyPolicyItem.title.text = getString(2132017461)
        b.rateItem.title.text = getString(2132017883)
        b.shareItem.title.text = getString(2132017884)
        b.notificationItem.title.text = getString(2132017591)
        b.disableAppsItem.title.text = getString(2132017382)
        b.faqItem.title.text = getString(2132017384)
        b.moreAppsItem.title.text = getString(2132017631)
        b.feedbackItem.title.text = getString(2132017867)
        b.blockNumbersItem.title.text = getString(2132017272)
        b.lockersItem.title.text = getString(2132017668)
        b.subscriptionItem.title.text = getString(2132017231)

        // --- APPLYING ICONS ---
        b.toolbarItem.icon.setImageResource(2131231074)
        // Icons are drawable resources referenced by raw id, one per row.
        b.referralItem.icon.setImageResource(2131231056)
        b.upgradeItem.icon.setImageResource(2131231077)
        b.privacyPolicyItem.icon.setImageResource(2131231028)
        b.rateItem.icon.setImageResource(2131231081)
        b.shareItem.icon.setImageResource(2131231082)
        b.notificationItem.icon.setImageResource(2131231046)
        b.disableAppsItem.icon.setImageResource(2131231010)
        b.faqItem.icon.setImageResource(2131231076)
        b.moreAppsItem.icon.setImageResource(2131231198)
        b.feedbackItem.icon.setImageResource(2131231221)
        b.blockNumbersItem.icon.setImageResource(2131230995)
        b.lockersItem.icon.setImageResource(2131231065)
        b.subscriptionItem.icon.setImageResource(2131230901)

        // Apply Ripples
        b.upgradeItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.referralItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.privacyPolicyItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.rateItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.shareItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.disableAppsItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.moreAppsItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.feedbackItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.blockNumbersItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)
        b.lockersItem.card.foreground = ResourcesCompat.getDrawable(resources, outValue.resourceId, theme)

        // The referral flag is read, but the referral row always stays hidden
        AlertDialogBuilder.getInstance().getBoolean("is_referral_enable")
        val showReferralFunctionality = false
        if (!showReferralFunctionality) {
            b.referralItem.card.visibility = View.GONE
        } else {
            b.referralItem.card.visibility = View.VISIBLE
        }

        // The activity is the lifecycle owner, so status updates reach SubscriptionStatusHandler
        // only while the screen is active. The observer is registered before the check below is
        // started.
        viewModel.subscriptionStatus.observe(this, ObserverAdapter(12, SubscriptionStatusHandler(this)))
        // ANDROID_ID is the per-device, per-signing-key identifier from Settings.Secure, passed as
        // the key for the subscription check.
        viewModel.checkSubscription(
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        (binding as ActivitySettingBinding).let { b ->
            b.backButton.setOnClickListener(SettingClickListener(this, 5))

            // Each listener receives this activity plus an integer selector; switches use
            // SettingSwitchListener, rows use SettingClickListener.
            b.toolbarItem.toggle.setOnCheckedChangeListener(SettingSwitchListener(this, 1))

            b.referralItem.card.setOnClickListener(SettingClickListener(this, 11))
            b.upgradeItem.card.setOnClickListener(SettingClickListener(this, 12))
            b.privacyPolicyItem.card.setOnClickListener(SettingClickListener(this, 0))
            b.rateItem.card.setOnClickListener(SettingClickListener(this, 1))
            b.shareItem.card.setOnClickListener(SettingClickListener(this, 2))

            b.notificationItem.toggle.setOnCheckedChangeListener(SettingSwitchListener(this, 0))

            b.disableAppsItem.card.setOnClickListener(SettingClickListener(this, 3))
            b.faqItem.card.setOnClickListener(SettingClickListener(this, 4))
            b.moreAppsItem.card.setOnClickListener(SettingClickListener(this, 6))
            b.feedbackItem.card.setOnClickListener(SettingClickListener(this, 7))
            b.blockNumbersItem.card.setOnClickListener(SettingClickListener(this, 8))
            b.lockersItem.card.setOnClickListener(SettingClickListener(this, 9))
            b.subscriptionItem.card.setOnClickListener(SettingClickListener(this, 10))
        }

    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires; results go to SettingResultCallback.
     */
    val settingsLauncher =
        registerForActivityResult(e0_2(3), SettingResultCallback(this, 0))

    /**
     * Clears the flag first, then removes notification 10, so a later setupViews or onResume also
     * sees the toolbar as off.
     */
    fun disableToolbar() {
        prefs().putBoolean("SHOW_TOOLBAR", false)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(10)
    }

    /**
     * Re-reads both flags each time the screen comes to the front. The listeners are attached by
     * now, so a changed value here fires them.
     */
    override fun onResume() {
        super.onResume()
        (binding as ActivitySettingBinding).notificationItem.toggle.isChecked = prefs().getBoolean("SHOW_NOTIFICATION")
        (binding as ActivitySettingBinding).toolbarItem.toggle.isChecked = prefs().getBoolean("SHOW_TOOLBAR")

        // Rows are only hidden, never made visible again here; once the upgrade flag is true,
        // share and rate stay gone for this activity instance.
        if (prefs().getBoolean("IS UPGRADED PRO VERSION")) {
            (binding as ActivitySettingBinding).shareItem.card.visibility = View.GONE
            (binding as ActivitySettingBinding).rateItem.card.visibility = View.GONE
        }
    }

    /**
     * Stores the flag before posting the notification, so the stored state matches what is shown.
     */
    fun enableToolbar() {
        prefs().putBoolean("SHOW_TOOLBAR", true)
        TimeFormatUtils.showToolbarNotification(this)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
