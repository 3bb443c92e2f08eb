/*
 * Shows a preview of at most ten images from a mixed list: app entries get their icon through
 * Glide, file entries get an image from their file path through setImages. The list is typed Any,
 * so each item's kind is checked at bind time.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemFileListBinding
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.FileListModel
import kotlin.math.roundToInt

class RecommendationChildAdapter(private val imagesList : ArrayList<Any>)
    : BaseAdapters<ItemFileListBinding, Any>(imagesList) {

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemFileListBinding
        get() = ItemFileListBinding::inflate

    override fun bind(
        binding: ItemFileListBinding,
        item: Any,
        position: Int,
        holder: BaseViewHolder<ItemFileListBinding>
    ) {
        // Loads the app icon, or the APK drawable when it is null or fails, sized to 40sdp rounded
        // to whole pixels and cached on disk and in memory.
        if (item is AppDataList){
            try {
                Glide.with(binding.root.context)
                    .load(item.appIcon ?: R.drawable.ic_apk)
                    .override(binding.root.context.resources.getDimension(com.intuit.sdp.R.dimen._40sdp).roundToInt())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .error(R.drawable.ic_apk)
                    .into(binding.ivFileImage)
            }catch (e : Exception){

            }
        }else{
            // Any item that is not AppDataList is cast to FileListModel; an item of another type
            // would throw ClassCastException here.
            setImages(binding.ivFileImage, (item as FileListModel).file.path)
        }

    }

    override fun getItemCount(): Int {
        // Caps the count at ten, for example 25 entries show the first 10 and 4 entries show 4;
        // the list itself is not trimmed.
        return if (imagesList.size < 10 ) imagesList.size else 10
    }
}
