/*
 * Explains one missing permission, chosen by the integer extra "MISSING PERMISSION" (1 storage, 2
 * usage access, 3 notifications), and sends the user to the matching system settings page.
 * initViews sets the texts and buttons, and requestPermissions opens the settings page through
 * permissionLauncher. On every resume, onResume checks whether the permission is now held and, if
 * so, finishes with RESULT_OK, so returning from settings closes the screen once access is
 * granted. Any other type value leaves the texts unset and never finishes on its own.
 */
package com.sybero.phone.cleaner.ui.activity

import app.animation2.LoadingDialog
import com.sybero.phone.cleaner.util.UtilsMethods as PermissionUtils
import analytics.AnalyticsTracker as AnalyticsManager
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.sybero.phone.cleaner.R
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivityMissingPermissionBinding as MissingPermissionBinding

class MissingPermissionActivity :
    BaseActivity<MissingPermissionBinding>() {
    private val loader = lazy(LazyThreadSafetyMode.NONE) { LoadingDialog(this, R.style.CustomDialogStyle) }
    private val analytics: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsManager(this) }
    /**
     * Filled only in onResume for type 3; while it is empty the grant check in that branch passes
     * at once.
     */
    private var requestedPermissions = arrayOf<String>()
    private var permissionType = 0
    override val bindingFactory: (LayoutInflater) -> MissingPermissionBinding = MissingPermissionBinding::inflate

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        // A missing extra gives 0, which matches no branch here or in onResume.
        permissionType = intent.getIntExtra("MISSING PERMISSION", 0)
        when(permissionType) {
            1 -> {
                binding!!.tvMessage.text = getString(R.string.storage_permission_description)
                binding!!.tvPermissionName.text = getString(R.string.storage_permission_title)
            }
            2 -> {
                binding!!.tvMessage.text = getString(R.string.app_usage_description)
                binding!!.tvPermissionName.text = getString(R.string.enable_app_usage_permission)
            }
            3 -> {
                binding!!.tvMessage.text = getString(R.string.notification_description)
                binding!!.tvPermissionName.text = getString(R.string.notification_permission)
            }
        }

        binding!!.ivClose.setOnClickListener {
            finish()
        }
        binding!!.btnAllowPermission.setOnClickListener {
            requestPermissions()
        }
        val eData = JSONObject()
        eData.put(
            "Description",
            "User is on Missing Permission Screen",
        )
        analytics.track("MISSING_PERMISSION_SCREEN", eData)
        analytics.flush()

    }

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

    }

    override fun onResume() {
        super.onResume()
        when(permissionType){
            1 -> {
                val storagePermissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
                // From Android 11 storage means all-files access, checked with
                // isExternalStorageManager; earlier versions need both read and write runtime
                // permissions.
                val isAllGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Environment.isExternalStorageManager()
                }else{
                    storagePermissions.all {
                        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
                    }
                }
                if(isAllGranted){
                    setResult(RESULT_OK)
                    finish()
                }
            }
            2 -> {
                if(PermissionUtils.hasUsageStatsPermission(this)){
                    setResult(RESULT_OK)
                    finish()
                }
            }
            3 -> {
                // Below Android 13 the array stays empty and all on an empty array returns true,
                // so the screen finishes with RESULT_OK immediately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestedPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                }
                if (requestedPermissions.all {
                        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
                    })
                {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    private fun requestPermissions() {
        // Opens the system page where the user grants the missing permission by hand: all-files
        // access, usage access, or else this app's own details page.
        val action = when {
            // Type 1 below Android 11, type 3 and any other value all fall through to this app's
            // details page.
            permissionType == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            permissionType == 2 -> Settings.ACTION_USAGE_ACCESS_SETTINGS
            else -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        }
        permissionLauncher.launch(Intent(action).apply {
            // The usage access page is opened without a package URI; the other two pages are
            // opened for this app's package.
            if (action != Settings.ACTION_USAGE_ACCESS_SETTINGS) data = Uri.parse("package:$packageName")
        })
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
