/*
 * Wraps ItemFileListBinding.inflate as a singleton function value, passing inflater, parent and
 * attach-to-parent flag through unchanged.
 */
package app.zalmenia.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemFileListBinding

object FileListInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemFileListBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemFileListBinding {
        return ItemFileListBinding.inflate(p1, p2,p3)
    }
}
