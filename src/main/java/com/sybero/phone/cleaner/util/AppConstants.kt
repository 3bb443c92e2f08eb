/*
 * Defines string keys and numeric ids named for preferences, intent extras, products, themes and
 * notification routing, plus helpers that build link text and notifications. makeLinks turns a
 * localized sentence into a SpannableString with one bold range and two clickable ranges, each
 * found by substring search. notificationToolbar posts an ongoing custom-layout notification whose
 * five buttons each reopen SplashScreenActivity with a different category extra, and
 * closeNotificationToolBar removes it through the shared TOOLBAR_NOTIFICATION_ID. getNotification
 * only builds a reminder notification for the caller to post. Both notification builders choose
 * their small icon through getAppIcon from the theme style stored in TinyDB.
 */
package com.sybero.phone.cleaner.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.splash.SplashScreenActivity


/**
 * A stateless singleton: apart from compile-time constants it holds nothing, and every helper
 * works through the Context it is given.
 */
object AppConstants {

    const val MONTHLY_PRODUCT = "monthly"
    const val ANNUAL_PRODUCT = "annual"
    const val LIFETIME_PRODUCT = "lifetime"

    const val RC_ANNUAL_PRODUCT_DISCOUNT = "annual_product_discount"
    const val RC_IS_PROMOTION_ENABLE = "is_promotion_enable"
    const val RC_SUBSCRIPTION_TRIAL_PROMOTION = "subscription_trial_promotion"
    const val RC_IS_REFERRAL_ENABLE = "is_referral_enable"

    const val APP_THEME = "APP_THEME"
    /**
     * getAppIcon reads the TinyDB value under this key and compares it with the THEME_TYPE_
     * strings below.
     */
    const val APP_THEME_STYLE = "APP_THEME_STYLE"
    const val THEME_LIGHT = "THEME_LIGHT"
    const val THEME_DARK = "THEME_DARK"
    const val THEME_SYSTEM = "THEME_SYSTEM"

    /**
     * Each of these nine values maps to its own icon in getAppIcon. A stored value outside this
     * set, or no value at all, falls back to the default icon.
     */
    const val THEME_TYPE_DEFAULT = "THEME_TYPE_DEFAULT"
    const val THEME_TYPE_GREEN = "THEME_TYPE_GREEN"
    const val THEME_TYPE_PURPLE = "THEME_TYPE_PURPLE"
    const val THEME_TYPE_RED = "THEME_TYPE_RED"
    const val THEME_TYPE_CYAN = "THEME_TYPE_CYAN"
    const val THEME_TYPE_ORANGE = "THEME_TYPE_ORANGE"
    const val THEME_TYPE_PINK = "THEME_TYPE_PINK"
    const val THEME_TYPE_BROWN = "THEME_TYPE_BROWN"
    const val THEME_TYPE_ROSE_DUST = "THEME_TYPE_ROSE_DUST"

    const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"
    const val FIRST_RUN = "FIRST_RUN"
    const val SIZE = "size"

    const val APP_SORT_BY_EXTRA = "APP_SORT_BY_EXTRA"
    const val APP_FILTER_BY_EXTRA = "APP_FILTER_BY_EXTRA"
    const val APP_SPECIFY_BY_EXTRA = "APP_SPECIFY_BY_EXTRA"
    const val APP_TIME_PERIOD_EXTRA = "APP_TIME_PERIOD_EXTRA"
    const val APP_TYPE_EXTRA = "APP_TYPE_EXTRA"
    const val APP_SHOW_ONLY_EXTRA = "APP_SHOW_ONLY_EXTRA"

    const val IS_FROM_HOME = "isFromSplashScreenActivity"
    const val SKIP_ON_BOARDING = "skipOnBoardingScreen"
    const val SKIP_SCAN_JUNK = "skipScanJunk"
    const val UPGRADE_PRO_VERSION = "IS UPGRADED PRO VERSION"
    const val INTRO_POSITION = "INTRO POSITION"
    const val INSTALLED_TIME = "INSTALLED_TIME"
    const val GET_FCM_TOKEN = "GET FCM TOKEN"
    /**
     * notificationToolbar creates its channel under this id and posts with it.
     */
    const val CHANNEL_ID = "24Hours"
    /**
     * getNotification uses this string as both the extra key and the extra value.
     */
    const val REMINDER_NOTIFICATION = "REMINDER NOTIFICATION"
    const val REMINDER_NOTIFICATION_TYPE = "REMINDER NOTIFICATION TYPE"
    const val SHOW_TOOLBAR = "SHOW_TOOLBAR"
    const val FROM_ENUM = "FROM_ENUM"

    /**
     * notify and cancel use the same id, so closeNotificationToolBar removes only the toolbar
     * posted by notificationToolbar. A repeat notify with this id replaces that toolbar rather
     * than adding a second one.
     */
    const val TOOLBAR_NOTIFICATION_ID = 10

