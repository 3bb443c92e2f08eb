/*
 * Animator listener whose behavior is fixed by the constructor used. For a gauge, it switches the
 * progress bar to a fixed track color while the animation runs. When the animation ends, it starts
 * the paired animator and puts the gauge colors back with progress at zero. For a zoom view, it
 * only acts at the end, applying a stored matrix.
 */
package app.animation2

import android.animation.Animator
import com.sybero.phone.cleaner.R
import android.animation.ValueAnimator
import android.graphics.Matrix
import com.sybero.phone.cleaner.ui.customviews.SuperGaugeView
import com.jsibbold.zoomage.ZoomageView

// mode 0: gauge view with the animator started at the end, mode 1: zoomage view with the matrix applied at the end
class GaugeAnimatorListener private constructor(val mode: Int, val source: Any, val target: Any) : Animator.AnimatorListener {
      constructor(gaugeView: SuperGaugeView, animator: ValueAnimator): this(0, gaugeView, animator)
      /**
       * Arguments are stored crossed compared with the first constructor: source holds the matrix
       * and target the view. onAnimationEnd casts them that way, so the two always match.
       */
      constructor(zoomageView: ZoomageView, matrix: Matrix): this(1, matrix, zoomageView)

      private fun skipCancel(animator: Animator) {}

      private fun skipEnd(animator: Animator) {}

      private fun skipRepeat(animator: Animator) {}

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
            when(mode){
                  0 -> {
                        (target as ValueAnimator).start()
                        val gauge = source as SuperGaugeView
                        gauge.mCircleProgressBar.setTrackColor(gauge.gaugeBarColor)
                        // Progress resets to zero after the track takes gaugeBarColor again,
                        // leaving the bar empty for the animator just started.
                        gauge.mCircleProgressBar.setProgress(0)
                        gauge.mCircleProgressBar.setIndicatorColor(gauge.indicatorColor)
                  }
                  else -> {
                        (target as ZoomageView).setImageMatrix(source as Matrix)
                  }
            }
      }

      override fun onAnimationRepeat(animation: Animator) {
      }

      /**
       * Mode 1 ignores the start. Mode 0 shows the speed_gauge_track color only while animating,
       * and the end callback restores gaugeBarColor to the track.
       */
      override fun onAnimationStart(animation: Animator) {
            when(mode){
                  0 -> {
                        val gauge = source as SuperGaugeView
                        gauge.mCircleProgressBar.setTrackColor(gauge.resources.getColor(R.color.speed_gauge_track, null))
                        gauge.mCircleProgressBar.setIndicatorColor(gauge.gaugeBarColor)
                  }
                  else -> {
                  }
            }
      }
}
