/*
 * Runs the home screen: a bottom navigation bar drives the nav_bar host fragment, and initViews
 * runs a long start-up sequence. That sequence routes sticky-notification taps, checks Play for
 * updates, seeds preference defaults, syncs notification flags with POST_NOTIFICATIONS, and
 * decides whether to show the review, reward-ad and survey prompts. Most decisions read and write
 * flags in tinyDb, so write order matters: first-run values are stored before the review timer
 * reads them. onResume repeats the update and install checks and may start idle-usage loading.
 * onDestroy releases the shared ad loader and billing connection, and the public methods let the
 * home tabs open detail, purchase, referral and survey screens.
 */
package com.sybero.phone.cleaner.ui.activity.home

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Toast
import billing.ActivityLifecycleManager
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.ui.common.BaseActivity
import billing.PurchaseManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.AppListActivity
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import app.tools.TokenFailureListener
import com.sybero.phone.cleaner.ui.activity.FileManagerActivity
import com.sybero.phone.cleaner.ui.activity.FileListingActivity
import app.tools.MainActivityResultCallback
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppManagerActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.ui.binding.NavBarBinding
import app.dialogs.BackPressHandler
import com.sybero.phone.cleaner.base.SurveyDialog
import com.sybero.phone.cleaner.ui.activity.SurveyActivity
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.alnoto.domain.model.ZalmeNiaDataModel
import app.helpers.AppUtils
import app.helpers.RewardAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.speedtest.core.PingRequest
import com.sybero.phone.cleaner.viewmodels.MainViewModel
import com.sybero.phone.cleaner.util.AppConstants
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import store.PreferenceStore
import store.onInstallReferrerSetupFinished
import org.koin.android.ext.android.get
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity<NavBarBinding>() {

    lateinit var pingRequest: PingRequest

    /**
     * Assigned only inside the REFERRAL_CHECK branch of initViews, so reading it when that branch
     * was skipped throws UninitializedPropertyAccessException.
     */
    lateinit var referrerClient: InstallReferrerClient

    /**
     * Short alias for the inherited tinyDB store, read on every access rather than cached.
     */
    private val tinyDb get() = tinyDB

    /**
     * Resolved through Koin's get on first access and cached afterwards. LazyThreadSafetyMode.NONE
     * adds no locking, and every use in this class runs in lifecycle callbacks or listeners.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        get<MainViewModel>()
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Any result other than RESULT_CANCELED from the immediate
     * update flow, such as RESULT_OK, shows the toast.
     */
    val appUpdateLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) { result ->
        if (result.resultCode != RESULT_CANCELED) {
            Toast.makeText(
                this@MainActivity,
                "Please allow app to download updates in background",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * Gives the base class NavBarBinding.inflate as the factory for this screen's binding.
     */
    override val bindingFactory: (LayoutInflater) -> NavBarBinding = NavBarBinding::inflate

    /**
     * Resolves a RewardAdLoader from Koin on first access, with synchronized initialization.
     */
    val billingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RewardAdLoader>()
    }

    /**
     * Created once with this activity. initViews first touches it by adding a listener, and
     * onDestroy clears those listeners and ends its billing connection.
     */
    val purchaseManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PurchaseManager(this)
    }

    /**
     * For any non-cancelled result, the returned data Intent is started as the next screen.
     */
    val secondResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode != RESULT_CANCELED) {
            startActivity(result.data)
        }
    }

    /**
     * Steps run top to bottom on each creation. Several later steps depend on flags written
     * earlier, for example INSTALLED_TIME written on first run and then read by the review timer.
     */
    override fun initViews() {
        with(binding) {
            val bottomNavigationMenu = bottomNavigationView
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_bar) as NavHostFragment
            val navController = navHostFragment.navController
            // Returns true only when NavigationUI could navigate to the item's destination, so an
            // unmatched item is not shown as selected.
            bottomNavigationMenu.setOnItemSelectedListener { item ->
                if (NavigationUI.onNavDestinationSelected(item, navController)) {
                    return@setOnItemSelectedListener true
                }
                false
            }
            // Also keeps the checked item in step when the NavController changes destination by
            // other means.
            NavigationUI.setupWithNavController(bottomNavigationMenu, navController)

            // Resolves the theme's colorPrimary as a packed colour int so checked items use the
            // primary colour.
            val typedValue = TypedValue()
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            val colorPrimary = typedValue.data
            // Order matters: ColorStateList picks the first matching state set, so checked comes
            // first, then unchecked, and the empty set acts as the fallback.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf()
            )
            val colors = intArrayOf(
                colorPrimary,
                getColor(R.color.dark_grey_color),
                getColor(R.color.dark_grey_color)
            )
            val colorStateList = ColorStateList(states, colors)
            binding.bottomNavigationView.setItemTextColor(colorStateList)
            binding.bottomNavigationView.setItemIconTintList(colorStateList)
            val dataBundle = intent
            // getInt returns 0 for an absent key, so a branch fires only when its key holds its
            // own number. Only the first match opens; extras with CATEGORY_3 = 3 open
            // QuickScanNewActivity.
            dataBundle?.extras?.let { extras ->
                when {
                    extras.getInt("STICKY_NOTIFICATION_CATEGORY_1") == 1 -> {
                        startActivity(Intent(this@MainActivity, ZalmeNiaNewActivity::class.java))
                    }

                    extras.getInt("STICKY_NOTIFICATION_CATEGORY_2") == 2 -> {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                FileManagerActivity::class.java
                            )
                        )
                    }

                    extras.getInt("STICKY_NOTIFICATION_CATEGORY_3") == 3 -> {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                QuickScanNewActivity::class.java
                            )
                        )
                    }

                    extras.getInt("STICKY_NOTIFICATION_CATEGORY_4") == 4 -> {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                AppListActivity::class.java
                            )
                        )
                    }

                    extras.getInt("STICKY_NOTIFICATION_CATEGORY_5") == 5 -> {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                WhatsAppManagerActivity::class.java
                            )
                        )
                    }
                }
            }

            // The update query is asynchronous, so the rest of initViews continues while Play
            // answers. An available update starts the IMMEDIATE flow, reporting to
            // appUpdateLauncher.
            val appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity.applicationContext)
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            appUpdateLauncher,
                            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The flag is only ever set to true here, and onDestroy sets it back to false.
            intent.extras?.let {
                if (it.getBoolean("IS_THEME_CHANGED")) {
                    adsRepository.isThemeChanged = true
                }
            }

            // The device language is stored only when no language has been saved yet, so a user's
            // later choice is never overwritten.
            val languageCode = tinyDb.getString("SELECTED_LANGUAGE")
            if (languageCode.isNullOrEmpty()) {
                tinyDb.putString("SELECTED_LANGUAGE", Locale.getDefault().language)
            }

