package timer

import android.os.CountDownTimer
import com.sybero.phone.cleaner.ui.activity.home.HomeFragment

/**
 * Every [seconds] seconds pulses the home screen's clean button once, then restarts itself while
 * the button is still attached.
 */
class AnimationTimer(private val fragment: HomeFragment, seconds: Int) :
    CountDownTimer(seconds * 3000L, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        val button = fragment.binding.cleanButton
        if (button.isAttachedToWindow) {
            button.animate().scaleX(1.1f).scaleY(1.1f).setDuration(500)
                .withEndAction { button.animate().scaleX(1f).scaleY(1f).setDuration(500).start() }
                .start()
            start()
        }
    }
}
