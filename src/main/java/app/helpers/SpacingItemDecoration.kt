/*
 * Gives every RecyclerView item the margin_8 dimension as an inset on all four sides, so
 * neighbouring items end up twice that distance apart.
 */
package app.helpers

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.R

class 	SpacingItemDecoration( context: Context) : RecyclerView.ItemDecoration() {

	private val spacing = context.resources.getDimensionPixelSize(
		R.dimen.margin_8)

	override fun getItemOffsets(outRect: Rect, view: View,
									 parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		// Indexed assignment calls Rect.set(left, top, right, bottom), replacing the zeros from
		// super with spacing on every side.
		outRect[spacing, spacing, spacing] = spacing

	}
}
