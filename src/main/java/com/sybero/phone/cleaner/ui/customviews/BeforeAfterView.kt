/*
 * A before/after comparison view that stacks a background and a foreground image and lets a seek
 * bar resize the image container to reveal more or less of one over the other. The constructor
 * inflates the layout, binds it, fills both size labels with a zero value, applies any images
 * given as XML attributes, and wires the seek bar to setImageWidth. The public setters then swap
 * images, the slider icon or label text at runtime. Images load through loadImage, which takes
 * paths, URIs, files, bitmaps, resource ids or drawables, and then fade the target view in.
 */
package com.sybero.phone.cleaner.ui.customviews

import app.animation2.FadeInListener
import app.animation2.GlideLoadCallback
import app.ui.binding.BeforeAfterBinding
import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.sybero.phone.cleaner.R
import java.io.File

class BeforeAfterView: ConstraintLayout {

    companion object {
        /**
         * Used as the initial text of both size labels and as the lower bound below which slider
         * progress is ignored.
         */
        const val ZERO_VALUE = 0
    }

    /**
     * Assigned in the constructor before anything else runs; every setter and the seek bar
     * listener reach the child views through it.
     */
    private lateinit var binding: BeforeAfterBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Passing this as the parent attaches the inflated layout to this view and returns this
        // view, so the binding is built over its own children.
        val root = inflate(context, R.layout.before_after_view, this)
        binding = BeforeAfterBinding.bind(root)

        // Attributes are read by index: 0 is the background image, 1 the foreground image and 2
        // the slider icon; a resource id of 0 means unset, so the drawable from the layout stays.
        context.obtainStyledAttributes(attrs, R.styleable.BeforeAfterView).apply {
            try {
                binding.beforeSizeText.text = String.format(context.getString(R.string.before_after_view_border_before_value), ZERO_VALUE.toString())
                binding.afterSizeText.text = String.format(context.getString(R.string.before_after_view_border_after_value), ZERO_VALUE.toString())

                getResourceId(0, 0).takeIf { it != 0 }?.also {
                    binding.backgroundImage.setImageDrawable(AppCompatResources.getDrawable(context, it))
                }
                getResourceId(1, 0).takeIf { it != 0 }?.also {
                    binding.foregroundImage.setImageDrawable(AppCompatResources.getDrawable(context, it))
                }
                getResourceId(2, 0).takeIf { it != 0 }?.also {
                    binding.sliderIcon.setImageDrawable(AppCompatResources.getDrawable(context, it))
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a drawable lookup throws.
                recycle()
            }
        }

        // Fires for both user drags and programmatic progress changes, so setting progress from
        // code also resizes the container.
        binding.seekBar
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    setImageWidth(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
    }

    /**
     * Only an Int resource id or a Drawable is accepted; any other type throws.
     */
    fun setSliderIcon(image: Any) {
        when (image) {
            is Int -> binding.sliderIcon.setImageResource(image)
            is Drawable -> binding.sliderIcon.setImageDrawable(image)
            else -> throw IllegalArgumentException("Unsupported type for slider icon. Use resource ID or Drawable.")
        }
    }

    fun setForegroundImage(image: Any) {
        // The fade-in runs once the image is set; for sources loaded by Glide it is handed to the
        // load callback instead of running here.
        loadImage(image, binding.foregroundImage) {
            binding.foregroundImage.fadeIn()
        }
    }

    fun setBackgroundImage(image: Any) {
        loadImage(image, binding.backgroundImage) {
            binding.backgroundImage.fadeIn()
        }
    }

    fun setBeforeSizeValue(sizeText: String) {
        binding.beforeSizeText.text = String.format(context.getString(R.string.before_after_view_border_before_value), sizeText)
    }

    fun setAfterSizeValue(sizeText: String) {
        binding.afterSizeText.text = String.format(context.getString(R.string.before_after_view_border_after_value), sizeText)
    }

    /**
     * Progress is used directly as a pixel width. Zero or negative progress returns early, so the
     * container keeps its last width. Example: a background 1000 px wide gives minOffset 200;
     * progress 150 hides the before label, and progress 850 leaves 150 px, which hides the after
     * label.
     */
    private fun setImageWidth(width: Int) {
        if (width <= ZERO_VALUE.toInt()) return
        binding.run {
            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout with the new width.
            imageContainer.layoutParams = imageContainer.layoutParams.apply { this.width = width }
            val layoutWidth = backgroundImage.width
            val minOffset = layoutWidth / 5
            // A size label is hidden when less than a fifth of the width is left on its side.
            beforeSizeText.setVisibility(INVISIBLE.takeIf { width < minOffset } ?: VISIBLE)
            afterSizeText.setVisibility(INVISIBLE.takeIf { layoutWidth - width < minOffset } ?: VISIBLE)
        }
    }

    /**
     * Bitmap, resource id and Drawable are set synchronously and call function right away; String,
     * Uri and File go through Glide with function wrapped in GlideLoadCallback. A null o matches
     * no branch and throws.
     */
    private fun loadImage(o: Any?, view: ImageView, function: () -> Unit) {
        when (o) {
            is String, is Uri, is File -> {
                Glide.with(context)
                    .`as`(Drawable::class.java)
                    .load(o)
                    .listener(GlideLoadCallback(function))
                    .into(view)
            }
            is Bitmap -> {
                view.setImageBitmap(o)
                function()
            }
            is Int -> {
                view.setImageResource(o)
                function()
            }
            is Drawable -> {
                view.setImageDrawable(o)
                function()
            }
            else -> throw IllegalArgumentException("Unsupported image type")
        }
    }


    @SuppressLint("ObjectAnimatorBinding")
    private fun ImageView.fadeIn() {
        // Alpha is zeroed before the view is made visible, so it never shows at full opacity
        // before the animation starts.
        alpha = 0f
        visibility = VISIBLE
        // Animates the view's alpha property by name from 0 to 1 over 300 ms, with FadeInListener
        // attached to the same view.
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 300
            addListener(FadeInListener(this@fadeIn))
        }.start()
    }
}
