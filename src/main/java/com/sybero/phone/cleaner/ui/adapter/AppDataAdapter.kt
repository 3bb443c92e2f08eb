/*
 * Binds AppDataList items into checkable rows that show an icon, a name and a total size, and
 * stores each checkbox choice on the item itself.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemAppDataListBinding
import com.sybero.phone.cleaner.util.UtilsMethods
import com.alnoto.domain.model.AppDataList
import java.util.ArrayList

class AppDataAdapter(appList: ArrayList<AppDataList>) :
    BaseAdapters<ItemAppDataListBinding, AppDataList>(appList) {

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemAppDataListBinding =
        ItemAppDataListBinding::inflate

    override fun bind(
        binding: ItemAppDataListBinding,
        item: AppDataList,
        position: Int,
        holder: BaseViewHolder<ItemAppDataListBinding>
    ) {
        binding.ivAppImage.setImageDrawable(item.appIcon)
        binding.tvAppName.text = item.appName

        // App, data and cache sizes are summed; for example 1000 + 200 + 50 gives 1250, which
        // getFileSize formats using the row's context.
        val totalSize =
            item.appSize + item.dataSize + item.cacheSize
        binding.tvAppSize.text = UtilsMethods.getFileSize(
            totalSize,
            binding.root.context
        )
        // On a recycled row the previous bind's listener is still attached at this point, so the
        // isPressed check stops this assignment from changing that earlier item.
        binding.cbAppCheckBox.isChecked = item.isSelected
        // Only user taps change the selection, not programmatic re-checks on recycled views
        binding.cbAppCheckBox.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                item.isSelected = isChecked
            }
        }
    }
}
