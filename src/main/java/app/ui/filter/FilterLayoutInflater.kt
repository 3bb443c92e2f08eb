/*
 * Builds an ItemFilterLayoutBinding by inflating the filter chip layout and finding its two button
 * views. If either view is absent, it fails at once with a NullPointerException that names the
 * resource id.
 */
package app.ui.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.sybero.phone.cleaner.R
import app.ui.binding.ItemFilterLayoutBinding

object FilterLayoutInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemFilterLayoutBinding {
	override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFilterLayoutBinding {
		// Inflating with attach set to false still lets the parent supply layout params, and
		// adding the view is left to the step below.
		val root = inflater.inflate(R.layout.item_filter_layout, parent, false)
		if (attachToParent) {
			// The !! throws if attachToParent is true while parent is null.
			parent!!.addView(root)
		}
		val secondCard = ViewBindings.findChildViewById<MaterialButton>(root, R.id.secondCard) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.secondCard)}")
		val firstCard = ViewBindings.findChildViewById<MaterialButton>(root, R.id.firstCard) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.firstCard)}")
		// The root must be a ConstraintLayout, or this cast throws.
		return ItemFilterLayoutBinding(root as ConstraintLayout, secondCard, firstCard)
	}
}
