/*
 * Builds an ItemFilterParentLayoutBinding by inflating the filter group layout and finding its
 * nested RecyclerView and title. If either is missing, it throws a NullPointerException that names
 * the id.
 */
package app.ui.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import com.sybero.phone.cleaner.R
import app.ui.binding.ItemFilterParentLayoutBinding

object FilterParentLayoutInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemFilterParentLayoutBinding {
	override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFilterParentLayoutBinding {
		val root = inflater.inflate(R.layout.item_filter_parent_layout, parent, false)
		if (attachToParent) {
			// The view is added by hand because it was inflated unattached. The !! throws if
			// attachToParent is true while parent is null.
			parent!!.addView(root)
		}
		val secondRecyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.childRecyclerView) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.childRecyclerView)}")
		val title = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.title) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.title)}")
		// Arguments go in the order root, RecyclerView, title, and the root must be a
		// ConstraintLayout or the cast throws.
		return ItemFilterParentLayoutBinding(root as ConstraintLayout, secondRecyclerView, title)
	}
}
