/*
 * Shows how much device storage is used and free, then walks the user through two steps: grant
 * storage access, then start the first quick scan. When the screen opens, views slide in from both
 * edges and the illustration fades in, while a coroutine fills in the used and free space. onPause
 * stops both animators and puts the views in their final places. Each onResume checks access again
 * with isPermissionGranted, and from that answer it wires either the access button or the
 * quick-clean button and switches the steps to the granted look, so returning from the settings
 * page updates the screen.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.ActivityPermissionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity as QuickScanActivity
import org.koin.android.ext.android.inject

class PermissionActivity :
    BaseActivity<ActivityPermissionBinding>() {
    val stepOne by lazy(LazyThreadSafetyMode.NONE) { binding!!.btnGiveAccess }
    val stepTwo by lazy(LazyThreadSafetyMode.NONE) { binding!!.btnQuickClean }
    val stepThree by lazy(LazyThreadSafetyMode.NONE) { binding!!.btnSeeResults }
    val analytics by inject<AnalyticsTracker>()
    var slideAnimator: ValueAnimator? = null
    var fadeAnimator: ValueAnimator? = null
    override val bindingFactory: (LayoutInflater) -> ActivityPermissionBinding = ActivityPermissionBinding::inflate

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        val displayMetrics = this.resources.displayMetrics
        // Each view starts one screen width off screen, the title and buttons to the left and the
        // storage texts to the right. The slide below then brings them in from both sides.
        binding!!.tvTitle.translationX = -displayMetrics.widthPixels.toFloat()
        binding!!.tvUsedSpaceTitle.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.tvUsedValue.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.tvFreeSpaceTitle.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.tvFreeSpaceValue.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.btnGiveAccess.translationX = -displayMetrics.widthPixels.toFloat()
        binding!!.btnQuickClean.translationX = -displayMetrics.widthPixels.toFloat()
        binding!!.lottieAnimationView.alpha = 0f
        lifecycleScope.launch(Dispatchers.Main) {
            // Storage used and free on the device, then the views slide back and the illustration fades in.
            val stat = StatFs(Environment.getDataDirectory().path)
            // For example, 1,000,000 blocks of 4096 bytes give a total of 4,096,000,000 bytes.
            // Used space is that total minus the blocks available to the app.
            val total = stat.blockCountLong * stat.blockSizeLong
            val free = stat.availableBlocksLong * stat.blockSizeLong
            binding!!.tvUsedValue.text = Formatter.formatFileSize(this@PermissionActivity, total - free)
            binding!!.tvFreeSpaceValue.text = Formatter.formatFileSize(this@PermissionActivity, free)
            slideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 600L
                addUpdateListener {
                    // The animated value runs from 1 to 0. On a 1080-pixel-wide screen the offset
                    // goes from 1080 to 0 and is 540 halfway, and views that start on the left use
                    // its negative.
                    val offset = (it.animatedValue as Float) * displayMetrics.widthPixels
                    binding!!.tvTitle.translationX = -offset
                    binding!!.tvUsedSpaceTitle.translationX = offset
                    binding!!.tvUsedValue.translationX = offset
                    binding!!.tvFreeSpaceTitle.translationX = offset
                    binding!!.tvFreeSpaceValue.translationX = offset
                    binding!!.btnGiveAccess.translationX = -offset
                    binding!!.btnQuickClean.translationX = -offset
                }
                start()
            }
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 600L
                addUpdateListener { binding!!.lottieAnimationView.alpha = it.animatedValue as Float }
                start()
            }
        }
        JSONObject().apply {
            put("Description", "User is on Permission Screen")
            analytics.logEvent("PERMISSION_SCREEN", this)
            analytics.flush()
        }
    }

    /** Storage access as the app needs it: all-files access from Android 11, else read and write. */
    fun isPermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            // Every entry of storagePermissions must be granted, so one missing permission makes
            // the result false.
            storagePermissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        }

    override fun onPause() {
        super.onPause()
        // Cancelling leaves the views wherever the animation stopped, so the coroutine below sets
        // the end state directly.
        slideAnimator?.cancel()
        fadeAnimator?.cancel()
        // Views are put where the intro would have left them.
        lifecycleScope.launch {
            // Binding is read null-safe here, so a missing binding skips the reset instead of
            // throwing.
            listOf(binding?.tvTitle, binding?.tvUsedSpaceTitle, binding?.tvUsedValue, binding?.tvFreeSpaceTitle, binding?.tvFreeSpaceValue, binding?.btnGiveAccess, binding?.btnQuickClean).forEach { it?.translationX = 0f }
            binding?.lottieAnimationView?.alpha = 1f
        }
    }

    override fun onResume() {
        super.onResume()
        val bind = binding!!
        // Listeners are set only for the current state: before access is granted the access button
        // gets one, and after it the quick-clean button does. A listener set on an earlier resume
        // stays attached, which is why the access button is made non-clickable below once access
        // is held.
        if (!isPermissionGranted()) {
            bind.btnGiveAccess.setOnClickListener {
                // Asks for storage access: the all-files settings page from Android 11, else the runtime permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")))
                } else {
                    // Uses request code 1.
                    requestPermissions(storagePermissions, 1)
                }
            }
        }
        if (isPermissionGranted()) {
            bind.btnQuickClean.setOnClickListener {
                // The first junk scan: later launches go straight to home.
                tinyDB.putBoolean("skipScanJunk", true)
                startActivity(Intent(this, QuickScanActivity::class.java))
                // Finishing removes this screen from the back stack, so going back from the scan
                // does not return here.
                finish()
            }
        }
        if (isPermissionGranted()) {
            // In the granted look, step one greys out with its text blanked and its arrow hidden.
            // Step two shows its arrow and becomes clickable, and the results button is enabled.
            bind.tv1.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_grey_cta, null)
            bind.tv1.text = " "
            bind.tvGiveAccessBody.visibility = View.GONE
            bind.ivArrow.visibility = View.GONE
            bind.btnGiveAccess.isClickable = false
            bind.btnQuickClean.isClickable = true
            bind.ivArrow2.visibility = View.VISIBLE
            bind.btnSeeResults.isEnabled = true
        }
    }
}
