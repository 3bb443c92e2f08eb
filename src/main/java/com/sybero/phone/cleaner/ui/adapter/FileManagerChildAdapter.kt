/*
 * Binds MediaFileModel items to image cells by handing each item's filePath and the cell's
 * ivFileImage to the base adapter's setImages. FileManagerAdapter fills it with at most ten files
 * per category card.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemFileListBinding
import com.alnoto.domain.model.dbmodel.MediaFileModel

class FileManagerChildAdapter(fileList: ArrayList<MediaFileModel>) :
    BaseAdapters<ItemFileListBinding, MediaFileModel>(fileList) {
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemFileListBinding = ItemFileListBinding::inflate

    override fun bind(
        binding: ItemFileListBinding,
        item: MediaFileModel,
        position: Int,
        holder: BaseViewHolder<ItemFileListBinding>
    ) {
        setImages(binding.ivFileImage, item.filePath)
    }
}
