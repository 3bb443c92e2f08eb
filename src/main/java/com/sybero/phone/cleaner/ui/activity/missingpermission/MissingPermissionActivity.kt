/*
 * Shows a screen about one missing permission, picked by the integer extra "MISSING PERMISSION",
 * and closes itself once that permission is granted. initViews reads the type once, sets the title
 * and subtitle texts, and attaches the click listeners. onResume then checks the grant again each
 * time the user comes back, for example from the system settings. When the check passes, the
 * activity sets RESULT_OK and finishes; for storage and usage access it also calls
 * adLoader.onPermissionGranted first. The analytics tracker is created lazily through
 * MissingPermissionLazyInit.
 */
package com.sybero.phone.cleaner.ui.activity.missingpermission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import analytics.AnalyticsTracker
import app.ui.common.BaseActivity
import app.ui.binding.ImageTextBinding
import app.helpers.AppUtils
import missingpermission.MissingPermissionClickListener
import missingpermission.MissingPermissionLazyInit
import org.json.JSONObject

class MissingPermissionActivity : BaseActivity<ImageTextBinding>() {
    companion object {
        const val defaultCode = 0
    }
    // 1: storage, 2: usage access, 3: notifications
    private var permissionType = 0
    /**
     * Stays empty unless onResume fills it on API 33 or later. Calling all() on an empty array
     * returns true, so on older versions type 3 finishes with RESULT_OK as soon as the screen
     * resumes.
     */
    private var permissionsToCheck = emptyArray<String>()

    private val analyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, MissingPermissionLazyInit(this, 0))
    private val helperLazy = lazy(LazyThreadSafetyMode.NONE, MissingPermissionLazyInit(this, 1))

    private val analytics: AnalyticsTracker
        get() = analyticsLazy.value as AnalyticsTracker

    private val permissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK){
        }
    }
    // Provides the binding factory to inflate the ViewBinding (ImageTextBinding).
    override val bindingFactory: (LayoutInflater) -> ImageTextBinding = ImageTextBinding::inflate

    /**
     * MissingPermissionActivity is handling the Back button click.
     *
     * In this case the method returns to the previous Activity.
     */
    override fun handleBack() {
        finish()
    }

    /**
     * MissingPermissionActivity initializes the MissingPermission Screen.
     *
     * In this case the method performs the following tasks:
     *	- Set the title and subtitle for the missing permission type.
     *	- Set the click listeners of the icon and the action button.
     *	- Record Analytics.
     */
    override fun initViews() {
        // A missing extra falls back to defaultCode 0. That value matches no branch here or in
        // onResume, so the texts keep their layout values and the screen never closes by itself.
        permissionType = intent.getIntExtra("MISSING PERMISSION", defaultCode)

        when(permissionType) {
            1 -> {
                binding.subtitleText.text = getString(2132017691)
                binding.titleText.text = getString(2132017698)
            }
            2 ->{
                binding.subtitleText.text = getString(2132017854)
                binding.titleText.text = getString(2132017855)
            }
            3 ->{
                binding.subtitleText.text = getString(2132017595)
                binding.titleText.text = getString(2132017775)
            }
        }


        binding.iconImage.setOnClickListener(MissingPermissionClickListener(this, 0))
        binding.actionButton.setOnClickListener(MissingPermissionClickListener(this, 1))

        // Record event for Analytics about user on the missing permission  screen
        JSONObject().apply {
            put(
                "Description" , "User is on Missing Permission Screen"
            )
        }.also {
            analytics.logEvent("MISSING_PERMISSION_SCREEN", it)
        }.also { analytics.incrementUserProperty() }

    }

    /**
     * Runs after initViews and again on every return to the screen, so a permission granted in the
     * settings is seen when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        when (permissionType) {
            2 -> {
                if (AppUtils.hasUsageAccess(this)) {
                    setResult(RESULT_OK)
                    adLoader.onPermissionGranted()
                    finish()
                }
            }

            1 -> {
                val requiredPermissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

                // From Android 11 (R) onward, storage counts as granted only with all-files
                // access. Before that, both the read and write runtime permissions must be
                // granted.
                val permissionsGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Environment.isExternalStorageManager()
                } else {
                    requiredPermissions.all {
                        PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, it)
                    }
                }

                if (permissionsGranted) {
                    setResult(RESULT_OK)
                    adLoader.onPermissionGranted()
                    finish()
                }
            }
            3 -> {
                // Set again on each resume on API 33 or later. Below that level the array keeps
                // its empty start value.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    permissionsToCheck = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                }
                // Unlike types 1 and 2, this branch finishes without calling
                // adLoader.onPermissionGranted.
                if (permissionsToCheck.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            else -> {}
        }
    }


}
