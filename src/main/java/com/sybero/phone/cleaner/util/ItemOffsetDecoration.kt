/*
 * Reads the dimension once in pixels and insets each item by it.
 */
package com.sybero.phone.cleaner.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Insets every item on all four sides by the given dimension. */
class ItemOffsetDecoration(context: Context, @DimenRes offsetRes: Int) : RecyclerView.ItemDecoration() {
    private val offset = context.resources.getDimensionPixelSize(offsetRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbours each add the offset, so the gap between two items is twice it: 16 px for an 8
        // px offset, against 8 px at the edges.
        outRect.set(offset, offset, offset, offset)
    }
}
