/*
 * Shows the original and compressed images stored in JalriViaActivity's originalFile and
 * compressedFile, one above the other, each with its formatted size. Touches are passed to both
 * images, and Done or back simply closes the screen.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker

import android.text.format.Formatter
import android.view.LayoutInflater

import app.ui.common.BaseActivity

import com.bumptech.glide.Glide
import com.sybero.phone.cleaner.R

import com.sybero.phone.cleaner.databinding.ActivityImageCompareBinding

import kotlin.LazyThreadSafetyMode

import org.json.JSONObject

class ImageCompareActivity : BaseActivity<ActivityImageCompareBinding>() {

    private val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker(applicationContext)
    }

    override val bindingFactory: (LayoutInflater) -> ActivityImageCompareBinding
        get() = ActivityImageCompareBinding::inflate

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        // A touch on either image is mirrored to the other one
        binding.originalImage.setOnTouchListener { view, event ->
            binding.filteredImage.onTouchEvent(event)
            // The listener returns the touched view's own result; the return value of the mirrored
            // call on the other image is ignored.
            view.onTouchEvent(event)
        }
        binding.filteredImage.setOnTouchListener { view, event ->
            binding.originalImage.onTouchEvent(event)
            view.onTouchEvent(event)
        }

        Glide.with(this@ImageCompareActivity)
            .load(JalriViaActivity.originalFile)
            .into(binding.originalImage)

        Glide.with(this@ImageCompareActivity)
            .load(JalriViaActivity.compressedFile)
            .into(binding.filteredImage)

        // A null file is shown as a size of 0.
        binding.originalSizeText.text =
            String.format(
                getString(R.string.original_),
                Formatter.formatFileSize(
                    this@ImageCompareActivity,
                    JalriViaActivity.originalFile?.length() ?: 0L
                )
            )

        binding.filteredSizeText.text =
            String.format(
                getString(R.string.compressed_),
                Formatter.formatFileSize(
                    this@ImageCompareActivity,
                    JalriViaActivity.compressedFile?.length() ?: 0L
                )
            )

        binding.doneBtn.setOnClickListener {
            finish()
        }

        val params = JSONObject()
        params.put("Description", "User is on Image Compare Screen.")
        analytics.log("IMAGE_COMPARE_SCREEN", params)
        analytics.flush()
    }
}
