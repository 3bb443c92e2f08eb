/*
 * Runs the onboarding pages. A ViewPager2 shows the pages from OnBoardingPagerAdapter, and four
 * progress bars above it mark where the user is: earlier bars show full, and the bar for the page
 * on screen fills over 6.7 seconds. Every page change, whether from a swipe or from the Next
 * button, goes through showPage and logs one analytics event per page. On the last page, Next
 * leads to finishOnBoarding, first showing the notification prompt on Android 13 and later.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.base.BaseViewModel
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigProvider
import com.sybero.phone.cleaner.databinding.ActivityOnBoardingBinding
import com.sybero.phone.cleaner.ui.adapter.OnBoardingPagerAdapter
import language.LanguageChangeObserver
import org.json.JSONObject
import org.koin.android.ext.android.inject

class OnBoardingActivity :
    BaseActivity<ActivityOnBoardingBinding>() {
    /**
     * Only the bar for the current page is animated, and showPage ends this animator before
     * starting the next one.
     */
    var progressAnimator: ObjectAnimator? = null
    override val bindingFactory: (LayoutInflater) -> ActivityOnBoardingBinding = ActivityOnBoardingBinding::inflate
    val languageObserver by inject<LanguageChangeObserver>()
    val analytics by inject<AnalyticsTracker>()
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BaseViewModel::class.java] }
    lateinit var onBoardingPagerAdapter: OnBoardingPagerAdapter
    val handler = Handler(Looper.getMainLooper())
    /**
     * Result launchers must be registered before the activity starts, so this one is a field. Its
     * result is ignored, and onboarding finishes whether notifications were granted or denied.
     */
    val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { finishOnBoarding() }

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        val displayMetrics = resources.displayMetrics
        onBoardingPagerAdapter = OnBoardingPagerAdapter(this)
        binding!!.introViewPager.adapter = onBoardingPagerAdapter
        binding!!.introViewPager.setCurrentItem(0, true)
        // Registers the page change callback on the pager
        binding!!.introViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showPage(position)
                // Page 0 is logged once from initViews, so selecting it again sends nothing here.
                // Position 1 logs ON_BOARDING_INTRO_2, so event names use the one-based screen
                // number.
                if (position == 0) return
                val pageEvent = JSONObject()
                pageEvent.put("Description", "User is on OnBoarding Screen ${position + 1}")
                analytics.logEvent("ON_BOARDING_INTRO_${position + 1}", pageEvent)
            }
        })
        languageObserver.observe { }
        // Next turns the page; on the last page it asks for notifications (Android 13+) and moves on.
        binding!!.btnNext.setOnClickListener {
            // With four pages, Next on index 3 gives next = 4, which is not below itemCount, so
            // the last-page branch runs.
            val next = binding!!.introViewPager.currentItem + 1
            if (next < onBoardingPagerAdapter.itemCount) {
                binding!!.introViewPager.currentItem = next
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                finishOnBoarding()
            }
        }
        showPage(0)
        val jsonObject = JSONObject()
        jsonObject.put("Description", "User is on First OnBoarding Screen")
        analytics.logEvent("ON_BOARDING_INTRO_1", jsonObject)
        analytics.flush()
    }

    fun startProgressAnimation(view: LinearProgressIndicator) {
        progressAnimator =
            ObjectAnimator.ofInt(view, "progress", 0, 100000).apply {
                duration = 6700L
                start()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.removeAllListeners()
        progressAnimator = null
    }

    /** Onboarding is done: later launches skip it, and the permission screen comes next. */
    fun finishOnBoarding() {
        tinyDB.putBoolean("skipOnBoardingScreen", true)
        startActivity(Intent(this, PermissionActivity::class.java))
        finish()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        RemoteConfigProvider.getInstance().getValue("is_promotion_enable")
    }

    fun showPage(pagerNo: Int) {
        // Ending, rather than cancelling, jumps the old animation to its final value now. The
        // resets below are then written last, and the old animation cannot overwrite them.
        progressAnimator?.end()
        // Bars before the page are full and the rest are empty. For page 2, bars 1 and 2 are full,
        // bar 3 animates from empty and bar 4 stays empty.
        binding!!.ivProgress1.progress = if (pagerNo > 0) binding!!.ivProgress1.max else 0
        binding!!.ivProgress2.progress = if (pagerNo > 1) binding!!.ivProgress2.max else 0
        binding!!.ivProgress3.progress = if (pagerNo > 2) binding!!.ivProgress3.max else 0
        binding!!.ivProgress4.progress = if (pagerNo > 3) binding!!.ivProgress4.max else 0
        // Positions above 3 leave all four bars full and start no animation.
        when (pagerNo) {
            0 -> startProgressAnimation(binding!!.ivProgress1)
            1 -> startProgressAnimation(binding!!.ivProgress2)
            2 -> startProgressAnimation(binding!!.ivProgress3)
            3 -> startProgressAnimation(binding!!.ivProgress4)
        }
    }
}
