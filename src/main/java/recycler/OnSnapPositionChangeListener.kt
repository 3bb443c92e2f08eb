/*
 * One-method callback that SnapOnScrollListener calls when scrolling settles.
 */
package recycler

/** Told the adapter position of the item a snap helper settled on. */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
