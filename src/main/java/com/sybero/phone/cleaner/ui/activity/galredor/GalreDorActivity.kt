package com.sybero.phone.cleaner.ui.activity.galredor

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.sybero.phone.cleaner.ui.adapter.NotificationCleanerAdapter
import analytics.AnalyticsTracker
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivityGalreDorBinding as ActivityNotificationCleanerBinding
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import app.dialogs.ListingDialog
import app.helpers.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.galredor.DelayedOnboardingCompleter
import app.galredor.GalreDorCallback
import app.galredor.GalreDorClickListener as NotificationClickListener
import app.galredor.NotificationSwipeCallback
import app.galredor.ViewModelLazyProvider
import app.zalmenia.LiveDataObserver
import app.galredor.GalreDorBindingInflater
import app.galredor.NotificationAppsLoader
import app.galredor.GalreDorViewModel as NotificationCleanerViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import org.json.JSONObject

/**
 * Lists notifications for cleaning once notification listener access is on. A first-visit
 * onboarding view is shown before anything else.
 */
class GalreDorActivity : BaseActivity<ActivityNotificationCleanerBinding>() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * ViewModelLazyProvider builds the view model for index 1 and the analytics tracker for index
     * 0. The view model lazy is unsynchronized, so it must only be read on the main thread.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelLazyProvider(this, 1))

    private val analyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewModelLazyProvider(this, 0))

    val viewModel: NotificationCleanerViewModel
        get() = viewModelLazy.value as NotificationCleanerViewModel

    private val analytics: AnalyticsTracker
        get() = analyticsLazy.value as AnalyticsTracker

    override val bindingFactory: (LayoutInflater) -> ActivityNotificationCleanerBinding
        // Provides the binding factory to inflate the ViewBinding (ActivityNotificationCleanerBinding).
        get() = GalreDorBindingInflater

    /**
     * GalreDorActivity is handling the Back button click.
     *
     * In this case the method opens MainActivity when this is the task root and finishes the current Activity.
     */
    override fun handleBack() {
        if (isTaskRoot){
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }else{
            finish()
        }
    }

    val handler = Handler(Looper.getMainLooper())
    val notifications = ArrayList<Any>()
    /**
     * Posted while the user is in the listener settings: checks the access each second and, once it
     * is on, brings this screen back. It is removed from the handler in onDestroy, so it cannot run
     * after the activity is gone.
     */
    val cleanupRunnable: Runnable = object : Runnable {
        override fun run() {
            val componentName = ComponentName(applicationContext, NotificationListenerService::class.java)
            val flatString = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
            if (flatString?.contains(componentName.flattenToString()) == true) {
                startActivity(Intent(this@GalreDorActivity, GalreDorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    lateinit var galreDorAdapter: NotificationCleanerAdapter
    var bottomSheetDialog: ListingDialog? = null
    var alertDialog: ListingDialog? = null
    val selectedNotifications = ArrayList<Any>()

    /**
     * GalreDorActivity initializes the notification cleaner screen.
     *
     * In this case the method performs the following tasks:
     *	- Initialize the notification adapter and the listing dialog.
     *  - Attach the swipe helper to the notification list.
     *  - Observe the notification list and the notification access state.
     *	- Set the click listeners of the buttons.
     *  - Show the banner ad when not upgraded, no reward is active and the network is available.
     *  - Load the notifications and check the notification access when needed.
     *  - Record Analytics.
     */
    override fun initViews() {
        galreDorAdapter = NotificationCleanerAdapter(GalreDorCallback(this, 3))
        binding.notificationList.let {
            it.adapter = galreDorAdapter
        }

        // create() is called before the dismiss listener is attached, and the dialog shares
        // selectedNotifications with the screen.
        alertDialog = ListingDialog(this, viewModel, selectedNotifications).apply {
            create()
            setOnDismissListener { updateNotificationAccessState() }
        }

        AppUtils.checkTamperedInstall(this)

        ItemTouchHelper(NotificationSwipeCallback(this)).attachToRecyclerView(binding.notificationList)

        viewModel.state.notificationItems.observe(this, LiveDataObserver(6, GalreDorCallback(this, 0)))
        viewModel.state.notificationAccess.observe(this, LiveDataObserver(6, GalreDorCallback(this, 2)))

        binding.selectAllButton.setOnClickListener(NotificationClickListener(this, 0))
        binding.cancelButton.setOnClickListener(NotificationClickListener(this, 1))
        binding.cleanButton.setOnClickListener(NotificationClickListener(this, 2))
        binding.infoButton.setOnClickListener(NotificationClickListener(this, 3))
        binding.clearAllButton.setOnClickListener(NotificationClickListener(this, 4))

        // The banner is only considered for non-upgraded users.
        if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
            val dueDate = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
            // A reward ad watched today or later suppresses the banner
            val interval: Boolean = try {
                val isoDate = LocalDate.parse(dueDate, DateTimeFormatter.ISO_DATE)
                val current = LocalDate.now()
                // True when the stored date is today or later. With a stored date of today, the
                // banner is skipped. With yesterday's date, it is considered.
                current.isAfter(isoDate).not()
            } catch (e: DateTimeParseException) {
                // A stored value that does not parse counts as no active reward, so the banner may
                // still show.
                false
            }

            if (interval.not()) {
                val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network, the capabilities are null and no banner is shown.
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) billingRepository.showBanner(this, binding.adContainer)
            }
        }

        // Notifications load on the IO dispatcher, and results arrive through the observed
        // notificationItems LiveData.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadNotifications() }

        with(viewModel) {
            // Access is checked only when there are no changed notifications and the access state
            // is explicitly false. A null value skips the check.
            if (state.changedNotifications.isEmpty() && state.notificationAccess.value == false) {
                viewModelScope.launch(Dispatchers.IO) { checkNotificationAccess() }
            }
        }
            JSONObject().apply {
                put(
                    "Description" , "User is on Notification Cleaner Screen."
                )
            }.also {
                analytics.logEvent("NOTIFICATION_CLEANER_SCREEN", it)

            }.also { analytics.incrementUserProperty() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending cleanup work is dropped so it does not touch the views after destroy.
        handler.removeCallbacks(cleanupRunnable)
        bottomSheetDialog?.dismiss()
        alertDialog?.dismiss()
    }
    /** Loads the app list into the counts and the untracked-apps dialog. */
    suspend fun loadNotificationApps() = NotificationAppsLoader(this)()

    override fun onResume() {
        super.onResume()
        updateNotificationAccessState()
    }
    /**
     * Called from onResume, so it reflects an access change made in system settings. It always
     * leaves exactly one of the three layouts visible.
     */
    fun updateNotificationAccessState(){
        if (!tinyDB.getBoolean("COMPLETED_NOTIFICATION_CLEANER_ONBOARDING")) {
            binding.onboardingLayout.visibility = View.VISIBLE
            binding.permissionLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            // This returns before the access check, so only the onboarding layout is visible until
            // the flag is set.
            lifecycleScope.launch(Dispatchers.IO) { DelayedOnboardingCompleter(this@GalreDorActivity)() }
            return
        }

        // Animates the following visibility switches.
        TransitionManager.beginDelayedTransition(binding.root, AutoTransition())

        val componentName = ComponentName(applicationContext, NotificationListenerService::class.java)
        val flatString = Settings.Secure.getString(contentResolver,"enabled_notification_listeners")
        // The setting holds flattened component names of the enabled listeners. A null value means
        // none are enabled, which counts as no access.
        val notificationListening: Boolean = flatString?.contains(componentName.flattenToString()) ?: false
        if (notificationListening) {
            binding.permissionLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            binding.onboardingLayout.visibility = View.GONE
        }else{
            binding.permissionLayout.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.onboardingLayout.visibility = View.GONE
        }
    }
}
