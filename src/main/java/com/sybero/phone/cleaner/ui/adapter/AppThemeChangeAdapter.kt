/*
 * Shows theme colour swatches, mapping each item's themeType string to a colour resource painted
 * as the swatch background. The selected item gets an overlay drawable as its foreground. Tapping
 * a swatch clears every item's selection, marks the tapped one, reports it through
 * onThemeColorSelected and then refreshes all rows so the overlay moves.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemThemeColorBinding
import com.sybero.phone.cleaner.model.AppThemeData

class AppThemeChangeAdapter(
    val appList: ArrayList<AppThemeData>,
    val onThemeColorSelected: (AppThemeData) -> Unit,
) :
    BaseAdapters<ItemThemeColorBinding, AppThemeData>(appList) {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemThemeColorBinding =
        ItemThemeColorBinding::inflate

    /**
     * Needed for the notifyDataSetChanged call made from the click listener.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun bind(
        binding: ItemThemeColorBinding,
        item: AppThemeData,
        position: Int,
        holder: BaseViewHolder<ItemThemeColorBinding>,
    ) {
        // A themeType matching none of these strings sets no colour, so the view keeps whatever
        // background it already had.
        when (item.themeType) {
            "THEME_TYPE_CYAN" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_cyan
                )
            )

            "THEME_TYPE_PURPLE" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_purple
                )
            )

            "THEME_TYPE_BROWN" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_brown
                )
            )

            "THEME_TYPE_ORANGE" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_orange
                )
            )

            "THEME_TYPE_ROSE_DUST" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_rose_dust
                )
            )

            "THEME_TYPE_RED" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_red
                )
            )

            "THEME_TYPE_DEFAULT" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.md_theme_primary
                )
            )

            "THEME_TYPE_GREEN" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_green
                )
            )

            "THEME_TYPE_PINK" -> binding.ivColor.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.primary_pink
                )
            )
        }
        // The foreground is cleared when unselected because a recycled view may still carry the
        // overlay from a selected item.
        if (item.isSelected) binding.ivColor.foreground = ContextCompat.getDrawable(
            binding.root.context, R.drawable.bg_color_selected
        ) else binding.ivColor.foreground = null

        holder.itemView.setOnClickListener {
            // Only one theme colour can be selected at a time
            appList.forEach { it.isSelected = false }
            item.isSelected = true
            // The callback runs before the refresh, with the item already marked selected.
            onThemeColorSelected(item)
            // A full refresh is used because the row losing its selection can be anywhere in the
            // list.
            notifyDataSetChanged()
        }
    }
}
