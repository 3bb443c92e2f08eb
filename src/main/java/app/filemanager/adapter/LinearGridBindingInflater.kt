/*
 * Wraps ItemLinearGridBinding.inflate as a function object that takes an inflater, an optional
 * parent and an attach flag, so an adapter can use it as its binding inflater.
 */
package app.filemanager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding

object LinearGridBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemLinearGridBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemLinearGridBinding {
        return ItemLinearGridBinding.inflate(p1, p2, p3)

    }
}
