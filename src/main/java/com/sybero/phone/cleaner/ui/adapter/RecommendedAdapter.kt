/*
 * Binds each recommendation card: its title and message go into text views, and a nested child
 * adapter shows the item's files or apps. Tapping the clean button passes the row position and the
 * item to the itemClick callback supplied by the caller.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemRecommendedLayoutBinding
import com.alnoto.domain.model.ZalmeNiaDataModel

class RecommendedAdapter(
    recommendedList: ArrayList<ZalmeNiaDataModel>,
    private val itemClick: (pos: Int, item: ZalmeNiaDataModel) -> Unit
) :
    BaseAdapters<ItemRecommendedLayoutBinding, ZalmeNiaDataModel>(recommendedList) {
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemRecommendedLayoutBinding =
        ItemRecommendedLayoutBinding::inflate

    override fun bind(
        binding: ItemRecommendedLayoutBinding,
        item: ZalmeNiaDataModel,
        position: Int,
        holder: BaseViewHolder<ItemRecommendedLayoutBinding>
    ) {
        binding.tvTitle.text = item.title
        binding.tvFileDescription.text = item.message
        Log.e("PrintfiBaseViewHolder", "file name  = " + item.title)
        // Prefers fileList and reads appList only when fileList is null, so one of the two must be
        // non-null or the !! throws.
        binding.rvImages.adapter =
            RecommendationChildAdapter(if (item.fileList != null) item.fileList!! else item.appList!!)
        binding.btnCleanNow.setOnClickListener {
            if (item.appList == null) {
                itemClick.invoke(position, item)
            } else {
                itemClick.invoke(position, item)
            }
        }
    }

}
