/*
 * Shows one card per file category, with a localized title, a line giving the file count and size,
 * and a preview grid of up to ten files. The card is a ListAdapter, so DiffCallback decides which
 * cards to rebind when a new list is submitted. The preview grid takes all touches for itself. A
 * press shows the theme's ripple on the card, a release becomes a click on the card, and that
 * click logs an analytics event and passes the category's fileType to onItemClick.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseListAdapter
import com.sybero.phone.cleaner.databinding.ItemWhatsappManagerLayoutBinding
import com.sybero.phone.cleaner.enumClasses.FileManagerCategory
import com.sybero.phone.cleaner.util.UtilsMethods
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.FileManagerListModel

class FileManagerAdapter(val onItemClick: (String) -> Unit) : BaseListAdapter<FileManagerListModel, ItemWhatsappManagerLayoutBinding>(DiffCallback()) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemWhatsappManagerLayoutBinding = ItemWhatsappManagerLayoutBinding::inflate

    class DiffCallback : DiffUtil.ItemCallback<FileManagerListModel>() {
        /**
         * Identity is full equality, so areContentsTheSame is only consulted for pairs that equals
         * already matched. A changed item is treated as removed and inserted.
         */
        override fun areItemsTheSame(oldItem: FileManagerListModel, newItem: FileManagerListModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: FileManagerListModel, newItem: FileManagerListModel): Boolean {
            return oldItem.fileList == newItem.fileList && oldItem.fileType == newItem.fileType && oldItem.filesCount == newItem.filesCount && oldItem.fileSize == newItem.fileSize && oldItem.title == newItem.title
        }
    }

    private fun getFileTitle(context: Context, title: String?): String {
        // A null title is treated as empty. A title that FileManagerCategory.getName cannot map to
        // a string resource shows as an empty string.
        return FileManagerCategory.getName(title.orEmpty())?.let { context.getString(it) } ?: ""
    }

    private fun getDescription(context: Context, fileCount: Int, fileLength: Long): String {
        // Builds the count, the files string resource, a bar, then the size as formatted by
        // UtilsMethods.getFileSize. For example, 12 files with the resource text "Files" gives "12
        // Files | " followed by the formatted size.
        return fileCount.toString() + " " + context.getString(R.string.files) + " | " + UtilsMethods.getFileSize(fileLength, context)
    }

    override fun bind(binding: ItemWhatsappManagerLayoutBinding, item: FileManagerListModel, position: Int, holder: BaseViewHolder<ItemWhatsappManagerLayoutBinding>) {
        binding.tvTitle.text = getFileTitle(binding.root.context, item.title)
        binding.tvFileDescription.text = getDescription(binding.root.context, item.filesCount, item.fileSize)
        // The `!!` throws if fileList is null. The first 10 files go into a new list, and in the
        // 5-column grid below they fill at most two rows. A new child adapter is built on every
        // bind.
        val childAdapter = FileManagerChildAdapter(java.util.ArrayList(item.fileList!!.take(10)))
        binding.rvImages.layoutManager = GridLayoutManager(binding.root.context, 5)
        binding.rvImages.adapter = childAdapter
        // Returning true consumes every touch, so the inner grid neither scrolls nor handles its
        // own clicks. Taps on previews act on the whole card instead.
        binding.rvImages.setOnTouchListener { _, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    holder.itemView.performClick()
                }
                MotionEvent.ACTION_DOWN -> {
                    val outValue = TypedValue()
                    binding.root.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                    // The ripple drawable is resolved from the theme's selectableItemBackground
                    // attribute and set as the card's foreground on each press. It is not cleared
                    // afterwards.
                    binding.root.foreground = ResourcesCompat.getDrawable(binding.root.resources, outValue.resourceId, binding.root.context.theme)
                }
            }
            return@setOnTouchListener true
        }
        holder.itemView.setOnClickListener {
            FirebaseAnalytics.getInstance(it.context).logEvent("file_manager_item_click", Bundle().apply {
                putString("file_type", item.title)
                putString("action_type", "View All")
            })
            // The analytics event carries the category title, while the callback receives
            // fileType.
            onItemClick.invoke(item.fileType)
        }
    }
}
