/*
 * Adapts ItemWhatsappManagerLayoutBinding.inflate into a three-argument function taking an
 * inflater, an optional parent and an attach flag, for code that takes a generic binding inflater.
 */
package app.binding.inflater

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.databinding.ItemWhatsappManagerLayoutBinding

internal object WhatsappManagerItemBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemWhatsappManagerLayoutBinding?> {
  public override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): ItemWhatsappManagerLayoutBinding = ItemWhatsappManagerLayoutBinding.inflate(inflater, parent, attachToParent)
}
