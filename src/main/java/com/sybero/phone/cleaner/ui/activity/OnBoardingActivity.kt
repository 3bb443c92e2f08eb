package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.e0_2
import base.BaseActivity
import callbacks.ActivityResultHandler
import com.google.android.material.progressindicator.LinearProgressIndicator
import config.RemoteConfigProvider
import databinding.ActivityOnBoardingBinding
import language.LanguageChangeObserver
import listeners.ActivityClickListener
import org.json.JSONObject
import org.koin.android.ext.android.inject
import pager.OnBoardingPageCallback
import provider.ActivityLazyFactory
import screens.OnBoardingBindingInflater
import screens.OnBoardingLanguageListener
import screens.OnBoardingPagerAdapter

/**
 * Onboarding screen with four pages, each with its own progress bar that fills over a fixed time
 * while that page is showing.
 */
class OnBoardingActivity :
    BaseActivity<ActivityOnBoardingBinding>() {
    var progressAnimator: ObjectAnimator? = null
    val bindingInflater = OnBoardingBindingInflater.INSTANCE
    val languageObserver by inject<LanguageChangeObserver>()
    val analytics by inject<AnalyticsTracker>()
    val viewModel by lazy(LazyThreadSafetyMode.NONE, ActivityLazyFactory(this, 21))
    lateinit var onBoardingPagerAdapter: OnBoardingPagerAdapter
    val handler = Handler(Looper.getMainLooper())
    val permissionLauncher =
        registerForActivityResult(
            e0_2(3),
            ActivityResultHandler(this, 26),
        )

    override fun onBackAction() {
        finish()
    }

    override fun setupViews() {
        val displayMetrics = resources.displayMetrics
        onBoardingPagerAdapter = OnBoardingPagerAdapter(this, 1)
        binding!!.viewPager.adapter = onBoardingPagerAdapter
        binding!!.viewPager.b(0, true)
        // Registers the page change callback on the pager
        (binding!!.viewPager.E.b as ArrayList<Any?>).add(OnBoardingPageCallback(this, 2))
        languageObserver.observe(OnBoardingLanguageListener())
        binding!!.nextButton.setOnClickListener(ActivityClickListener(this, 16))
        showPage(0)
        val jsonObject = JSONObject()
        jsonObject.put("Description", "User is on First OnBoarding Screen")
        analytics.logEvent("ON_BOARDING_INTRO_1", jsonObject)
        analytics.flush()
    }

    /**
     * Runs from 0 to 100000 over 6.7 seconds, so the bar only fills completely if its max is
     * 100000; a smaller max is passed early and the bar stays full.
     */
    fun startProgressAnimation(view: LinearProgressIndicator) {
        progressAnimator =
            ObjectAnimator.ofInt(view, "progress", 0, 100000).apply {
                duration = 6700L
                start()
            }
    }

    /**
     * Listeners are removed and the reference dropped so a running animator cannot call back into
     * a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.removeAllListeners()
        progressAnimator = null
    }

    override fun bindingFactory(): Function1<LayoutInflater, ActivityOnBoardingBinding> = bindingInflater

    override fun onPause() {
        super.onPause()
        // Clears every pending message on the main-thread handler, so delayed work posted here
        // never runs while the screen is paused.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        RemoteConfigProvider.getInstance().getValue("is_promotion_enable")
    }

    /**
     * Ends any running animation first so its last frame cannot overwrite the bars set below. Bars
     * for earlier pages are filled, the current bar and later ones are reset, then only the
     * current bar animates. For page 2, bars 1 and 2 are full, bars 3 and 4 are 0, and bar 3
     * animates. Values outside 0..3 start no animation, and values above 3 leave every bar full.
     */
    fun showPage(pagerNo: Int) {
        progressAnimator?.end()
        // The strict comparison keeps the current page's bar at 0 so its animation starts from
        // empty.
        binding!!.ivProgress1.progress = if (pagerNo > 0) binding!!.ivProgress1.max else 0
        binding!!.ivProgress2.progress = if (pagerNo > 1) binding!!.ivProgress2.max else 0
        binding!!.ivProgress3.progress = if (pagerNo > 2) binding!!.ivProgress3.max else 0
        binding!!.ivProgress4.progress = if (pagerNo > 3) binding!!.ivProgress4.max else 0
        when (pagerNo) {
            0 -> startProgressAnimation(binding!!.ivProgress1)
            1 -> startProgressAnimation(binding!!.ivProgress2)
            2 -> startProgressAnimation(binding!!.ivProgress3)
            3 -> startProgressAnimation(binding!!.ivProgress4)
        }
    }
}
