package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.T_2
import base.BaseActivity
import com.sybero.phone.cleaner.R
import compat.DrawableLoader
import databinding.ActivityPermissionBinding
import org.json.JSONObject
import org.koin.android.ext.android.inject
import provider.ActivityLazyFactory
import screens.PermissionBindingInflater
import screens.PermissionClickListener
import screens.PermissionIntroTask
import screens.PermissionPauseTask
import tasks.CoroutineLauncher
import tasks.DispatcherProvider
import utils.ScreenHelper

/**
 * Intro screen that slides its texts and buttons in from off screen and fades in the illustration,
 * then lets the user grant or continue.
 */
class PermissionActivity :
    BaseActivity<ActivityPermissionBinding>() {
    val stepOne by lazy(LazyThreadSafetyMode.NONE, ActivityLazyFactory(this, 22))
    val stepTwo by lazy(LazyThreadSafetyMode.NONE, ActivityLazyFactory(this, 23))
    val stepThree by lazy(LazyThreadSafetyMode.NONE, ActivityLazyFactory(this, 24))
    val analytics by inject<AnalyticsTracker>()
    var slideAnimator: ValueAnimator? = null
    var fadeAnimator: ValueAnimator? = null
    val bindingInflater = PermissionBindingInflater.INSTANCE

    override fun onBackAction() {
        finish()
    }

    override fun setupViews() {
        screenHelper = ScreenHelper(this, 0)
        val displayMetrics = this.resources.displayMetrics
        // Title and the two buttons start one screen width to the left, the other texts one width
        // to the right; the intro task is expected to move them back into place.
        binding!!.titleText.translationX = -displayMetrics.widthPixels.toFloat()
        binding!!.subtitleText.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.descriptionText.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.footerText.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.noteText.translationX = displayMetrics.widthPixels.toFloat()
        binding!!.grantButton.translationX = -displayMetrics.widthPixels.toFloat()
        binding!!.continueButton.translationX = -displayMetrics.widthPixels.toFloat()
        binding!!.illustrationImage.alpha = 0f
        // Launched on the lifecycle scope after the off-screen offsets are set, so the animation
        // starts from those positions.
        CoroutineLauncher.launch(T_2.g(this), DispatcherProvider.dispatcher, PermissionIntroTask(this, null), 2)
        JSONObject().apply {
            put("Description", "User is on Permission Screen")
            analytics.logEvent("PERMISSION_SCREEN", this)
            analytics.flush()
        }
    }

    override fun bindingFactory(): Function1<LayoutInflater, ActivityPermissionBinding> = bindingInflater

    /**
     * Stops both animators and runs the pause task, since the activity may come back before the
     * intro finished.
     */
    override fun onPause() {
        super.onPause()
        slideAnimator?.cancel()
        fadeAnimator?.cancel()
        CoroutineLauncher.launch(T_2.g(this), null, PermissionPauseTask(this, null), 3)
    }

    /**
     * Re-evaluated on each resume because the permission can change while the user is in system
     * settings.
     */
    override fun onResume() {
        super.onResume()
        val bind = binding!!
        if (!isPermissionGranted()) {
            bind.grantButton.setOnClickListener(PermissionClickListener(this, 0))
        }
        if (isPermissionGranted()) {
            bind.continueButton.setOnClickListener(PermissionClickListener(this, 1))
        }
        // Once granted, the grant controls are greyed and disabled and only the continue path
        // stays active.
        if (isPermissionGranted()) {
            bind.allowButton.background = DrawableLoader.load(resources, R.drawable.bg_grey_cta, null)
            bind.allowButton.text = " "
            bind.allowHint.visibility = View.GONE
            bind.grantArrow.visibility = View.GONE
            bind.grantButton.isClickable = false
            bind.continueButton.isClickable = true
            bind.continueArrow.visibility = View.VISIBLE
            bind.nextButton.isEnabled = true
        }
    }
}
