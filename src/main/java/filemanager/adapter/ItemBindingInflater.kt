package filemanager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LinearGridItemBinding

/**
 * Inflates the item bindings for RecyclerView items.
 */
object ItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LinearGridItemBinding {

    // Overrides the invoke method to inflate the LinearGridItemBinding.
    //
    // @param inflater LayoutInflater to be used for inflating the view.
    // @param parent ViewGroup to attach the inflated view to.
    // @param attachToParent Boolean indicating whether to attach the inflated view to the ViewGroup immediately.
    // @return An instance of LinearGridItemBinding after inflating the view.
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): LinearGridItemBinding {
        // Passing attachToParent as false is the usual RecyclerView case; the holder is added to
        // the parent later.
        return LinearGridItemBinding.inflate(inflater, parent, attachToParent)
    }
}
