/*
 * Base for view-binding activities. It applies the saved language before the context attaches,
 * then in onCreate it picks the saved theme, inflates the binding, registers back handling and
 * calls the subclass's initViews. Subclasses supply bindingFactory, initViews and handleBack, and
 * binding is only readable between onCreate and onDestroy. On each resume it may show a reward-ad
 * dialog to users who visited the subscription screen but have not upgraded.
 */
package app.ui.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.LocaleList
import android.preference.PreferenceManager
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.dialogs.BackPressHandler
import app.dialogs.RewardAdDialog
import app.helpers.AppUtils
import app.helpers.RewardAdLoader
import app.mediascan.MediaScanner
import store.PreferenceStore
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.LifetimeAccessActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.android.get
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is read outside
     * that window.
     */
    private var _binding: B? = null
    val binding: B
        get() = _binding!!

    /**
     * Points at the AppUtils object from onCreate until onDestroy resets it to null.
     */
    var sessionHelper: AppUtils? = null
    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var tinyDB: PreferenceStore

    lateinit var adHelper: BackPressHandler

    abstract val bindingFactory: (LayoutInflater) -> B
    abstract fun initViews()

    /* ---------------- Backpress ---------------- */
    abstract fun handleBack()

    /**
     * Built at construction with this activity as its owner; onCreate registers it so back presses
     * reach handleBack.
     */
    val backPressCallback =
        BackPressCallback(this)

    /**
     * Resolved from Koin on first read; the lock makes concurrent first reads share one result.
     */
    val adsRepository: RewardAdLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RewardAdLoader>()
    }
    /**
     * Resolves RewardAdLoader the same way; configureInterstitialAd passes this one to the ad
     * callback.
     */
    val billingRepository: RewardAdLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RewardAdLoader>()
    }

    /**
     * Runs before onCreate, so the saved language has to be applied here for resources to use it;
     * a missing or empty SELECTED_LANGUAGE keeps the system configuration.
     */
    override fun attachBaseContext(newBase: android.content.Context) {
        val selectedLangCode = PreferenceManager.getDefaultSharedPreferences(newBase)
            .getString("SELECTED_LANGUAGE", "")

        if (!selectedLangCode.isNullOrEmpty()) {
            val langCode: String = PreferenceManager.getDefaultSharedPreferences(newBase)
                .getString("SELECTED_LANGUAGE", "")

            val config = newBase.resources.configuration
            // A stored code such as "fr" yields a French locale, which also becomes the process
            // default list.
            val locale = Locale(langCode)

            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)

            // The new context carries the changed locale and replaces the incoming one as this
            // activity's base.
            val context = newBase.createConfigurationContext(config)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /** Check all permissions in one place */
    fun hasRequiredPermissions(): Boolean {
        // Below Android 11 both runtime storage permissions must be granted; from Android 11 on,
        // all-files access is required instead.
        val storageGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Pre-Android 11 – READ/WRITE
            storagePermissions.all { perm ->
                ContextCompat.checkSelfPermission(
                    this@BaseActivity,
                    perm
                ) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            // Android 11+ – "All Files" access
            Environment.isExternalStorageManager()
        }

        // Only treat POST_NOTIFICATIONS as required if you haven’t explicitly skipped it
        val notifDenied = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED
        // A denied notification permission still passes once the skip flag is stored, so denied
        // plus skipped gives notificationsOk true.
        val skippedNotif = tinyDB.getBoolean("SKIPPED_NOTIFICATION_PERMISSION")
        val notificationsOk = !notifDenied || skippedNotif
        // Storage, usage access and notifications must all pass.
        return storageGranted && AppUtils.hasUsageAccess(this) && notificationsOk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first because the theme choice and onResume both read it.
        tinyDB = PreferenceStore(this)

        // The theme has to be set before setContentView inflates views; an empty or unrecognised
        // value keeps the manifest theme.
        when (tinyDB.getString("APP_THEME_STYLE")) {
            "THEME_TYPE_BROWN" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_BROWN)
            "THEME_TYPE_DEFAULT" -> setTheme(R.style.Theme_CCApp_MoveToDownloads)
            "THEME_TYPE_CYAN" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_CYAN)
            "THEME_TYPE_GREEN" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_GREEN)
            "THEME_TYPE_ORANGE" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_ORANGE)
            "THEME_TYPE_PINK" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_PINK)
            "THEME_TYPE_PURPLE" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_PURPLE)
            "THEME_TYPE_RED" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_RED)
            "THEME_TYPE_ROSE_DUST" -> setTheme(R.style.Theme_CCApp_MoveToDownloads_ROSEDUST)
        }
        _binding = bindingFactory.invoke(layoutInflater)
        setContentView(binding.root)

        // Registered here, tied to no lifecycle owner.
        onBackPressedDispatcher.addCallback(backPressCallback)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        sessionHelper = AppUtils
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        sessionHelper = null
    }

    /** Requests the full-screen native ad the ad loader keeps as its interstitial (AdLoadCallback mode 1). */
    fun configureInterstitialAd() {
        com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.ad_unit_id_native))
            .forNativeAd(app.helpers.AdLoadCallback(billingRepository, 1))
            .build()
            .loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
    }

    override fun onResume() {
        super.onResume()
        // Purchase screens are excluded so the dialog never opens over them.
        if (this !is PurchaseActivity && this !is LifetimeAccessActivity) {
            if (tinyDB.getBoolean("IS_VISITED_SUBSCRIPTION_SCREEN")) {
                if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
                    val lastInstantRewardAdWatched = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")

                    var shouldNotShow = false
                    // A stored date that fails to parse counts as not watched, so the dialog may
                    // still show.
                    try {
                        val lastDate =
                            LocalDate.parse(lastInstantRewardAdWatched, DateTimeFormatter.ISO_DATE)
                        val currentDate = LocalDate.now()

                        // The dialog is allowed only when today is after the stored day; the same
                        // day or a later stored day suppresses it.
                        if (currentDate.isAfter(lastDate)) {
                            shouldNotShow = false
                        } else {
                            shouldNotShow = true
                        }
                    } catch (e: DateTimeParseException) {
                        shouldNotShow = false
                    }

                    // A remote config flag gates it too, and the visit flag is cleared first so
                    // each subscription-screen visit shows the dialog at most once.
                    if (!shouldNotShow && FirebaseRemoteConfig.getInstance().getBoolean("is_reward_ad_sub_enable")) {
                        tinyDB.putBoolean("IS_VISITED_SUBSCRIPTION_SCREEN", false)
                        RewardAdDialog(this@BaseActivity, this@BaseActivity).show()
                    }
                }
            }
        }
    }
}
