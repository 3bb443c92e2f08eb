/*
 * Builds an ItemWhatsNewLayoutBinding for the what's-new card by inflating its layout and finding
 * each required child by id. Every lookup throws a NullPointerException naming the missing
 * resource. A layout that lacks any of these views therefore fails at inflation instead of later
 * in bind. FileListAdapter uses this factory for listType 0 and for any type it does not match.
 */
package app.ui.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.sybero.phone.cleaner.R
import app.ui.binding.ItemWhatsNewLayoutBinding

object WhatsNewLayoutInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemWhatsNewLayoutBinding {
	override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemWhatsNewLayoutBinding {
		// Inflated unattached so the parent still supplies layout params; the view is attached by
		// hand below when requested.
		val root = inflater.inflate(R.layout.item_whats_new_layout, parent, false)
		if (attachToParent) {
			// The !! throws if attachToParent is true while parent is null.
			parent!!.addView(root)
		}
		// Lookups run in this order, so when several views are missing only the first one is named
		// in the exception.
		val actionBtn = ViewBindings.findChildViewById<MaterialButton>(root, R.id.actionBtn) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.actionBtn)}")
		// The divider is required in the layout but is not kept in the binding
		ViewBindings.findChildViewById<MaterialDivider>(root, R.id.itemDivider) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.itemDivider)}")
		val iconImage = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.iconImage) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.iconImage)}")
		val thirdTypeLabel = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.thirdTypeLabel) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.thirdTypeLabel)}")
		val secondTypeLabel = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.secondTypeLabel) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.secondTypeLabel)}")
		val firstTypeLabel = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.firstTypeLabel) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.firstTypeLabel)}")
		val descriptionText = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.descriptionText) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.descriptionText)}")
		val titleText = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.titleText) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.titleText)}")
		// Arguments follow the binding's order: root, button, icon, then the third, second and
		// first labels, then description and title. Swapping two labels of the same type would
		// still compile but show the wrong label for an item type.
		return ItemWhatsNewLayoutBinding(root as ConstraintLayout, actionBtn, iconImage, thirdTypeLabel, secondTypeLabel, firstTypeLabel, descriptionText, titleText)
	}
}
