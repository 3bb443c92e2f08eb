/*
 * A layout that draws concentric ripples expanding from its center. Outside edit mode the
 * constructor reads color, stroke width, base radius, duration, ripple count, maximum scale and
 * style from XML attributes. It then adds rippleCount equally sized RippleCircleView children,
 * each with three infinitely repeating animators for scale X, scale Y and fading alpha. The
 * animators are staggered by start delay and gathered into one AnimatorSet, which the constructor
 * builds but does not start.
 */
package com.sybero.phone.cleaner.ui.customviews

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import app.animation2.RippleCircleView
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.R

class RippleBackground: RelativeLayout {

    private var baseRadius = 0f
    private var rippleCount = 0
    /**
     * Length of one ripple cycle in milliseconds.
     */
    private var duration = 0
    /**
     * Gap between the start times of consecutive ripples.
     */
    private var delay = 0
    private var paint: Paint? = null
    private var isAnimating = false
    private var color = 0

    private var strokeWidth = 0f
    private var layoutParams: LayoutParams? = null
    private var animatorSet: AnimatorSet? = null

    /**
     * Scale each ripple reaches at the end of its cycle, relative to its base size.
     */
    private var maxScale = 0f
    private var animators: ArrayList<Animator>? = null
    private val ripples = ArrayList<RippleCircleView>()
    private var style = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            // Outside edit mode the view cannot be built without XML attributes.
            requireNotNull(attrs) { "Attributes should be provided to this view," }
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground)
            color = typedArray.getColor(0, context.resources.getColor(R.color.cpb_blue))
            strokeWidth = typedArray.getDimension(5, resources.getDimension(R.dimen.cpb_default_stroke_width))
            baseRadius = typedArray.getDimension(2, resources.getDimension(R.dimen.cpb_default_radius))
            duration = typedArray.getInt(1, 3000)
            rippleCount = typedArray.getInt(3, 6)
            maxScale = typedArray.getFloat(4, 6.0f)
            style = typedArray.getInt(6, 0)
            typedArray.recycle()
            // Example with the defaults: 3000 / 6 = 500 ms, so ripples start at 0, 500, … 2500 ms
            // and spread evenly over one cycle.
            delay = duration / rippleCount
            paint = Paint()
            paint!!.isAntiAlias = true
            // Style 0 means filled circles, so the stroke width is dropped and does not add to the
            // child size.
            if (style == 0) {
                strokeWidth = 0f
                paint!!.style = Paint.Style.FILL
            } else {
                paint!!.style = Paint.Style.STROKE
                paint!!.strokeWidth = strokeWidth
            }
            paint!!.color = color
            // Example: radius 64 px with a 4 px stroke gives 136 px, while the filled style gives
            // 128 px.
            val size = ((baseRadius + strokeWidth) * 2).toInt()
            layoutParams = LayoutParams(size, size)
            // All children share one centered size, so every ripple grows from the same center
            // point.
            layoutParams!!.addRule(CENTER_IN_PARENT, TRUE)
            animatorSet = AnimatorSet()
            animatorSet!!.interpolator = AccelerateDecelerateInterpolator()
            animators = ArrayList()
            for (i in 0 until rippleCount) {
                val rippleView = RippleCircleView(this@RippleBackground, context)
                addView(rippleView, layoutParams)
                ripples.add(rippleView)
                // The start delay only applies before the first run, and all ripples share one
                // duration, so the stagger holds across every RESTART repeat.
                val scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, maxScale)
                scaleXAnimator.repeatCount = ValueAnimator.INFINITE
                scaleXAnimator.repeatMode = ValueAnimator.RESTART
                scaleXAnimator.startDelay = (i * delay).toLong()
                scaleXAnimator.duration = duration.toLong()
                animators!!.add(scaleXAnimator)
                val scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, maxScale)
                scaleYAnimator.repeatCount = ValueAnimator.INFINITE
                scaleYAnimator.repeatMode = ValueAnimator.RESTART
                scaleYAnimator.startDelay = (i * delay).toLong()
                scaleYAnimator.duration = duration.toLong()
                animators!!.add(scaleYAnimator)
                // Alpha falls from 1 to 0 while the scale grows, so each ripple fades out as it
                // widens.
                val alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f)
                alphaAnimator.repeatCount = ValueAnimator.INFINITE
                alphaAnimator.repeatMode = ValueAnimator.RESTART
                alphaAnimator.startDelay = (i * delay).toLong()
                alphaAnimator.duration = duration.toLong()
                animators!!.add(alphaAnimator)
            }
            // All animators start together, and the offsets between ripples come only from their
            // start delays.
            animatorSet!!.playTogether(animators)
        }
    }
}
