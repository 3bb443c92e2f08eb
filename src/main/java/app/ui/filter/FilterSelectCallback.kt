/*
 * Passes a chip's index and the fixed group position to the parent's listener, ignoring isSelected
 * and itemId.
 */
package app.ui.filter

class FilterSelectCallback(val parent: FilterParentAdapter, val position: Int) : Function3<Int, Boolean, Int?, Unit> {
	override fun invoke(index: Int, isSelected: Boolean, itemId: Int?) {
		parent.listener.onFilterChanged(index, position)
	}
}
