/*
 * Pulses the home screen's quick scan label: every three-second countdown ends by enlarging it by
 * 0.1 scale over one second, shrinking it back over the next, and restarting the countdown.
 */
package com.sybero.phone.cleaner.ui.activity

import android.os.CountDownTimer

    class AnimationTimer(private val activity: HomeActivity) :
        CountDownTimer(3000, 1000) {
        override fun onTick(p0: Long) {

        }

        override fun onFinish() {
            // A detached label skips the restart, which stops the loop.
            if (activity.binding.tvQuickScan.isAttachedToWindow) {
                activity.binding.tvQuickScan.animate().scaleXBy(.1f).scaleYBy(.1f)
                    .setDuration(1000)
                    .withEndAction {
                        finishAnimation(activity)
                    }.start()
                this.start()
            }
        }

        companion object {
            fun finishAnimation(activity: HomeActivity) {
                // This runs one second later as an end action, so the activity may already be
                // destroyed by then.
                if (!activity.isDestroyed && activity.binding.tvQuickScan.isAttachedToWindow) {
                    try {
                        activity.binding.tvQuickScan.animate().scaleXBy(-.1f).scaleYBy(-.1f)
                            .setDuration(1000)
                            .start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
