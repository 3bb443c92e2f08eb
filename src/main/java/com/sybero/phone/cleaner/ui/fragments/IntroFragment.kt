/*
 * Fills one onboarding page from the "INTRO POSITION" argument, where positions 0 to 3 each pick a
 * title, a body text and a Lottie animation. The three views then start invisible and fade in
 * after a short delay, and the Lottie animation is started on the main thread with the same delay.
 */
package com.sybero.phone.cleaner.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseFragment
import com.sybero.phone.cleaner.databinding.Onboarding1Binding as IntroBinding
import kotlin.LazyThreadSafetyMode
import com.sybero.phone.cleaner.base.BaseViewModel as AppThemeManager

class IntroFragment : BaseFragment<IntroBinding, AppThemeManager>() {

    /**
     * Bound to the main looper, so the delayed playback runs on the UI thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    val viewModel: AppThemeManager by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AppThemeManager::class.java]
    }
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> IntroBinding =
        IntroBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            // This is null when there are no arguments or the key is missing. In that case, as for
            // any value outside 0 to 3, the when below picks nothing and the views keep their
            // layout defaults.
            val position = arguments?.let {
                if (it.containsKey("INTRO POSITION")) {
                    val value = it.getInt("INTRO POSITION")
                    return@let value
                } else null
            }
            val lottie = lottieAnimationView
            val desc = tvBody
            val title = tvTitle

            position?.let {
                when (it) {
                    0 -> {
                        title.text = getString(R.string.intro_heading1)
                        desc.text = getString(R.string.simplify_description)
                        lottie.setAnimation(R.raw.simplify_lottie)
                    }

                    1 -> {
                        title.text = getString(R.string.intro_heading2)
                        desc.text = getString(R.string.cleaner_description)
                        lottie.setAnimation(R.raw.total_cleaner_lottie)
                    }

                    2 -> {
                        title.text = getString(R.string.intro_heading3)
                        desc.text = getString(R.string.smart_description)
                        lottie.setAnimation(R.raw.smart_phone_lottie)
                    }

                    3 -> {
                        title.text = getString(R.string.intro_heading4)
                        desc.text = getString(R.string.tool_box_desc)
                        lottie.setAnimation(R.raw.tool_box_lottie)
                    }
                }
            }
            // Set at once so the views start hidden before the first frame, whatever alpha the
            // layout gives them.
            lottie.alpha = 0f
            title.alpha = 0f
            desc.alpha = 0f

            lottie.apply {
                animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(700)
                    .start()
            }

            title.apply {
                animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(700)
                    .start()
            }

            desc.apply {
                animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(700)
                    .start()
            }

            // Each view fades from 0 to 1 over 700 ms after a 300 ms delay, so the page is fully
            // visible about 1000 ms after this runs.
            lottie.apply {
                animate()
                    .alpha(1f)
                    .setStartDelay(300)
                    .setDuration(700)
                    .start()
            }

            title.apply {
                animate()
                    .alpha(1f)
                    .setStartDelay(300)
                    .setDuration(700)
                    .start()
            }

            desc.apply {
                animate()
                    .alpha(1f)
                    .setStartDelay(300)
                    .setDuration(700)
                    .start()
            }
            // Posted with the same 300 ms delay, so playback begins as the fade-in starts rather
            // than while the view is still invisible.
            handler.postDelayed({
                lottie.playAnimation()
            }, 300)
        }
    }
}
