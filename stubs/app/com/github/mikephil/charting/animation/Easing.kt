// Stand-in for MPAndroidChart's animation classes (Easing, ChartAnimator): an animation sets the
// phase the chart draws with, from 0 to 1, over the given time.
package com.github.mikephil.charting.animation

import android.animation.ValueAnimator

fun interface EasingFunction {
    fun getInterpolation(input: Float): Float
}

object Easing {
    @JvmField val Linear = EasingFunction { it }
    @JvmField val EaseInQuad = EasingFunction { it * it }
    @JvmField val EaseOutQuad = EasingFunction { -it * (it - 2f) }
    @JvmField val EaseInOutQuad = EasingFunction { if (it < 0.5f) 2f * it * it else -1f + (4f - 2f * it) * it }
    @JvmField val EaseInOutCubic = EasingFunction { if (it < 0.5f) 4f * it * it * it else (it - 1f) * (2f * it - 2f) * (2f * it - 2f) + 1f }
}

class ChartAnimator(private val update: () -> Unit) {
    var phaseX = 1f
    var phaseY = 1f

    private fun run(durationMillis: Int, easing: EasingFunction, apply: (Float) -> Unit) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            interpolator = android.animation.TimeInterpolator { easing.getInterpolation(it) }
            addUpdateListener { apply(it.animatedValue as Float); update() }
        }.start()
    }

    fun animateX(durationMillis: Int, easing: EasingFunction = Easing.Linear) = run(durationMillis, easing) { phaseX = it }

    fun animateY(durationMillis: Int, easing: EasingFunction = Easing.Linear) = run(durationMillis, easing) { phaseY = it }

    /**
     * Both animators call the update callback, so a frame can redraw twice, where the library
     * hooks the callback only to the longer of the two animations.
     */
    fun animateXY(xMillis: Int, yMillis: Int) {
        animateX(xMillis)
        animateY(yMillis)
    }
}
