/*
 * Animator listener that does all its work when the animation ends, switched by mode. In mode 0
 * the target is a speed gauge view: it keeps the screen on and, through the owning speed test
 * activity's view model, pings servers and starts a download test against the selected server. In
 * any other mode the target is the splash screen activity. It triggers a media scan and a native
 * ad load, then picks the next screen from stored flags, notification extras and an action extra.
 * It logs analytics for notification taps and finishes the splash. The start, repeat and cancel
 * callbacks do nothing in either mode.
 */
package app.animation2

import android.animation.Animator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.helpers.RewardAdLoader
import app.mediascan.MediaScanner
import com.sybero.phone.cleaner.ui.activity.AppListActivity as AppManagerNewActivity
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.sybero.phone.cleaner.ui.activity.FileManagerActivity as FileManagerNewActivity
import com.sybero.phone.cleaner.ui.activity.GettingStartedActivity
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.LifetimeAccessActivity
import com.sybero.phone.cleaner.ui.activity.MissingPermissionActivity
import com.sybero.phone.cleaner.ui.activity.PermissionActivity
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import com.sybero.phone.cleaner.ui.activity.splash.SplashScreenActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.SurveyActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppManagerActivity as WhatsappManagerNewActivity
import com.sybero.phone.cleaner.ui.customviews.SuperGaugeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import pk.farimarwat.speedtest.models.STServer
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

