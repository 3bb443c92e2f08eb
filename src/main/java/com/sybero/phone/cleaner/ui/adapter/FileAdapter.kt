/*
 * Binds a list of FileListModel items to image cells, one per file. Each cell passes the path of
 * the item's file to the base adapter's setImages, with ivFileImage as the target.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemFileListBinding
import com.alnoto.domain.model.FileListModel

class FileAdapter(fileList: ArrayList<FileListModel>) :
    BaseAdapters<ItemFileListBinding, FileListModel>(fileList) {
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemFileListBinding = ItemFileListBinding::inflate
    override fun bind(
        binding: ItemFileListBinding,
        item: FileListModel,
        position: Int,
        holder: BaseViewHolder<ItemFileListBinding>
    ) {
        // `let` only scopes `file` as `it` here. The path is passed on unchanged to setImages.
        item.file.let {
            setImages(binding.ivFileImage, it.path)
        }
    }
}
