/*
 * Shows a card, each with its own button, for every permission the app still lacks: storage
 * access, notifications and usage access. The screen closes once none are left. Each onResume
 * recounts pendingPermissionCount from zero: it shows a card and adds one for each missing
 * permission, and hides and logs the ones now held. It then updates the remaining-count text and
 * finishes at zero. The buttons open the system prompt or a settings page, and the user's answer
 * is read on the next onResume, not in the launcher callbacks. Intent extras can mark storage or
 * usage access as already given, and those cards are then hidden after a short delay.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.helpers.AppUtils
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.ActivityPermissionRequestBinding
import org.json.JSONObject
import org.koin.android.ext.android.inject

class PermissionRequestActivity :
    BaseActivity<ActivityPermissionRequestBinding>() {
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BaseViewModel::class.java] }
    val analytics by inject<AnalyticsTracker>()
    override val bindingFactory: (LayoutInflater) -> ActivityPermissionRequestBinding = ActivityPermissionRequestBinding::inflate
    /**
     * Both launchers are registered while fields are initialised, since activity-result launchers
     * must be registered before the activity is started.
     */
    // Either answer is counted again in onResume, which runs when the user comes back.
    val allFileLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { }
    val notificationLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { }

    /**
     * Set when the user skips the notification prompt, so onResume does not log that skip as a
     * grant.
     */
    var notificationPromptShown = false
    /**
     * When true, one resume skips hiding and logging usage access, and onResume clears the flag
     * after that use.
     */
    var usagePromptSkipped = false
    /**
     * When true, onResume neither hides nor logs granted storage access.
     */
    var allFileAccessSkipped = false

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        binding!!.btnAllFilesAccess.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                allFileLauncher.launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
            } else {
                requestPermissions(storagePermissions, 1)
            }
        }
        binding!!.btnUsageAccess.setOnClickListener {
            // Usage access is granted only on a settings page, not through a runtime prompt.
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
        binding!!.btnNotification.setOnClickListener {
            // Below Android 13 this button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        // Not now: the notification prompt counts as done from here on.
        binding!!.btnNotificationNotNow.setOnClickListener {
            tinyDB.putBoolean("SKIPPED_NOTIFICATION_PERMISSION", true)
            notificationPromptShown = true
            binding!!.cvNotification.visibility = View.GONE
            binding!!.lottieNotification.visibility = View.GONE
            // With two permissions pending, skipping leaves one and updates the text. With one
            // pending, the count reaches 0 and the screen closes.
            pendingPermissionCount--
            binding!!.tvPermissionMissing.text = resources.getString(R.string.permission_remaining_format, pendingPermissionCount.toString())
            if (pendingPermissionCount <= 0) finish()
        }
        // If an extra marks storage or usage access as given, its card goes INVISIBLE at once,
        // keeping its layout space, then GONE after 300 ms.
        intent.extras?.apply {
            if (getBoolean(allFilePermissionExtra)) {
                binding!!.cvAllFileAccess.visibility = View.INVISIBLE
                hideHandler.postDelayed(allFileHideRunnable, 300)
            }
            if (getBoolean(usageAccessPermissionExtra)) {
                binding!!.cvUsageAccess.visibility = View.INVISIBLE
                hideHandler.postDelayed(usageHideRunnable, 300)
            }
        }
        JSONObject().put("Description", "User is on permission request screen").apply {
            analytics.logEvent("PERMISSION_REQUEST_SCREEN", this)
            analytics.flush()
        }
    }

    /**
     * These fields are declared after the methods but are initialised when the object is built, so
     * they are set before any lifecycle method uses them.
     */
    val hideHandler = Handler(Looper.getMainLooper())
    val allFilePermissionExtra = "ALL_FILE_PERMISSION_GIVEN"
    val usageAccessPermissionExtra = "USAGE_ACCESS_PERMISSION_GIVEN"

    override fun onDestroy() {
        super.onDestroy()
        // Clearing hideHandler drops both pending hide runnables, so neither runs after the
        // activity is destroyed.
        cleanupHandler.removeCallbacksAndMessages(null)
        hideHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacks(usageHideRunnable)
        hideHandler.removeCallbacks(allFileHideRunnable)
    }

    val retryHandler = Handler(Looper.getMainLooper())

    override fun onResume() {
        super.onResume()
        // The count is rebuilt from zero on each resume, so it is at most 3: one each for storage,
        // notifications and usage access.
        permissionCheckPending = false
        pendingPermissionCount = 0
        val arePermissionsGranted =
            storagePermissions.all { permission ->
                ContextCompat.checkSelfPermission(
                    this,
                    permission,
                ) == PackageManager.PERMISSION_GRANTED
            }
        // Below Android 11, a missing runtime permission is counted, but the card's visibility is
        // left unchanged.
        if (!arePermissionsGranted && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            pendingPermissionCount++
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            binding!!.cvAllFileAccess.visibility = View.VISIBLE
            binding!!.lottieAllFieAccess.visibility = View.VISIBLE
            pendingPermissionCount++
        } else {
            // Storage access is held here. Unless the extras report it as given or it was skipped,
            // the card is hidden and the grant is logged, on every resume where this holds.
            val extras = intent.extras
            if ((extras == null || !extras.getBoolean(allFilePermissionExtra)) && !allFileAccessSkipped) {
                binding!!.cvAllFileAccess.visibility = View.GONE
                binding!!.lottieAllFieAccess.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("Description", "User has given the all file access permission successfully")
                analytics.logEvent("ALL_FILE_ACCESS_PERMISSION_GIVEN", jsonObject)
                analytics.flush()
            }
        }
        // A missing notification permission counts only while the user has not chosen Not now,
        // which is stored through tinyDB.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !tinyDB.getBoolean("SKIPPED_NOTIFICATION_PERMISSION")) {
            binding!!.cvNotification.visibility = View.VISIBLE
            binding!!.lottieNotification.visibility = View.VISIBLE
            pendingPermissionCount++
        } else {
            // After Not now this branch also runs, because the flag is set;
            // notificationPromptShown then stops the skip from being logged as a grant.
            if (!notificationPromptShown) {
                binding!!.cvNotification.visibility = View.GONE
                binding!!.lottieNotification.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("Description", "User has given the notification permission successfully")
                analytics.logEvent("NOTIFICATION_PERMISSION_GIVEN", jsonObject)
                analytics.flush()
            }
        }
        if (!AppUtils.hasUsageAccess(this)) {
            binding!!.cvUsageAccess.visibility = View.VISIBLE
            binding!!.lottieUsageAccess.visibility = View.VISIBLE
            pendingPermissionCount++
        } else {
            // Follows the same rule as storage: the card is hidden and the grant logged unless the
            // extras report it as given or a skip is pending. A pending skip is cleared here
            // instead.
            if (!(intent.extras != null && intent.extras!!.getBoolean(usageAccessPermissionExtra)) && !usagePromptSkipped) {
                binding!!.cvUsageAccess.visibility = View.GONE
                binding!!.lottieUsageAccess.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("Description", "User has given the App usage access permission successfully")
                analytics.logEvent("APP_USAGE_ACCESS_PERMISSION_GIVEN", jsonObject)
                analytics.flush()
            } else {
                usagePromptSkipped = false
            }
        }
        // For example, with storage and usage access held and notifications skipped, the count is
        // 0 and the screen closes.
        if (pendingPermissionCount == 0) {
            finish()
        }
        // finish does not return early, so the text is still set to the final count.
        binding!!.tvPermissionMissing.text = String.format(resources.getString(R.string.permission_remaining_format, pendingPermissionCount.toString()))
    }

    var pendingPermissionCount = 0
    var permissionCheckPending = false

    override fun onStop() {
        super.onStop()
        // Only cleanupHandler is cleared on stop. The hide runnables keep their delay across a
        // stop and are cleared in onDestroy.
        cleanupHandler.removeCallbacksAndMessages(null)
    }

    val cleanupHandler = Handler(Looper.getMainLooper())

    /**
     * Binding is read null-safe, so a runnable that fires late does nothing instead of throwing.
     */
    val allFileHideRunnable = Runnable {
        binding?.cvAllFileAccess?.visibility = View.GONE
        binding?.lottieAllFieAccess?.visibility = View.GONE
    }
    val usageHideRunnable = Runnable {
        binding?.cvUsageAccess?.visibility = View.GONE
        binding?.lottieUsageAccess?.visibility = View.GONE
    }
}
