/*
 * Lays out a horizontal carousel where the item nearest the middle keeps full size and items
 * shrink toward the edges. Padding on the list is set when the first or last adapter item is
 * attached, so either end item can scroll to the center. After every layout pass and every
 * horizontal scroll, each visible child is rescaled by its distance from the center and shifted
 * sideways to close the gaps that shrinking leaves. The RecyclerView reference used for padding is
 * captured in onAttachedToWindow, so that must run before any child is added.
 */
package com.sybero.phone.cleaner.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.R
import kotlin.math.abs
import kotlin.math.roundToInt

class ProminentLayoutManager(private val context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    private lateinit var recyclerView: RecyclerView

    /**
     * Multiplies half the width to give the distance at which shrinking is greatest; with width
     * 1000 that is 500 × 1.8 = 900 px.
     */
    private val spreadFactor = 1.8f
    /**
     * Largest fraction a child can lose, so scale runs from 1 at the center down to 1 − 0.8 = 0.2
     * at or beyond the spread distance.
     */
    private val shrinkFactor = 0.8f

    /**
     * Centers a block of 50 cell lengths when it is narrower than the screen: with a 10 px cell
     * the block is 500 px, and on a 1080 px screen the padding is 540 − 250 = 290. Otherwise the
     * inherited padding is kept, and the right padding mirrors this value.
     */
    override fun getPaddingLeft(): Int {
        val childCenter =
            context.resources.getDimensionPixelSize(R.dimen.property_cell_side_length) * 50
        if (childCenter >= context.resources.displayMetrics.widthPixels) {
            return super.getPaddingLeft()
        } else {
            return Math.round(context.resources.displayMetrics.widthPixels / 2f - childCenter / 2f)
        }
    }

    override fun getPaddingRight(): Int {
        return getPaddingLeft()
    }

    /**
     * Only the first and last adapter positions change the RecyclerView padding, on the edge where
     * that item sits, to half the free space around it. For example, width 1080 and a 300 px child
     * give 390. reverseLayout swaps which edge each end uses, and a child wider than the list gets
     * 0.
     */
    override fun addView(child: View?) {
        val rvParams = child!!.layoutParams as RecyclerView.LayoutParams
        val position = rvParams.viewAdapterPosition
        super.addView(child)
        if (position == 0 || position == itemCount - 1) {
            when (orientation) {
                VERTICAL -> {
                    var padding = (height - child.measuredHeight) / 2
                    // Never use a negative padding
                    padding = if (padding < 0) 0 else padding
                    if (!reverseLayout) {
                        if (position == 0) {
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart, padding,
                                recyclerView.paddingEnd, recyclerView.paddingBottom
                            )
                        }
                        if (position == itemCount - 1) {
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart, recyclerView.paddingTop,
                                recyclerView.paddingEnd, padding
                            )
                        }
                    } else {
                        if (position == 0) {
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart, recyclerView.paddingTop,
                                recyclerView.paddingEnd, padding
                            )
                        }
                        if (position == itemCount - 1) {
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart, padding,
                                recyclerView.paddingEnd, recyclerView.paddingBottom
                            )
                        }
                    }
                }

                HORIZONTAL -> {
                    var padding = (width - child.measuredWidth) / 2
                    // Never use a negative padding
                    padding = if (padding < 0) 0 else padding
                    if (!reverseLayout) {
                        if (position == 0) {
                            recyclerView.setPaddingRelative(
                                padding, recyclerView.paddingTop,
                                recyclerView.paddingEnd, recyclerView.paddingBottom
                            )
                        }
                        if (position == itemCount - 1) {
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart, recyclerView.paddingTop,
                                padding, recyclerView.paddingBottom
                            )
                        }
                    } else {
                        if (position == 0) {
                            recyclerView.setPaddingRelative(
                                recyclerView.paddingStart, recyclerView.paddingTop,
                                padding, recyclerView.paddingBottom
                            )
                        }
                        if (position == itemCount - 1) {
                            recyclerView.setPaddingRelative(
                                padding, recyclerView.paddingTop,
                                recyclerView.paddingEnd, recyclerView.paddingBottom
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        recyclerView = view
    }

    /**
     * Reports the width divided by 1 − 0.8, about five widths, so a 1080 px list reports 5400.
     */
    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int {
        return (width / (1 - shrinkFactor)).roundToInt()
    }

    /**
     * On an empty layout with items, adds the view for position 0 and recycles it at once, so
     * addView sets the start padding before the normal layout runs.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (childCount == 0 && state.itemCount > 0) {
            val view: View = recycler.getViewForPosition(0)
            addView(view)
            removeAndRecycleView(view, recycler)
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleAndTranslateChildren()
    }

    /**
     * Each child's scale comes from its center's distance to the list center, capped at the spread
     * distance. With width 1000 the spread is 900 px, and a child centered at 950 is 450 away,
     * giving ratio 0.5 and scale 0.6.
     */
    fun scaleAndTranslateChildren() {
        val parentCenter = width / 2f
        val effectiveRange = parentCenter * spreadFactor

        var previousTranslationX = 0f

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            val childCenter = (child!!.left + child.right) / 2f
            val distanceFromCenter = abs(childCenter - parentCenter)
            val ratio =
                if (distanceFromCenter > effectiveRange) 1f else distanceFromCenter / effectiveRange
            val scale = 1 - shrinkFactor * ratio

            child.scaleX = scale
            child.scaleY = scale

            // A shrunk child moves toward the center by half the width it lost: a 300 px child at
            // scale 0.6 right of center moves 300 × 0.4 / 2 = 60 px left.
            val directionToMove = if (childCenter > parentCenter) -1 else 1
            val translateDistance = child.width * directionToMove * (1 - scale) / 2f

            // A child right of center also takes its predecessor's doubled shift, and a child left
            // of center pushes its predecessor by twice its own shift. Only one step is carried,
            // not a running sum.
            child.translationX = previousTranslationX + translateDistance

            if (translateDistance > 0 && i >= 1) {
                getChildAt(i - 1)!!.let { it.translationX += 2 * translateDistance }
                previousTranslationX = 0f
            } else if (translateDistance < 0) {
                previousTranslationX = 2 * translateDistance
            } else {
                previousTranslationX = 0f
            }
        }
    }

    /**
     * Rescales after each scroll step so sizes follow the content as it moves.
     */
    override fun scrollHorizontallyBy(
        dx: Int, recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == HORIZONTAL) {
            scaleAndTranslateChildren()
        }
        return scrolled
    }
}