// mode 0: gauge animation on the speed test screen, any other mode: splash screen animation
class NavigationAnimatorListener(val target: KeyEvent.Callback, val mode: Int) : Animator.AnimatorListener {
    /**
     * Nothing happens on cancel. An Android animator that is cancelled still calls onAnimationEnd
     * afterwards, so cancelling does not stop the speed test or the splash navigation below.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                // The gauge needs a listener whose host is a SpeedTestActivity. With no listener,
                // the end of the animation is ignored entirely; a host of any other type makes the
                // cast throw.
                val callback = (target as SuperGaugeView).gaugeListener
                if (callback != null) {
                    val activity = callback.host as SpeedTestActivity
                    // A finishing activity gets no test, so no work is started for a screen that
                    // is going away.
                    if (!activity.isFinishing) {
                        val window = activity.getWindow()
                        // Keeps the display awake for the test; nothing in this listener clears
                        // the flag again.
                        window.getDecorView().setKeepScreenOn(true)
                        val speedTestViewModel = activity.viewModel
                        // The ping and the download test run as separate coroutines. The ping is
                        // not awaited, so the download may start before it completes.
                        speedTestViewModel.viewModelScope.launch { speedTestViewModel.pingServers() }
                        // With no selected server, only the ping runs.
                        val server: STServer? = speedTestViewModel.selectedServer.value as STServer?
                        if (server != null) {
                            val url: String? = server.url
                            // downloadUrl is null only when the server has no url; the launch
                            // below then passes an empty string.
                            val downloadUrl: String? = if (url != null) {
                                // last path segment of the server url, removed below
                                val str: String = if (server.url != null) {
                                    // Takes the text after the last slash. For a url ending in
                                    // /speedtest/upload.php that is upload.php, so removing it
                                    // keeps the path up to and including the last slash as the
                                    // download base.
                                    server.url!!.split("/").toTypedArray()[server.url!!.split("/").size - 1]
                                } else {
                                    ""
                                }
                                url.replace(str, "")
                            } else {
                                null
                            }
                            // The download test runs on the IO dispatcher with the view model's
                            // exception handler attached, so its failures go to that handler
                            // rather than the main thread.
                            speedTestViewModel.viewModelScope.launch(Dispatchers.IO + speedTestViewModel.exceptionHandler) {
                                speedTestViewModel.startDownloadTest(downloadUrl ?: "")
                            }
                        }
                    }
                }
            }
            else -> {
                // In this mode the target must be a SplashScreenActivity, or the cast throws. The
                // media scan and the native ad load start on every splash path, before any
                // navigation check.
                val activity = target as SplashScreenActivity
                (activity.configLazy.value as MediaScanner).runScan()
                (activity.prefsLazy.value as RewardAdLoader).loadNativeAd(activity)
                // Without the onboarding flag the user goes to getting started. With onboarding
                // done but no skipScanJunk, the user goes to the permission screen. Only with both
                // flags set do the notification extras and the action extra choose the next
                // screen.
                if (activity.tinyDB.getBoolean("skipOnBoardingScreen")) {
                    if (activity.tinyDB.getBoolean("skipScanJunk")) {
                        // If any of the five sticky notification keys is present, control goes to
                        // the sticky branch further down. Otherwise a reminder notification is
                        // handled first, then the action extra.
                        if (!activity.intent.hasExtra("STICKY_NOTIFICATION_CATEGORY_1") && !activity.intent.hasExtra("STICKY_NOTIFICATION_CATEGORY_2") && !activity.intent.hasExtra("STICKY_NOTIFICATION_CATEGORY_3") && !activity.intent.hasExtra("STICKY_NOTIFICATION_CATEGORY_4") && !activity.intent.hasExtra("STICKY_NOTIFICATION_CATEGORY_5")) {
                            if (activity.intent.hasExtra("REMINDER NOTIFICATION")) {
                                // If the intent has no extras bundle, the block is skipped and the
                                // MainActivity fallback runs. A missing type key reads as 0 from
                                // getInt and is handled as type 0.
                                activity.getIntent()?.getExtras()?.let { extras ->
                                    when (extras.getInt("REMINDER NOTIFICATION TYPE")) {
                                        // Each reminder type logs and flushes its own analytics
                                        // event, opens a screen and finishes the splash. Types 0
                                        // and 2 both open quick scan; types 1, 6 and 7 all open
                                        // the app manager.
                                        0 -> {
                                            val jSONObject: JSONObject = JSONObject().put("Description", "User clicked the Feeling slow down notification")
                                            activity.getAnalytics().track("NOTIFICATION_FEELING_SLOW_DOWN_CLICKED", jSONObject)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, QuickScanNewActivity::class.java))
                                            activity.finish()
                                        }
                                        1 -> {
                                            val jSONObject2: JSONObject = JSONObject().put("Description", "User clicked the Apps Taking Over? notification")
                                            activity.getAnalytics().track("NOTIFICATION_APPS_TAKING_OVER_CLICKED", jSONObject2)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, AppManagerNewActivity::class.java))
                                            activity.finish()
                                        }
                                        2 -> {
                                            val jSONObject3: JSONObject = JSONObject().put("Description", "User clicked the Time for spring clean notification")
                                            activity.getAnalytics().track("NOTIFICATION_TIME_FOR_SPRING_CLEAN_CLICKED", jSONObject3)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, QuickScanNewActivity::class.java))
                                            activity.finish()
                                        }
                                        3 -> {
                                            val jSONObject4: JSONObject = JSONObject().put("Description", "User clicked the unlock phone potential notification")
                                            activity.getAnalytics().track("NOTIFICATION_UNLOCK_PHONE_POTENTIAL_CLICKED", jSONObject4)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                                            activity.finish()
                                        }
                                        4 -> {
                                            val jSONObject5: JSONObject = JSONObject().put("Description", "User clicked the overloaded by whatsapp? notification")
                                            activity.getAnalytics().track("NOTIFICATION_OVERLOADED_BY_WHATSAPP_CLICKED", jSONObject5)
                                            activity.getAnalytics().flush()
                                            // Without the pro flag, the whatsapp manager opens
                                            // only if the stored reward date is today or later.
                                            // Otherwise the purchase screen opens, the splash
                                            // finishes, and the method returns before the storage
                                            // check.
                                            if (!activity.tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
                                                val lastRewardDate: String = activity.tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
                                                var isLastRewardDate: Boolean = false
                                                try {
                                                    // Text that ISO_DATE cannot parse throws here and
                                                    // leaves the flag false, which is handled as no
                                                    // reward today.
                                                    val lastDate: LocalDate = LocalDate.parse(lastRewardDate, DateTimeFormatter.ISO_DATE)
                                                    // Example: a stored date equal to today makes
                                                    // isAfter false, so the flag is true and the gate
                                                    // passes. Yesterday's date makes isAfter true and
                                                    // the flag false.
                                                    isLastRewardDate = !LocalDate.now().isAfter(lastDate)
                                                } catch (e: DateTimeParseException) {}
                                                if (!isLastRewardDate) {
                                                    activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                                                    activity.finish()
                                                    return
                                                }
                                            }
                                            val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                            // Below Android 11, both legacy storage permissions
                                            // must be granted. From Android 11 on, all-files
                                            // access is checked instead and the permission array
                                            // is not used.
                                            val hasPermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                                permissions.all { permission ->
                                                    ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                                                }
                                            } else {
                                                Environment.isExternalStorageManager()
                                            }
                                            // Either way the splash is finished afterwards.
                                            // Missing access shows the permission screen with the
                                            // MISSING PERMISSION extra set instead of the manager.
                                            if (hasPermission) {
                                                activity.startActivity(Intent(activity, WhatsappManagerNewActivity::class.java))
                                            } else {
                                                val missingPermissionIntent = Intent(activity, MissingPermissionActivity::class.java)
                                                missingPermissionIntent.putExtra("MISSING PERMISSION", 1)
                                                activity.startActivity(missingPermissionIntent)
                                            }
                                            activity.finish()
                                        }
                                        5 -> {
                                            val jSONObject6: JSONObject = JSONObject().put("Description", "User clicked the Double Trouble notification")
                                            activity.getAnalytics().track("NOTIFICATION_DOUBLE_TROUBLE_CLICKED", jSONObject6)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, FileManagerNewActivity::class.java))
                                            activity.finish()
                                        }
                                        6 -> {
                                            val jSONObject7: JSONObject = JSONObject().put("Description", "User clicked the App Draining Resources notification")
                                            activity.getAnalytics().track("NOTIFICATION_APP_DRAINING_RESOURCES_CLICKED", jSONObject7)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, AppManagerNewActivity::class.java))
                                            activity.finish()
                                        }
                                        7 -> {
                                            val jSONObject7 = JSONObject().put("Description", "User clicked the screen time check notification")
                                            activity.getAnalytics().track("NOTIFICATION_SCREEN_TIME_CHECK_CLICKED", jSONObject7)
                                            activity.getAnalytics().flush()
                                            activity.startActivity(Intent(activity, AppManagerNewActivity::class.java))
                                            activity.finish()
                                        }
                                        else -> {}
                                    }
                                    // let is inline, so this return leaves onAnimationEnd itself
                                    // and skips the MainActivity fallback for every type. A type
                                    // outside 0 to 7 therefore opens nothing and does not finish
                                    // the splash.
                                    return
                                }
                                // Reached only when the reminder check passes but getExtras yields
                                // null.
                                activity.startActivity(Intent(activity, MainActivity::class.java))
                                activity.finish()
                            } else {
                                // Without a reminder extra, the action string chooses the screen.
                                // A missing action reads as an empty string and, like any unknown
                                // action or a null bundle, falls back to MainActivity.
                                activity.intent.getExtras().let { info ->
                                    if (info != null) {
                                        info.getString("action", "").let { action ->
                                            when (action) {
                                                "Redirect" -> {
                                                    // Redirect with a url starts a new splash instance
                                                    // and then a view intent for the url, in that order,
                                                    // before this splash finishes. A Redirect without a
                                                    // url falls back to MainActivity.
                                                    info.getString("url")?.let { url ->
                                                        val openedIntent = Intent(activity, SplashScreenActivity::class.java)
                                                        openedIntent.flags = 0
                                                        activity.startActivity(openedIntent)

                                                        // ACTION_VIEW hands the parsed url to whichever app
                                                        // resolves it; Uri.parse does not check the text.
                                                        val openActionIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                                        openActionIntent.flags = 0
                                                        activity.startActivity(openActionIntent)
                                                        activity.finish()
                                                    } ?: run {
                                                        activity.startActivity(Intent(activity, MainActivity::class.java))
                                                        activity.finish()
                                                    }
                                                }
                                                "Referral" -> {
                                                    // Each named action opens its screen and finishes
                                                    // the splash; the comparison is exact and
                                                    // case-sensitive.
                                                    activity.startActivity(Intent(activity, MyReferralActivity::class.java))
                                                    activity.finish()
                                                }
                                                "Feedback" -> {
                                                    activity.startActivity(Intent(activity, SurveyActivity::class.java))
                                                    activity.finish()
                                                }
                                                "Subscription" -> {
                                                    activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                                                    activity.finish()
                                                }
                                                "Lifetime Access" -> {
                                                    activity.startActivity(Intent(activity, LifetimeAccessActivity::class.java))
                                                    activity.finish()
                                                }
                                                else -> {
                                                    activity.startActivity(Intent(activity, MainActivity::class.java))
                                                    activity.finish()
                                                }
                                            }
                                        }
                                    } else {
                                        activity.startActivity(Intent(activity, MainActivity::class.java))
                                        activity.finish()
                                    }
                                }
                            }
                        } else {
                            // Reached only when at least one sticky key is present, as checked
                            // above.
                            activity.intent.let { info ->
                                if (info != null) {
                                    info.extras.let { bundle ->
                                        if (bundle != null) {
                                            // Categories are tested in order from 1 to 5, and each
                                            // key must hold its own number; the default of -1
                                            // never matches. Example: CATEGORY_3 set to 3 opens
                                            // quick scan, and a bundle matching both 1 and 3 opens
                                            // the clean guide. CATEGORY_3 set to 7 matches
                                            // nothing, so no screen opens, yet the splash still
                                            // finishes.
                                            if (bundle.getInt("STICKY_NOTIFICATION_CATEGORY_1", -1) == 1) {
                                                activity.startActivity(Intent(activity, ZalmeNiaNewActivity::class.java))
                                                // In this branch the screen is started before the
                                                // event is tracked, the reverse of the reminder
                                                // branch.
                                                val jSONObject: JSONObject = JSONObject()
                                                jSONObject.put("Description", "User clicked the notification for clean guide")
                                                activity.getAnalytics().track("STICKY_NOTIFICATION_CLEAN_GUIDE_CLICKED", jSONObject)
                                                activity.getAnalytics().flush()
                                            } else if (bundle.getInt("STICKY_NOTIFICATION_CATEGORY_2", -1) == 2) {
                                                activity.startActivity(Intent(activity, FileManagerNewActivity::class.java))
                                                val jSONObject2: JSONObject = JSONObject()
                                                jSONObject2.put("Description", "User clicked the notification for file manager")
                                                activity.getAnalytics().track("STICKY_NOTIFICATION_FILE_MANAGER_CLICKED", jSONObject2)
                                                activity.getAnalytics().flush()
                                            } else if (bundle.getInt("STICKY_NOTIFICATION_CATEGORY_3", -1) == 3) {
                                                activity.startActivity(Intent(activity, QuickScanNewActivity::class.java))
                                                val jSONObject3: JSONObject = JSONObject()
                                                jSONObject3.put("Description", "User clicked the notification for quick scan")
                                                activity.getAnalytics().track("STICKY_NOTIFICATION_QUICK_SCAN_CLICKED", jSONObject3)
                                                activity.getAnalytics().flush()
                                            } else if (bundle.getInt("STICKY_NOTIFICATION_CATEGORY_4", -1) == 4) {
                                                activity.startActivity(Intent(activity, AppManagerNewActivity::class.java))
                                                val jSONObject4: JSONObject = JSONObject()
                                                jSONObject4.put("Description", "User clicked the notification for app manager")
                                                activity.getAnalytics().track("STICKY_NOTIFICATION_APP_MANAGER_CLICKED", jSONObject4)
                                                activity.getAnalytics().flush()
                                            } else if (bundle.getInt("STICKY_NOTIFICATION_CATEGORY_5", -1) == 5) {
                                                // the purchase screen replaces the whatsapp manager; tracking and finish still follow
                                                run openWhatsappManager@{
                                                    if (!activity.tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
                                                        val lastRewardDate: String = activity.tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
                                                        var isLastRewardDate: Boolean = false
                                                        try {
                                                            val lastDate: LocalDate = LocalDate.parse(lastRewardDate, DateTimeFormatter.ISO_DATE)
                                                            isLastRewardDate = !LocalDate.now().isAfter(lastDate)
                                                        } catch (e: DateTimeParseException) {}
                                                        if (!isLastRewardDate) {
                                                            activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                                                            return@openWhatsappManager
                                                        }
                                                    }
                                                    val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                                    val hasPermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                                        permissions.all { permission ->
                                                            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                                                        }
                                                    } else {
                                                        Environment.isExternalStorageManager()
                                                    }
                                                    if (hasPermission) {
                                                        activity.startActivity(Intent(activity, WhatsappManagerNewActivity::class.java))
                                                    } else {
                                                        val missingPermissionIntent = Intent(activity, MissingPermissionActivity::class.java)
                                                        missingPermissionIntent.putExtra("MISSING PERMISSION", 1)
                                                        activity.startActivity(missingPermissionIntent)
                                                    }
                                                }
                                                val jSONObject5: JSONObject = JSONObject().put("Description", "User clicked the notification for whatsapp manager")
                                                activity.getAnalytics().track("STICKY_NOTIFICATION_APP_MANAGER_CLICKED", jSONObject5)
                                                activity.getAnalytics().flush()
                                            }
                                            // Every non-null bundle ends here with finish and
                                            // return, so the MainActivity fallback runs only when
                                            // the intent or its extras are null.
                                            activity.finish()
                                            return
                                        }
                                    }
                                }
                                // Also reached when the intent exists but carries no extras
                                // bundle.
                                activity.startActivity(Intent(activity, MainActivity::class.java))
                                activity.finish()
                            }
                        }
                    } else {
                        activity.startActivity(Intent(activity, PermissionActivity::class.java))
                        activity.finish()
                    }
                } else {
                    // Onboarding not yet done takes priority over every notification and action
                    // extra.
                    activity.startActivity(Intent(activity, GettingStartedActivity::class.java))
                    activity.finish()
                }
            }
        }
    }

    /**
     * No per-repeat work in either mode. The end handler runs once, after the last repeat of a
     * finite animator.
     */
    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    /**
     * Start is ignored in both modes; the gauge and splash work waits entirely for the end
     * callback.
     */
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }
}
