/*
 * Routes each ValueAnimator frame to one target chosen by the kind fixed at construction. The
 * target is cast to the type that kind expects, so a mismatched pair throws ClassCastException on
 * the first frame. Any kind other than 0 to 3 takes the last branch.
 */
package app.animation

import android.animation.ValueAnimator
import app.fade.AlphaHolder
import app.ui.binding.ResultBinding
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.customviews.SuperGaugeView
import o1.a
import o1.t_2

class AnimatorUpdateHandler(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (this.kind) {
            0 -> {
                val speedTest = target as SpeedTestBindingFactory
                val value = animation.animatedValue as Float
                // Truncates rather than rounds, so a value of 0.5 gives alpha 127.
                speedTest.fadePaint.setAlpha((value * 255.0f).toInt())
                speedTest.fadeProgress = value
            }
            1 -> {
                val superGaugeView = target as SuperGaugeView
                val value = animation.animatedValue as Int
                superGaugeView.mCircleProgressBar.setProgress(value)
            }
            2 -> {
                val alphaHolder = target as AlphaHolder
                val value = animation.animatedValue as Float
                alphaHolder.fadeView.setAlpha(value)
            }
            3 -> {
                val newResultActivity = target as NewResultActivity
                // Skips the frame once the activity is finishing, so a late update does not write
                // to its views.
                if (!newResultActivity.isFinishing) {
                    val value = animation.animatedValue
                    val resultBinding = newResultActivity.binding!! as ResultBinding
                    // Uses one decimal in the default locale, so 2.46 becomes "2.5 GB".
                    val format = String.format("%.1f GB", value)
                    resultBinding.sizeText.text = format
                }
            }
            else -> {
                val drawable = target as t_2
                // A null j0 counts as AUTOMATIC, so only ENABLED invalidates; the other path does
                // nothing while O is null.
                if ((drawable.j0 ?: a.AUTOMATIC) == a.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    drawable.O?.s(drawable.y.a())
                }
            }
        }
    }
}