    const val APP_INSTALL_TIME="APP INSTALL TIME"
    const val SKIPPED_NOTIFICATION_PERMISSION="SKIPPED_NOTIFICATION_PERMISSION"
    const val UNWANTED_PHOTO_NOTIFICATION_TIME = "UNWANTED PHOTO NOTIFICATION TIME"
    const val SKIP_DELETE_ALERT = "SKIP DELETE ALERT"
    const val SHOW_NOTIFICATION = "SHOW_NOTIFICATION"
    /**
     * notificationToolbar puts each category key as an extra on its own intent, with value n for
     * key n (1 to 5).
     */
    const val STICKY_NOTIFICATION_CATEGORY_1 = "STICKY_NOTIFICATION_CATEGORY_1"
    const val STICKY_NOTIFICATION_CATEGORY_2 = "STICKY_NOTIFICATION_CATEGORY_2"
    const val STICKY_NOTIFICATION_CATEGORY_3 = "STICKY_NOTIFICATION_CATEGORY_3"
    const val STICKY_NOTIFICATION_CATEGORY_4 = "STICKY_NOTIFICATION_CATEGORY_4"
    const val STICKY_NOTIFICATION_CATEGORY_5 = "STICKY_NOTIFICATION_CATEGORY_5"

    const val FILE_MANAGER_SORT_BY = "fileManagerSortBy"
    const val FILE_MANAGER_FILTER_BY = "fileManagerFilterBy"
    const val FILE_MANAGER_CATEGORY = "fileManagerCategory"
    const val FILE_MANAGER_FILE_TYPE = "fileManagerFileType"
    const val WHATSAPP_FILE_TYPE = "whatsAppFileType"
    const val FILE_MANAGER_FOLDER_BY = "fileManagerFolderBy"
    const val FILE_MANAGER_SHOW_ONLY = "fileManagerShowOnly"
    const val MISSING_PERMISSION="MISSING PERMISSION"
    const val IS_FROM_PERMISSION_SCREEN="IS_FROM_PERMISSION_SCREEN"
    const val REFERRAL_CHECK="REFERRAL CHECK"
    const val IS_SURVEY_DONE="IS_SURVEY_DONE"
    const val IS_SURVEY_ONCE_OPENED="IS SURVEY ONCE OPENED"
    const val SURVEY_POSITION="SURVEY POSITION"

    const val FCM_ACTION_FEEDBACK_ACTIVITY = "Feedback"
    const val FCM_ACTION_SUBSCRIPTION_ACTIVITY = "Subscription"
    const val FCM_ACTION_REFERRAL_ACTIVITY = "Referral"
    const val FCM_ACTION_LIFETIME_ACCESS_ACTIVITY = "Lifetime Access"

    const val NOTIFICATION_TYPE=3
    const val STORAGE_PERMISSION_TYPE=1
    const val USAGE_STATE_TYPE=2


    /**
     * Builds link text from get_started_privacy_and_term_desc. It bolds the first occurrence of
     * get_started, sends taps on the first terms-of-service occurrence to listener1, and sends
     * taps on the first privacy-policy occurrence to listener2. For clicks to reach the spans, the
     * TextView showing the result needs a movement method such as LinkMovementMethod.
     */
    fun makeLinks(
        context: Context,
        listener1: View.OnClickListener,
        listener2: View.OnClickListener
    ): SpannableString {
        val desc = context.getString(R.string.get_started_privacy_and_term_desc)
        val spannableText = SpannableString(desc)

        val termOfUse = context.getString(R.string.key_term_of_service)
        val privacyPolicy = context.getString(R.string.privacy_policy)
        val getStarted = context.getString(R.string.get_started)
        // A double quote is prepended and then stripped again, so the bolded text is the plain
        // get_started string value.
        val stringQuote = '"'.toString() + getStarted
        val get_started = stringQuote.removePrefix("\"")
        // Resolved once and captured by both spans, so both links draw in the same accent colour.
        val linkColor = ContextCompat.getColor(context, R.color.colorAccent)

        // Initialize a new ClickableSpan to display term of use and privacy policy which clickable
        val termOfUseClickableText: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                listener1.onClick(view)
            }

