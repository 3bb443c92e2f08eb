/*
 * Lists notifications from the view model's repository, lets the user clean them, and gates the
 * list behind a one-time onboarding panel and the notification-listener access setting. setupViews
 * wires the adapter, swipe handler, dialog and LiveData observers, then starts observing and loads
 * only when the repository holds nothing yet. refreshPermissionState decides which of the
 * onboarding, permission and content layouts is visible; it runs on every onResume, after either
 * onboarding button and whenever the dialog closes. The clean button passes selectedItems to the
 * view model and shows the dialog, which mainHandler closes 2.5 seconds later through
 * dismissRunnable.
 */
package com.sybero.phone.cleaner.ui.activity

import B2.NotificationAccessDialog
import E2.GalreDorViewModel
import E6.AnalyticsManager
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import p2.BaseActivity
import q2.GalreDorBinding
import x2.NotificationSwipeCallback
import z2.GalreDorAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class GalreDorActivity :
    BaseActivity<GalreDorBinding>() {

    private val viewModel: GalreDorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        GalreDorViewModel()
    }

    private val analytics: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsManager(
            this
        )
    }
    private lateinit var galreDorAdapter: GalreDorAdapter
    private val mainHandler = Handler(Looper.getMainLooper())
    private val notificationItems: ArrayList<Any> = arrayListOf()
    /**
     * The same list instance goes to NotificationAccessDialog and to viewModel.addNotification, so
     * both work on the same selection.
     */
    private val selectedItems: ArrayList<Any> = arrayListOf()

    private var notificationAccessDialog: NotificationAccessDialog? = null
    private var onboardingDialog: NotificationAccessDialog? = null
    override val bindingInflater: (LayoutInflater) -> GalreDorBinding = GalreDorBinding::inflate

    override fun handleBack() {
        // When this screen is alone in its task, back opens MainActivity first so the user lands
        // on the main screen instead of leaving the app.
        if (isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    override fun setupViews() {
        // An item click hides the content layout and reveals the clean button; the Loading branch
        // of the observer below does the reverse.
        galreDorAdapter = GalreDorAdapter(onClick = {
            binding.layoutContent.visibility = View.GONE
            binding.btnClean.visibility = View.VISIBLE
        })
        binding.rvNotifications.adapter = galreDorAdapter
        notificationAccessDialog = NotificationAccessDialog(
            this,
            viewModel,
            selectedItems
        )
        notificationAccessDialog?.create()
        // Every close of the dialog, including the timed one after cleaning, re-runs the layout
        // decision.
        notificationAccessDialog?.setOnDismissListener {
            refreshPermissionState()
        }

        val swipeHelper = ItemTouchHelper(NotificationSwipeCallback(this))
        swipeHelper.attachToRecyclerView(binding.rvNotifications)


        viewModel.repository.notificationsLiveData.observe(this) {
            galreDorAdapter.submitList(it)
        }
        viewModel.repository.loadingLiveData.observe(this) {
            // Loaded only hides the content layout and leaves the clean button in whatever state
            // it had.
            when (it) {
                is LoadingState.Loading -> {
                    binding.layoutContent.visibility = View.VISIBLE
                    binding.btnClean.visibility = View.GONE
                }

                is LoadingState.Loaded -> {
                    binding.layoutContent.visibility = View.GONE
                }
            }
        }
        binding.btnClean.setOnClickListener {
            viewModel.addNotification(selectedItems = selectedItems)
            showNotificationRemovalAlertDialog("Cleaned")
        }
        binding.btnBack.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        // Accept and skip store the same two flags, so refreshPermissionState moves past
        // onboarding either way.
        binding.btnOnboardingAccept.setOnClickListener {
            onboardingDialog?.dismiss()
            viewModel.saveBoolean(true, "HAS_SEEN_NOTIFICATION_CLEANER_ONBOARDING")
            viewModel.saveBoolean(true, "COMPLETED_NOTIFICATION_CLEANER_ONBOARDING")
            refreshPermissionState()
        }
        binding.btnOnboardingSkip.setOnClickListener {
            onboardingDialog?.dismiss()
            viewModel.saveBoolean(true, "HAS_SEEN_NOTIFICATION_CLEANER_ONBOARDING")
            viewModel.saveBoolean(true, "COMPLETED_NOTIFICATION_CLEANER_ONBOARDING")
            refreshPermissionState()
        }

        binding.btnGrantAccess.setOnClickListener {
            startActivity(
                Intent(
                    Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
                ).apply {
                    // Settings opens as a new task; when the user comes back, onResume re-runs the
                    // access check and swaps the layouts.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }

        viewModel.observeNotifications()
        // Loading happens only when the repository list is empty, so notifications it already
        // holds are shown without reloading.
        if (viewModel.repository.notificationList.isEmpty()) {
            viewModel.loadNotifications()
        }

        val eData = JSONObject()
        eData.put(
            "Description",
            "User is on Notification Cleaner Screen.",
        )
        analytics.track("NOTIFICATION_CLEANER_SCREEN", eData)
        analytics.flush()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending auto-dismiss so it cannot run after the activity is gone; the dialogs
        // are then closed directly.
        mainHandler.removeCallbacks(dismissRunnable)
        onboardingDialog?.dismiss()
        notificationAccessDialog?.dismiss()
    }

    private fun showNotificationRemovalAlertDialog(notificationType: String) {
        // No dialog is shown once the activity is finishing or destroyed, because it would have no
        // live window.
        if(isFinishing || isDestroyed) return
        notificationAccessDialog?.show(notificationType)
        // dismissRunnable closes the dialog after 2500 ms, which also fires its dismiss listener
        // and refreshes the layouts.
        mainHandler.postDelayed(dismissRunnable, 2500)
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionState()
    }

    fun refreshPermissionState() {
        // Until onboarding is completed only the onboarding panel shows, and the method returns
        // before the transition or any access check.
        if (!prefs.getBoolean("COMPLETED_NOTIFICATION_CLEANER_ONBOARDING")) {
            binding.layoutOnboarding.visibility = View.VISIBLE
            binding.layoutPermission.visibility = View.GONE
            binding.layoutContent.visibility = View.GONE
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.saveBoolean(true, "HAS_SEEN_NOTIFICATION_CLEANER_ONBOARDING")
            }
            return
        }

        // Animates the visibility changes made below.
        TransitionManager.beginDelayedTransition(binding.root, AutoTransition())

        val adminComponentName =
            ComponentName(applicationContext, NotificationListenerService::class.java)
        val rawValue = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        )
        // The secure setting holds enabled listener components as text; null counts as not
        // granted, and the test is a substring match on this app's flattened component name.
        val flag = rawValue?.contains(adminComponentName.flattenToString()) ?: false


        if (flag) {
            binding.layoutPermission.visibility = View.GONE
            binding.layoutContent.visibility = View.VISIBLE
            binding.layoutOnboarding.visibility = View.GONE
        } else {
            binding.layoutPermission.visibility = View.VISIBLE
            binding.layoutContent.visibility = View.GONE
            binding.layoutOnboarding.visibility = View.GONE
        }

    }

    /**
     * Held in a field so the same instance can be posted in showNotificationRemovalAlertDialog and
     * removed in onDestroy.
     */
    private val dismissRunnable = Runnable {
        notificationAccessDialog?.dismiss()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
