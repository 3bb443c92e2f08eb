package com.sybero.phone.cleaner.util

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2

import com.sybero.phone.cleaner.R

import kotlin.math.abs
import kotlin.math.max

class DepthPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {

        // Pages on both sides fade at the same rate, starting from full alpha at the center. At
        // position 0.5, absPos is 0.1, so the child alpha is 1 - 0.1 - 0.4 = 0.5. At position -0.5,
        // absPos is also 0.1, so the child alpha is 0.5.
        val absPos = if (position < 0) (-position - 0.4f) else (position - 0.4f)
        page.findViewById<TextView>(R.id.tvQuestion).alpha = 1 - absPos - 0.4f
        page.findViewById<CardView>(R.id.cvAnswer).alpha = 1 - absPos - 0.4f
        page.findViewById<Button>(R.id.btnNext).alpha = 1 - absPos - 0.4f
        page.apply {
            alpha = when {
                position < -0.5 -> 0F
                // For a negative position, this gives a value above 1, for example 1.5 at -0.25.
                // The child views fade through the formula above instead.
                position < 0 -> 1 - 2 * position
                position < 1 -> 1f // [0,1)
                else -> 2 * position - 1
            }
            // Scaling stops at 0.8, so pages at least 0.2 away from the center all keep the same
            // size.
            scaleX = max(0.8f, 1 - abs(position))
            scaleY = max(0.8f, 1 - abs(position))

        }
    }
}
