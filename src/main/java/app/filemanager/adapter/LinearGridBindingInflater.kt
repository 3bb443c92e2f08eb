package app.filemanager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ItemLinearGridBinding

/**
 * Function object that inflates the combined grid and list item, whose binding holds both layouts.
 */
object LinearGridBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ViewBinding {
        return ItemLinearGridBinding.inflate(p1, p2, p3)

    }
}