            // Overriding without calling super replaces the default link styling with the accent
            // colour and an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = true
            }
        }
        val privacyPolicyClickableText: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                listener2.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = true
            }
        }

        //Setting get_started as bold
        val startIndex = desc.indexOf(get_started)
        // Example: for desc "Tap Get Started to agree" and get_started "Get Started", startIndex
        // is 4 and endIndex is 15, with the end exclusive.
        val endIndex = startIndex + get_started.length
        // indexOf returns -1 when the text is absent, and this check then skips the bold span.
        if (startIndex >= 0) {
            spannableText.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Finding the index to set the spannable text of term of use
        val termOfUseIndex = spannableText.toString().indexOf(termOfUse)
        val termOfUseSize = termOfUse.length
        // Precondition: the description must contain the terms text exactly. Otherwise indexOf
        // yields -1 and setSpan receives a negative start.
        spannableText.setSpan(
            termOfUseClickableText,
            termOfUseIndex,
            termOfUseIndex + termOfUseSize,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Finding the index to set the spannable text of privacy policy
        val privacyPolicyIndex = spannableText.toString().indexOf(privacyPolicy)
        val privacyPolicySize = privacyPolicy.length

        // Same precondition as the terms span: the privacy policy text must appear verbatim in the
        // description.
        spannableText.setSpan(
            privacyPolicyClickableText,
            privacyPolicyIndex,
            privacyPolicyIndex + privacyPolicySize,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableText
    }


    //function has been created for notification toolbar
    fun notificationToolbar(context: Context) {
        // Builds a collapsed and an expanded RemoteViews and gives both the same five button
        // PendingIntents. It then posts a silent, ongoing notification whose body tap opens
        // SplashScreenActivity with no extras.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // set up your layout using these layout resource ids
        val contentViewBig =
            RemoteViews(context.packageName, R.layout.custom_notification_toolbar_layout)
        val contentView =
            RemoteViews(context.packageName, R.layout.custom_notification_toolbar_collapse)


        // No extras are set here, so a body tap can be told apart from the five buttons, which
        // each carry a category extra.
        val notificationIntent = Intent(context, SplashScreenActivity::class.java)

        // All five tab intents target the same activity and differ only in which category key they
        // carry, so the activity can tell which button was tapped.
        val batteryTab = Intent(context, SplashScreenActivity::class.java)
        batteryTab.putExtra(STICKY_NOTIFICATION_CATEGORY_1, 1)

        val fileManagerTab = Intent(context, SplashScreenActivity::class.java)
        fileManagerTab.putExtra(STICKY_NOTIFICATION_CATEGORY_2, 2)

        val storageTab = Intent(context, SplashScreenActivity::class.java)
        storageTab.putExtra(STICKY_NOTIFICATION_CATEGORY_3, 3)

        val appManagerTab = Intent(context, SplashScreenActivity::class.java)
        appManagerTab.putExtra(STICKY_NOTIFICATION_CATEGORY_4, 4)

        val waCleanerTab = Intent(context, SplashScreenActivity::class.java)
        waCleanerTab.putExtra(STICKY_NOTIFICATION_CATEGORY_5, 5)

        // addNextIntentWithParentStack builds a back stack from the activity's declared parent
        // before the target intent. FLAG_IMMUTABLE gives the explicit mutability that Android 12
        // and later require.
        val batteryStackBuilder = TaskStackBuilder.create(context)
        batteryStackBuilder.addNextIntentWithParentStack(batteryTab)
        // Request codes 1 to 5 keep the five button PendingIntents distinct. If they shared a
        // code, FLAG_UPDATE_CURRENT would overwrite one shared intent's extras.
        val batteryResultPendingIntent = batteryStackBuilder.getPendingIntent(
            1,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val fileManagerStackBuilder = TaskStackBuilder.create(context)
        fileManagerStackBuilder.addNextIntentWithParentStack(fileManagerTab)
        val notificationFileManager = fileManagerStackBuilder.getPendingIntent(
            2,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val storageStackBuilder = TaskStackBuilder.create(context)
        storageStackBuilder.addNextIntentWithParentStack(storageTab)
        val notificationStorageTab = storageStackBuilder.getPendingIntent(
            3,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val appManagerStackBuilder = TaskStackBuilder.create(context)
        appManagerStackBuilder.addNextIntentWithParentStack(appManagerTab)
        val notificationAppManager = appManagerStackBuilder.getPendingIntent(
            4, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val cleanerStackBuilder = TaskStackBuilder.create(context)
        cleanerStackBuilder.addNextIntentWithParentStack(waCleanerTab)
        val notification_cleaner = cleanerStackBuilder.getPendingIntent(
            5, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Both views are wired identically, so the buttons respond whether the notification is
        // collapsed or expanded.
        contentViewBig.setOnClickPendingIntent(
            R.id.btnBattery,
            batteryResultPendingIntent
        )
        contentViewBig.setOnClickPendingIntent(R.id.btnFileManager, notificationFileManager)
        contentViewBig.setOnClickPendingIntent(R.id.btnScan, notificationStorageTab)
        contentViewBig.setOnClickPendingIntent(
            R.id.btnAppManager,
            notificationAppManager
        )
        contentViewBig.setOnClickPendingIntent(
            R.id.btnWhatsApp,
            notification_cleaner
        )

        contentView.setOnClickPendingIntent(
            R.id.btnBattery,
            batteryResultPendingIntent
        )
        contentView.setOnClickPendingIntent(R.id.btnFileManager, notificationFileManager)
        contentView.setOnClickPendingIntent(R.id.btnScan, notificationStorageTab)
        contentView.setOnClickPendingIntent(
            R.id.btnAppManager,
            notificationAppManager
        )
        contentView.setOnClickPendingIntent(
            R.id.btnWhatsApp,
            notification_cleaner
        )

        // The toolbar id as request code keeps this separate from the button intents (1 to 5)
        // and from getNotification, which uses code 0; extras and flags do not tell intents apart.
        val contentIntent = PendingIntent.getActivity(
            context, TOOLBAR_NOTIFICATION_ID, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The prefixed id given here is replaced by setChannelId(CHANNEL_ID) below, so the posted
        // notification uses CHANNEL_ID.
        val builder = NotificationCompat.Builder(context, "com.sybero.cleaner.$CHANNEL_ID")

        // getAppIcon reads the stored theme on each call, so a theme change shows up the next time
        // the toolbar is posted.
        val appIcon = getAppIcon(context)
        builder.setSmallIcon(appIcon)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setTicker(context.getString(R.string.app_name))
        builder.setSmallIcon(appIcon)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setShowWhen(false)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(false)
        // Ongoing with auto-cancel off, the toolbar stays after taps until
        // closeNotificationToolBar cancels it.
        builder.setOngoing(true)
        builder.setColorized(true)
        builder.setSilent(true)
        builder.setCustomContentView(contentView)
        builder.setCustomBigContentView(contentViewBig)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Recreating an existing channel id only updates its name, so a later change to importance
        // here does not reach users who already have the channel.
        val notificationChannel = NotificationChannel(CHANNEL_ID, "Sticky Toolbar", importance)
        builder.setChannelId(CHANNEL_ID)
        val notification = builder.setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT).build()
        // The channel must exist before notify. On Android 8 and later, a notification posted to a
        // missing channel is not shown.
        notificationManager.createNotificationChannel(notificationChannel)
        notification.flags = Notification.FLAG_NO_CLEAR
        notificationManager.notify(TOOLBAR_NOTIFICATION_ID, notification)
    }


    //function to close notification toolbar
    fun closeNotificationToolBar(context: Context) {
        // Cancelling an id that is not showing does nothing, so this can be called whether or not
        // the toolbar is up.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(TOOLBAR_NOTIFICATION_ID)
    }

    /**
     * Returns the built notification without posting it. The caller must post it and must already
     * have created channelId. Every reminder uses request code 0 with FLAG_UPDATE_CURRENT, so all
     * reminders share one PendingIntent, and the type extra from the most recent call applies to
     * any reminder still shown.
     */
    @SuppressLint("RemoteViewLayout")
    fun getNotification(
        context: Context,
        title: String,
        description: String,
        channelId: String,
        type:Int
    ): Notification {

        //notification intent
        val notificationIntent = Intent(context, SplashScreenActivity::class.java)
        notificationIntent.putExtra(REMINDER_NOTIFICATION, REMINDER_NOTIFICATION)
        notificationIntent.putExtra(REMINDER_NOTIFICATION_TYPE,type)
        // With CLEAR_TOP, if SplashScreenActivity is already in the task, the activities above it
        // are closed instead of stacking a new copy on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(description)
            .setTicker(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(description))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setPriority(4)
            .setSmallIcon(getAppIcon(context)).build()
    }


    /**
     * Creates a fresh TinyDB on each call and maps the stored APP_THEME_STYLE to a drawable. A
     * missing or unknown value returns the default app_icon, the same result as
     * THEME_TYPE_DEFAULT.
     */
    private fun getAppIcon(context: Context): Int {
        return when (TinyDB(context).getString(APP_THEME_STYLE)) {
            THEME_TYPE_DEFAULT -> {
                R.drawable.app_icon
            }
            THEME_TYPE_RED -> {
                R.drawable.app_icon_red
            }
            THEME_TYPE_GREEN -> {
                R.drawable.app_icon_green
            }
            THEME_TYPE_PURPLE -> {
                R.drawable.app_icon_purple
            }
            THEME_TYPE_ORANGE -> {
                R.drawable.app_icon_orange
            }
            THEME_TYPE_CYAN -> {
                R.drawable.app_icon_cyan
            }
            THEME_TYPE_PINK -> {
                R.drawable.app_icon_pink
            }
            THEME_TYPE_ROSE_DUST -> {
                R.drawable.app_icon_rose
            }
            THEME_TYPE_BROWN -> {
                R.drawable.app_icon_brown
            }
            else -> {
                R.drawable.app_icon
            }
        }
    }

}
