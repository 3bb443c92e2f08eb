/*
 * Inflates the server list row and gathers its checkbox and three text views into an
 * ItemServerListingBinding, throwing if any view is missing or has the wrong type. The inflated
 * root is attached to the parent only when isAttached is true, and the adapter uses the shared
 * INFLATOR instance.
 */
package app.speedtest.list

import android.view.LayoutInflater
import com.sybero.phone.cleaner.R
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.sybero.phone.cleaner.databinding.ItemServerListingBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

class ServerItemBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemServerListingBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, isAttached: Boolean): ItemServerListingBinding {
        // Inflating with attachToRoot set to false returns the row itself rather than the parent,
        // and the binding needs the row as its root; attaching happens separately below.
        val root = inflater.inflate(R.layout.item_server_listing, parent, false)
        if (isAttached) {
            parent!!.addView(root)
        }

        // dId follows the ID currently being looked up, so the exception can name the first view
        // that failed; dId2 mirrors it.
        var dId = R.id.rb
        var dId2 = R.id.rb
        (ViewBindings.findChildViewById<android.view.View>(root, dId2) as? MaterialCheckBox)?.let { rb ->
            dId = R.id.tvTitle
            dId2 = R.id.tvTitle
            (ViewBindings.findChildViewById<android.view.View>(root, dId2) as? MaterialTextView)?.let { tvTitle ->
                dId = R.id.tvSubtitle
                dId2 = R.id.tvSubtitle
                (ViewBindings.findChildViewById<android.view.View>(root, dId2) as? MaterialTextView)?.let { tvSubtitle ->
                    dId = R.id.tvValue
                    dId2 = R.id.tvValue
                    (ViewBindings.findChildViewById<android.view.View>(root, R.id.tvValue) as? MaterialTextView)?.let { tvValue ->
                        return ItemServerListingBinding(root as ConstraintLayout, rb, tvTitle, tvSubtitle, tvValue)
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(dId)
        )
    }

    companion object {
        val INFLATOR = ServerItemBindingInflater()
    }
}
