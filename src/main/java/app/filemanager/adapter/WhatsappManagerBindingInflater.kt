/*
 * Wraps ItemWhatsappManagerLayoutBinding.inflate as a function object whose result is typed as the
 * general ViewBinding, so callers see only that base type.
 */
package app.filemanager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ItemWhatsappManagerLayoutBinding

object WhatsappManagerBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ViewBinding {
        return ItemWhatsappManagerLayoutBinding.inflate(p1, p2, p3)
    }
}
