/*
 * Ignores the parent's height limit, so the list lays out every row and takes their full height.
 */
package com.sybero.phone.cleaner.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that measures to the height of all its rows, for lists inside a scrolling screen. */
class NonScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // Lets an enclosing scroller handle the scrolling.
        isNestedScrollingEnabled = false
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Int.MAX_VALUE shr 2 (536870911) is the largest size a MeasureSpec's size bits can hold,
        // and AT_MOST makes the list wrap its rows within it.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
