/*
 * One CountDownTimer cycle per pulse: onFinish animates the button and calls start() again, so
 * pulses repeat every 3 s until the button leaves the window.
 */
package timer

import android.os.CountDownTimer
import com.sybero.phone.cleaner.ui.activity.home.HomeFragment

/**
 * Runs 3 s, then pulses the home screen's clean button once (kind 1, the only one the home screen
 * starts). It restarts itself while the button is still attached.
 */
class AnimationTimer(private val fragment: HomeFragment, private val kind: Int) :
    CountDownTimer(3000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // Any kind but 1 returns before start(), so the timer stops after a single 3 s run.
        val button = when (kind) {
            1 -> fragment.binding.cleanButton
            else -> return
        }
        if (button.isAttachedToWindow) {
            button.animate().scaleX(1.1f).scaleY(1.1f).setDuration(500)
                .withEndAction { button.animate().scaleX(1f).scaleY(1f).setDuration(500).start() }
                .start()
            start()
        }
    }
}