// check and save tools layout value
            val toolsLayout = tinyDb.getString("TOOLS_LAYOUT_TYPE")
            // Seeds the grid layout as the default the first time no tools layout has been saved.
            if (toolsLayout.isNullOrEmpty()) {
                tinyDb.putString("TOOLS_LAYOUT_TYPE", "GRID_TOOL_LAYOUT_TYPE")
            }

// check first run and save the notification permission state
            if (!tinyDb.getBoolean("FIRST_RUN")) {
                // Only check the permission on Android 13 (API 33) or higher
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Check permission
                    val isIt = ContextCompat.checkSelfPermission(
                        this@MainActivity,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == 0
                    // A result of 0 is PackageManager.PERMISSION_GRANTED. Both the notification
                    // and toolbar flags start from whether the permission is already held.
                    tinyDb.putBoolean("SHOW_NOTIFICATION", isIt)
                    tinyDb.putBoolean("SHOW_TOOLBAR", isIt)
                } else {
                    // For older versions, assume notifications are allowed by default
                    tinyDb.putBoolean("SHOW_NOTIFICATION", true)
                    tinyDb.putBoolean("SHOW_TOOLBAR", true)

                }
                // putLong takes the value before the key. The same INSTALLED_TIME key is read back
                // below through preferences.getLong.
                tinyDb.putLong(System.currentTimeMillis(), "INSTALLED_TIME")
                // Written last so the whole first-run block runs once per install.
                tinyDb.putBoolean("FIRST_RUN", true)
            }

// for already installed app, turn notifications off while the permission is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    this@MainActivity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != 0
            ) {
                // Runs on every launch after the first-run block, so a revoked permission turns
                // both flags off. Nothing here turns them back on when the permission returns.
                tinyDb.putBoolean("SHOW_NOTIFICATION", false)
                tinyDb.putBoolean("SHOW_TOOLBAR", false)

            }

