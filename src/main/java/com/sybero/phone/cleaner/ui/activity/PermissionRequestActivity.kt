package com.sybero.phone.cleaner.ui.activity

import access.SelfPermissionChecker
import analytics.AnalyticsTracker
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.e0_2
import base.BaseActivity
import com.sybero.phone.cleaner.R
import databinding.ActivityPermissionRequestBinding
import json.JsonFactory
import org.json.JSONObject
import org.koin.android.ext.android.inject
import provider.ActivityLazyFactory
import screens.PermissionRequestBindingInflater
import screens.PermissionRequestClickListener
import screens.PermissionRequestRunnable
import screens.PermissionResultCallback
import screens.PermissionRowTask
import utils.ScreenHelper
import utils.UsageAccessChecker

/**
 * Lists the permissions still missing (all-file access, usage access, notifications) and closes
 * itself once none remain.
 */
class PermissionRequestActivity :
    BaseActivity<ActivityPermissionRequestBinding>() {
    val viewModel by lazy(LazyThreadSafetyMode.NONE, ActivityLazyFactory(this, 25))
    val analytics by inject<AnalyticsTracker>()
    val bindingInflater = PermissionRequestBindingInflater.INSTANCE
    /**
     * Both launchers are registered while fields are initialised, since activity-result launchers
     * must be registered before the activity is started.
     */
    val allFileLauncher =
        registerForActivityResult(
            e0_2(2),
            PermissionResultCallback(this, 0),
        )
    val notificationLauncher =
        registerForActivityResult(
            e0_2(1),
            PermissionResultCallback(this, 1),
        )

    var notificationPromptShown = false
    var usagePromptSkipped = false
    var allFileAccessSkipped = false

    override fun onBackAction() {
        finish()
    }

    override fun bindingFactory(): Function1<LayoutInflater, ActivityPermissionRequestBinding> = bindingInflater

    override fun setupViews() {
        screenHelper = ScreenHelper(this, 0)
        binding!!.allFileButton.setOnClickListener(PermissionRequestClickListener(this, 0))
        binding!!.usageAccessButton.setOnClickListener(PermissionRequestClickListener(this, 1))
        binding!!.notificationButton.setOnClickListener(PermissionRequestClickListener(this, 2))
        binding!!.closeButton.setOnClickListener(PermissionRequestClickListener(this, 3))
        // If the caller reports a permission as just granted, its row is hidden at once and the
        // row task runs 300 ms later.
        intent.extras?.apply {
            if (getBoolean(allFilePermissionExtra)) {
                binding!!.allFileRow.visibility = View.INVISIBLE
                hideHandler.postDelayed(PermissionRowTask(this@PermissionRequestActivity, 0), 300)
            }
            if (getBoolean(usageAccessPermissionExtra)) {
                binding!!.usageAccessRow.visibility = View.INVISIBLE
                hideHandler.postDelayed(PermissionRowTask(this@PermissionRequestActivity, 1), 300)
            }
        }
        JsonFactory.singleEntry("Description", "User is on permission request screen").apply {
            analytics.logEvent("PERMISSION_REQUEST_SCREEN", this)
            analytics.flush()
        }
    }

    /**
     * Declared after setupViews but still initialised at construction, before setupViews runs.
     */
    val hideHandler = Handler(Looper.getMainLooper())
    val allFilePermissionExtra = "ALL_FILE_PERMISSION_GIVEN"
    val usageAccessPermissionExtra = "USAGE_ACCESS_PERMISSION_GIVEN"

    /**
     * Clears both handlers and the two hide runnables so no delayed row task touches views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        cleanupHandler.removeCallbacksAndMessages(null)
        hideHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacks(usageHideRunnable)
        hideHandler.removeCallbacks(allFileHideRunnable)
    }

    val retryHandler = Handler(Looper.getMainLooper())

    /**
     * The count is rebuilt from zero on every resume so it reflects what was granted outside the
     * app.
     */
    override fun onResume() {
        super.onResume()
        permissionCheckPending = false
        pendingPermissionCount = 0
        val arePermissionsGranted =
            permissions.all { permission ->
                SelfPermissionChecker.check(
                    this,
                    permission,
                ) == PackageManager.PERMISSION_GRANTED
            }
        // Before Android 11 the storage permissions from the list are required. From Android 11
        // on, all-files access through isExternalStorageManager is checked instead. Each missing
        // item adds one to the count.
        if (!arePermissionsGranted && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            pendingPermissionCount++
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            binding!!.allFileRow.visibility = View.VISIBLE
            binding!!.allFileDivider.visibility = View.VISIBLE
            pendingPermissionCount++
        } else {
            val extras = intent.extras
            // The granted event is only logged when the caller did not already report this
            // permission and the user did not skip it.
            if ((extras == null || !extras.getBoolean(allFilePermissionExtra)) && !allFileAccessSkipped) {
                binding!!.allFileRow.visibility = View.GONE
                binding!!.allFileDivider.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("Description", "User has given the all file access permission successfully")
                analytics.logEvent("ALL_FILE_ACCESS_PERMISSION_GIVEN", jsonObject)
                analytics.flush()
            }
        }
        // A skipped notification prompt, stored in preferences, counts as done, so the user is not
        // asked again.
        if (SelfPermissionChecker.check(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !preferences().getBoolean("SKIPPED_NOTIFICATION_PERMISSION")) {
            binding!!.notificationRow.visibility = View.VISIBLE
            binding!!.notificationDivider.visibility = View.VISIBLE
            pendingPermissionCount++
        } else {
            if (!notificationPromptShown) {
                binding!!.notificationRow.visibility = View.GONE
                binding!!.notificationDivider.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("Description", "User has given the notification permission successfully")
                analytics.logEvent("NOTIFICATION_PERMISSION_GIVEN", jsonObject)
                analytics.flush()
            }
        }
        if (!UsageAccessChecker.isGranted(this)) {
            binding!!.usageAccessRow.visibility = View.VISIBLE
            binding!!.usageAccessDivider.visibility = View.VISIBLE
            pendingPermissionCount++
        } else {
            // When the caller or a skip already covered usage access, nothing is logged and the
            // skip flag is cleared for the next resume.
            if (!(intent.extras != null && intent.extras!!.getBoolean(usageAccessPermissionExtra)) && !usagePromptSkipped) {
                binding!!.usageAccessRow.visibility = View.GONE
                binding!!.usageAccessDivider.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("Description", "User has given the App usage access permission successfully")
                analytics.logEvent("APP_USAGE_ACCESS_PERMISSION_GIVEN", jsonObject)
                analytics.flush()
            } else {
                usagePromptSkipped = false
            }
        }
        // finish() does not return early, so the remaining-count text is still set before the
        // activity closes.
        if (pendingPermissionCount == 0) {
            finish()
        }
        binding!!.remainingCountText.text = String.format(resources.getString(R.string.permission_remaining_format, pendingPermissionCount.toString()))
    }

    var pendingPermissionCount = 0
    var permissionCheckPending = false

    /**
     * Only cleanupHandler is cleared here. Hide and retry work stay queued until onDestroy.
     */
    override fun onStop() {
        super.onStop()
        cleanupHandler.removeCallbacksAndMessages(null)
    }

    val cleanupHandler = Handler(Looper.getMainLooper())

    val allFileHideRunnable = PermissionRequestRunnable(this, 0)
    val usageHideRunnable = PermissionRequestRunnable(this, 1)
}
