/*
 * Restores full opacity on the view whether its fade finishes or is stopped early.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Leaves the faded-in view fully opaque when its animation ends or is cancelled. */
class FadeInListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.alpha = 1f
    }

    /**
     * Without this, a cancelled fade would leave the view partly transparent.
     */
    override fun onAnimationCancel(animation: Animator) {
        view.alpha = 1f
    }
}