// if user want to see toolbar
            if (tinyDb.getBoolean("SHOW_TOOLBAR")) {
                // SHOW_TOOLBAR decides between posting the sticky notification and cancelling
                // notification id 10.
                val manager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val notifications = manager.activeNotifications
                // With no active notifications the sticky notification is posted once.
                if (notifications.isEmpty()) {
                    AppUtils.showStickyNotification(this@MainActivity)
                } else {
                    for (notification in notifications) {
                        if (notification.id != 10) {
                            AppUtils.showStickyNotification(this@MainActivity)
                        }
                    }
                }
            } else {
                val manager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // Removes notification id 10 when the toolbar is switched off.
                manager.cancel(10)
            }
            // The Settings.Secure ANDROID_ID is read again further down for the review and token
            // calls, and each read returns the same value.
            val androidId: String = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )

            viewModel.apply {
                // Runs in the view model's scope on the IO dispatcher, so sendReferralCode is not
                // tied to this activity's lifecycle.
                viewModelScope.launch(Dispatchers.IO) {
                    // Launch coroutine here to call suspend function
                    sendReferralCode(androidId)
                }
            }
            // Once per install: the store's referrer (the link a friend shared) reports its code.
            if (!tinyDb.getBoolean(AppConstants.REFERRAL_CHECK)) {
                // The PreferenceStore built with 0 receives the setup result through
                // onInstallReferrerSetupFinished.
                val referrerListener = PreferenceStore(this@MainActivity, 0)
                referrerClient = InstallReferrerClient.newBuilder(this@MainActivity).build()
                // startConnection is asynchronous, so the referrer result arrives after initViews
                // has returned.
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) =
                        referrerListener.onInstallReferrerSetupFinished(responseCode)

                    // A dropped connection is ignored and the connection is not retried here.
                    override fun onInstallReferrerServiceDisconnected() {}
                })
            }
            // Called on every creation and again in onResume.
            AppUtils.checkTamperedInstall(this@MainActivity)



            // The first prompt waits one day after INSTALLED_TIME (86,400,000 ms) and later
            // prompts wait two days after the last one (172,800,000 ms). On a first launch
            // INSTALLED_TIME was just written, so the difference is near zero and nothing shows.
            val currentTime = System.currentTimeMillis()
            val detectedDaysForRevIffer: Long = 2

            val detectDaysInMillisSeconAndlaterForRev = detectedDaysForRevIffer * 24 * 60 * 60 * 1000
            val getLastDaysFromReviewMillis = tinyDb.preferences.getLong("LAST_SHOWED_REVIEW_DIALOG", 0)

            val firstDaysForRev = 1

            val showfirstDaysInMillisSeconBoomingForRev = firstDaysForRev * 24 * 60 * 60 * 1000
            val getFirstTimeDaysForRevi = tinyDb.preferences.getLong("INSTALLED_TIME", 0)
            // SHOWED_REVIEW_DIALOG_ONCE selects which clock applies. A missing
            // LAST_SHOWED_REVIEW_DIALOG reads as 0, but it is only consulted after that flag is
            // set.
            if (if (tinyDb.getBoolean("SHOWED_REVIEW_DIALOG_ONCE")) {
                    (currentTime - getLastDaysFromReviewMillis > detectDaysInMillisSeconAndlaterForRev)
                } else {
                    (currentTime - getFirstTimeDaysForRevi > showfirstDaysInMillisSeconBoomingForRev)
                }) {
                // The in-app rating dialog needs both the remote show_review_popup flag and no
                // finished review.
                if (FirebaseRemoteConfig.getInstance().getBoolean("show_review_popup") && tinyDb.getBoolean("IS_REVIEW_DONE").not()) {
                    val androidId1 = Settings.Secure.getString(
                        contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // The rating and comment entered in the dialog are sent with the device's
                    // ANDROID_ID through submitUserReview.
                    BackPressHandler(this@MainActivity) { rating, comment ->
                        viewModel.submitUserReview(androidId1, rating, comment)
                    }.show()
                    // Both values are written as soon as the dialog is shown, not when it is
                    // answered, so the next prompt waits two days either way.
                    tinyDb.putBoolean("SHOWED_REVIEW_DIALOG_ONCE", true)
                    tinyDb.putLong(System.currentTimeMillis(), "LAST_SHOWED_REVIEW_DIALOG")
                }
            }

            // With the remote flag on, the Play review flow is asked for only after a finished
            // review rated 3 or more; a rating of 2 asks for nothing.
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_review_popup") && tinyDb.getBoolean("IS_REVIEW_DONE") && tinyDb.preferences.getInt("USER_RATING", 0) >= 3){
                requestReview()
            }else if (!FirebaseRemoteConfig.getInstance().getBoolean("show_review_popup")){
                requestReview()
            }

            // Registers an empty listener. onDestroy clears the whole listener list.
            purchaseManager.addPurchaseListener {
            }



            // LAST_REWARD_AD_WATCHED_DATE holds an ISO date set 30 days after the last reward.
            val rewardedAdDayTime: String = tinyDb.getString("LAST_REWARD_AD_WATCHED_DATE")
            var isDaysFree = false
            try {
                val parsedDate = LocalDate.parse(rewardedAdDayTime, DateTimeFormatter.ISO_DATE)
                val todaysDate = LocalDate.now()
                // True while today is on or before that stored date. An unparsable value falls to
                // the catch and counts as not free.
                isDaysFree = !todaysDate.isAfter(parsedDate)
            } catch (e: DateTimeParseException) {
                isDaysFree = false
            }
            // The key contains spaces and must be matched exactly wherever the pro flag is read.
            val isProVersion = tinyDb.getBoolean("IS UPGRADED PRO VERSION")
            val isOptInForRewardSub = tinyDb.getBoolean("OPTED_IN_FOR_REWARD_AD_SUB")
            val isProductChecked = FirebaseRemoteConfig.getInstance().getBoolean("is_reward_ad_sub_enable")

            // All four conditions must hold: the free period is over, the user is not pro, the
            // user opted in, and the remote flag enables the reward-ad subscription.
            if (isDaysFree.not() && isProVersion.not() && isOptInForRewardSub && isProductChecked) {
                billingRepository.loadRewardedAd(
                    this@MainActivity,
                    onRewardedAdLoaded = {
                        adsRepository.showFullScreenRewardAd(this@MainActivity, onAdDismissed = {
                        })
                        tinyDb.putString(
                            "LAST_REWARD_AD_WATCHED_DATE", DateTimeFormatter.ISO_DATE.format(
                                LocalDate.now().plusDays(30)
                            )
                        )
                    },
                    isNotificationPermission = {
                    })
            }

            // Observing with this activity as owner makes each observer stop when the activity is
            // destroyed.
            viewModel.statusLiveData.observe(
                this@MainActivity
            ) {

            }

            viewModel.scanRepository.progressLiveData.observe(this@MainActivity) {
                println("im here in livedata observe 1")
            }

            viewModel.scanRepository.resultLiveData.observe(this@MainActivity) {
                println("im here in livedata observe 2")
            }

            // Called after isThemeChanged may have been set from the intent extras.
            adsRepository.initialize()

            val androidIdFirebase = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // The token is fetched asynchronously. On success it is sent with package details and
            // ANDROID_ID; on failure TokenFailureListener receives the same id.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    viewModel.getDeviceInfo(packageManager, packageName, androidIdFirebase, token)
                }.addOnFailureListener(TokenFailureListener(this@MainActivity, androidIdFirebase))
            // APP INSTALL TIME is a different key from INSTALLED_TIME. With no stored value the
            // default 0 makes the elapsed-time test pass.
            val installTime = tinyDb.preferences.getLong("APP INSTALL TIME", 0)
            val isSurvey = tinyDb.getBoolean("IS_SURVEY_DONE")
            val detectedDays: Long = 3

            val detectDaysInMillisSeconAndlater =
                TimeUnit.DAYS.toMillis(detectedDays)
            val cal = Calendar.getInstance()
            // True once more than three days (259,200,000 ms) have passed since installTime.
            val showSurvey = cal.timeInMillis - installTime > detectDaysInMillisSeconAndlater
            // The survey dialog is shown on each creation until IS_SURVEY_DONE is true.
            if (showSurvey && !isSurvey) {
                val survey = SurveyDialog(this@MainActivity)
                survey.show()
            }

            // Runs in the activity's lifecycleScope, so the pending-survey check is cancelled if
            // the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.checkPendingSurveys(this@MainActivity)
            }
        }
    }

    /**
     * Back from home closes every activity in this task below and including this one.
     */
    override fun handleBack() {
        finishAffinity()
    }

    /**
     * Only request code 1001 is handled, and only while the activity is not finishing. Any
     * exception inside is caught and printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (isFinishing.not() && requestCode == 1001) {
                when (resultCode) {
                    // Both handled result codes pass the returned data Intent to startActivity.
                    RESULT_OK -> {
                        // Handle the case where the update was completed or canceled successfully
                        // Start the activity using the provided intent data
                        startActivity(data)
                    }

                    // Treated the same as RESULT_OK.
                    RESULT_CANCELED -> {
                        // Handle the case where the update was canceled by the user
                        // Start the activity using the provided intent data
                        startActivity(data)
                    }

                    else -> {
                        // For other result codes check for updates again
                        val appUpdateManager =
                            AppUpdateManagerFactory.create(this@MainActivity.applicationContext)
                        // Any other result code queries Play again and restarts the immediate
                        // update when one is available. Errors from starting the flow are
                        // swallowed.
                        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                try {
                                    appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        appUpdateLauncher,
                                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after super.onDestroy and detaches state that outlives this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are cleared before the ads are dropped, so a loaded ad cannot call back into
        // this destroyed activity.
        val rewardAdLoader = billingRepository
        rewardAdLoader.rewardedAd?.fullScreenContentCallback = null
        rewardAdLoader.rewardedAd = null
        rewardAdLoader.isRewardedAdLoaded = false
        rewardAdLoader.rewardedInterstitialAd?.fullScreenContentCallback = null
        rewardAdLoader.rewardedInterstitialAd = null
        rewardAdLoader.isRewardedInterstitialAdLoaded = false
        rewardAdLoader.adCallback = null
        // Resets the flag set from the IS_THEME_CHANGED extra, so a new instance starts without
        // it.
        adsRepository.isThemeChanged = false
        // Clears listeners before ending the connection, so nothing added in initViews is kept on
        // the purchase manager.
        purchaseManager.purchaseListeners.clear()
        purchaseManager.billingClient.endConnection()
        // Lets the next instance's onResume start idle-usage loading again, because that needs
        // isLoading to be false.
        viewModel.deviceUsageRepository.isLoading.value = false
    }

    /**
     * Tries the nav_bar controller first and falls back to the default behaviour when it has
     * nothing to pop.
     */
    override fun onNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_bar)
        return navController.navigateUp() || super.onNavigateUp()
    }

    /**
     * isProUser is called before super.onResume. Each resume also repeats the permission, update
     * and install checks.
     */
    override fun onResume() {
        ActivityLifecycleManager.isProUser(this@MainActivity)
        super.onResume()
        // Home asks again for what is missing (all-files, usage and notification access).
        if (!hasRequiredPermissions()) startActivity(Intent(this, com.sybero.phone.cleaner.ui.activity.PermissionRequestActivity::class.java))
        // Queries Play on every resume, so an IMMEDIATE update is offered again after the user
        // returns.
        val appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity.applicationContext)
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        it,
                        appUpdateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
        }

        AppUtils.checkTamperedInstall(this@MainActivity)
        viewModel.apply {
            // Loads idle usage only when the list is still empty and no load is running, so
            // repeated resumes start at most one load while isLoading stays true.
            if (deviceUsageRepository.usageList.isEmpty() && deviceUsageRepository.isLoading.value == false) {
                viewModelScope.launch(Dispatchers.IO) {
                    // Launch coroutine here to call suspend function
                    handleUserIdle()
                }
            }
        }
    }

    /** The shared ad loader, read by the home tabs. */
    val rewardAdLoader: RewardAdLoader
        get() = billingRepository

    /**
     * Returns the same billingRepository as the rewardAdLoader property, for callers that use a
     * function call.
     */
    fun rewardAdLoader(): RewardAdLoader = billingRepository

    /** The home tab's upgrade button opens the subscription screen. */
    fun openProFragmentScreen(isAd: Boolean) {
        startActivity(Intent(this, PurchaseActivity::class.java))
    }

    // Back from a card's apps or files with something changed: that kind of card is loaded again.
    private val appCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this, 0))
    private val fileCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this, 1))

    /**
     * A recommendation on the home tab opens its items, filtered as its loader queried them: the
     * app cards ("7" large, "8" unused apps) in the app list, the file cards in the file listing;
     * both report RESULT_OK on the way back, which reloads that kind of card.
     * Duplicate, blurry and similar images need the pro version or a reward watched today.
     */
    fun startRecommendedDetailScanner(item: ZalmeNiaDataModel, fromHome: Boolean) {
        // Any card with a non-null appList opens the app list, whatever its fileType. The return
        // keeps it out of the file-card path.
        if (item.appList != null) {
            val intent = Intent(this, AppListActivity::class.java).putExtra("isFromSplashScreenActivity", true)
                .putExtra("APP_TYPE_EXTRA", "ALL_APPS").putExtra("APP_SPECIFY_BY_EXTRA", "TOTAL_SIZE")
                .putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL").putExtra("APP_TIME_PERIOD_EXTRA", "LAST_7_DAYS")
            // Card "7" sorts by size; every other app card sorts by last use within the last 7
            // days.
            if (item.fileType == "7") intent.putExtra("APP_SORT_BY_EXTRA", "SIZE")
            else intent.putExtra("APP_SORT_BY_EXTRA", "LAST_USED").putExtra("APP_FILTER_BY_EXTRA", "LAST_7_DAYS")
            appCardLauncher.launch(intent)
            return
        }
        // Only types 3, 4 and 5 are gated, and the pro flag skips the gate.
        if (item.fileType in arrayOf("3", "4", "5") && !tinyDb.getBoolean("IS UPGRADED PRO VERSION")) {
            // Same test as the reward period in initViews: today must be on or before the stored
            // date, and an unparsable date counts as no reward.
            val rewardToday = try {
                !LocalDate.now().isAfter(LocalDate.parse(tinyDb.getString("LAST_REWARD_AD_WATCHED_DATE"), DateTimeFormatter.ISO_DATE))
            } catch (e: DateTimeParseException) {
                false
            }
            // Without a reward the purchase screen opens instead of the listing.
            if (!rewardToday) {
                startActivity(Intent(this, PurchaseActivity::class.java))
                return
            }
        }
        // Type, filter, folder, sort and show-only of each file card's query.
        val filters = when (item.fileType) {
            "1" -> listOf("ALL_FILES", "NONE", "ALL_FOLDER", "SIZE", "LARGE")
            "2" -> listOf("IMAGE", "NONE", "ALL_FOLDER", "DATE", "OLDER")
            "3" -> listOf("IMAGE", "DUPLICATE", "ALL_FOLDER", "DATE", "ALL")
            "4" -> listOf("IMAGE", "BLUR", "ALL_FOLDER", "DATE", "ALL")
            "5" -> listOf("IMAGE", "SIMILAR", "ALL_FOLDER", "DATE", "ALL")
            else -> listOf("ALL_FILES", "NONE", "DOWNLOAD", "SIZE", "ALL")
        }
        // The five entries of filters map in order to type, filter, folder, sort and show-only.
        fileCardLauncher.launch(
            Intent(this, FileListingActivity::class.java).putExtra("isFromSplashScreenActivity", true)
                .putExtra("fileManagerFileType", filters[0]).putExtra("fileManagerFilterBy", filters[1])
                .putExtra("fileManagerFolderBy", filters[2]).putExtra("fileManagerSortBy", filters[3])
                .putExtra("fileManagerShowOnly", filters[4])
        )
    }

    fun openReferFriend() {
        startActivity(Intent(this, MyReferralActivity::class.java))
    }

    fun openOpinionSurvey() {
        startActivity(Intent(this, SurveyActivity::class.java))
    }

    // The home tab reports its promo, battery and banner card states here. Nothing in the tree says
    // what the host does with them, so they change nothing on this screen.
    fun onReferralObserver() {}

    fun onSurveyObserverN() {}

    fun onSpeedObserver() {}

    fun onBatteryGuruObserverN() {}

    fun bannerObserver() {}

    // The battery promo names no target screen or package anywhere in the tree, so its card opens
    // nothing.
    fun openBatteryGuru() {}

    /**
     * The application context is enough to create the ReviewManager, but launchReviewFlow needs
     * this activity to show the flow.
     */
    fun requestReview() {

            val context = this@MainActivity.applicationContext ?: this@MainActivity
            val reviewManager = ReviewManagerFactory.create(context)

            // The flow launches only when the request succeeds. A failed request shows nothing and
            // is not retried.
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewManager.launchReviewFlow(this@MainActivity, task.result)
                }
            }

    }

}
