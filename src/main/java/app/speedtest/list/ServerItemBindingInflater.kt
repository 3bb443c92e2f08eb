package app.speedtest.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.sybero.phone.cleaner.databinding.ItemServerListingBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

class ServerItemBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemServerListingBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, isAttached: Boolean): ItemServerListingBinding {
        // Always inflated detached; attaching is done below only when requested, and then parent
        // must be non-null.
        val root = inflater.inflate(2131558523, parent, false)
        if (isAttached) {
            parent!!.addView(root)
        }

        // dId trails each lookup so the thrown message names the first view that was absent or of
        // the wrong type.
        var dId = 2131362027
        var dId2 = 2131362027
        (ViewBindings.findChildViewById<android.view.View>(root, dId2) as? MaterialCheckBox)?.let { rb ->
            dId = 2131363019
            dId2 = 2131363019
            (ViewBindings.findChildViewById<android.view.View>(root, dId2) as? MaterialTextView)?.let { tvTitle ->
                dId = 2131363025
                dId2 = 2131363025
                (ViewBindings.findChildViewById<android.view.View>(root, dId2) as? MaterialTextView)?.let { tvSubtitle ->
                    dId = 2131363026
                    dId2 = 2131363026
                    (ViewBindings.findChildViewById<android.view.View>(root, 2131363026) as? MaterialTextView)?.let { tvValue ->
                        return ItemServerListingBinding(root as ConstraintLayout, rb, tvTitle, tvSubtitle, tvValue)
                    }
                }
            }
        }
        // Reached only when one of the four views is missing or not of the expected Material type.
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(dId)
        )
    }

    companion object {
        val INFLATOR = ServerItemBindingInflater()
    }
}
