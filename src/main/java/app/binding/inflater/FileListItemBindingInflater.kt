/*
 * Adapts ItemFileListBinding.inflate into a three-argument function, so code that takes a generic
 * inflater can build file list item bindings.
 */
package app.binding.inflater

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.databinding.ItemFileListBinding

internal object FileListItemBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemFileListBinding?> {
  public override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): ItemFileListBinding = ItemFileListBinding.inflate(inflater, parent, attachToParent)
}
