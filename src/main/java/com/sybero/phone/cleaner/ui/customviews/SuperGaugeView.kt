/*
 * A FrameLayout that holds a CircularProgressIndicator scaled to 0–100 and draws the speed text
 * itself. startTest records the host and runs a sweep animation from 0 to 100. A second animation
 * from 100 back to 0 is handed to the sweep's listener rather than started here. setProgress
 * stores the speed, moves the bar and redraws the number.
 */
package com.sybero.phone.cleaner.ui.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import app.animation2.GaugeAnimatorListener
import app.animation2.NavigationAnimatorListener
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * The speed gauge: a circular bar that sweeps once when a test starts, then shows the current
 * speed as its fill and as a number drawn in its middle.
 */
class SuperGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Who started the test; the end of the start sweep hands the test to it. */
    class GaugeListener(val host: Any)

    var gaugeListener: GaugeListener? = null

    val gaugeBarColor: Int = Color.rgb(0, 150, 136)
    val indicatorColor: Int = Color.rgb(0, 150, 136)

    val mCircleProgressBar = CircularProgressIndicator(context).apply {
        max = MAX_SPEED
        isIndeterminate = false
    }

    /** The speed shown, in Mbps. */
    var speed = 0f
        private set

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 48f
    }

    init {
        // ViewGroups skip onDraw by default, and without this call the number is never drawn.
        setWillNotDraw(false)
        addView(mCircleProgressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** Sweeps the bar up and back, then the test starts for [host]. */
    fun startTest(host: Any) {
        gaugeListener = GaugeListener(host)
        // Built before the sweep so it can be given to the sweep's listener.
        val back = ValueAnimator.ofInt(MAX_SPEED, 0).setDuration(SWEEP_MS)
        back.addUpdateListener { mCircleProgressBar.setProgress(it.animatedValue as Int) }
        back.addListener(NavigationAnimatorListener(this, 0))
        val sweep = ValueAnimator.ofInt(0, MAX_SPEED).setDuration(SWEEP_MS)
        sweep.addUpdateListener { mCircleProgressBar.setProgress(it.animatedValue as Int) }
        sweep.addListener(GaugeAnimatorListener(this, back))
        sweep.start()
    }

    fun setProgress(speed: Float) {
        this.speed = speed
        // The bar truncates and caps at MAX_SPEED while the text keeps the real value. A speed of
        // 142.7 shows a full bar and "142.7", and 12.9 fills the bar to 12.
        mCircleProgressBar.setProgress(speed.toInt().coerceAtMost(MAX_SPEED))
        invalidate()
    }

    fun resetProgress() = setProgress(0f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The baseline sits a third of the text size below centre, which is 16 px at size 48, so
        // the digits sit near the middle. The format uses the default locale's decimal mark.
        canvas.drawText(String.format("%.1f", speed), width / 2f, height / 2f + textPaint.textSize / 3, textPaint)
    }

    private companion object {
        const val MAX_SPEED = 100
        const val SWEEP_MS = 500L
    }
}
