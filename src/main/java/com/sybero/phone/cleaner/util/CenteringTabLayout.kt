/*
 * Measures once in scrollable mode to learn the tab strip's natural width. If that width fits, it
 * switches to fixed, centred tabs and measures again. The decision is made again only when the
 * width spec or tab count changes.
 */
package com.sybero.phone.cleaner.util

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** A TabLayout that centres its tabs when they fit the width and scrolls them when they don't. */
class CenteringTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    private var lastWidthSpec = 0
    /**
     * -1 never equals a real tab count, so the first measure always decides the mode.
     */
    private var lastTabCount = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (widthMeasureSpec == lastWidthSpec && tabCount == lastTabCount) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        lastWidthSpec = widthMeasureSpec
        lastTabCount = tabCount
        tabMode = MODE_SCROLLABLE
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val strip = getChildAt(0) ?: return
        if (strip.measuredWidth <= measuredWidth) {
            tabMode = MODE_FIXED
            tabGravity = GRAVITY_CENTER
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
