/*
 * Shows each ZalmeNiaDataModel as a card with a localized title, a folders | files | size line and
 * a five-column grid of up to ten previews from its fileList. Tapping the card logs a
 * whatsapp_manager_item_click analytics event and passes the item's fileType to onItemClick.
 * Touches on the preview grid are taken over and replayed as a click on the whole card, so both
 * lead to the same place.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemWhatsappManagerLayoutBinding
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.util.UtilsMethods
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.ZalmeNiaDataModel

class WhatsAppManagerAdapter(
    whatsAppFiles: ArrayList<ZalmeNiaDataModel>,
    val onItemClick: (String) -> Unit
) : BaseAdapters<ItemWhatsappManagerLayoutBinding, ZalmeNiaDataModel>(whatsAppFiles) {

    /**
     * Joins the three parts with " | ". For example, 3 folders and 12 files give "3 <folders text>
     * | 12 <files text> | <size>", where the size is whatever UtilsMethods.getFileSize formats
     * from fileLength.
     */
    private fun getDescription(context: Context, folderCount: Int, fileCount: Int, fileLength: Long): String {
        val sb = StringBuilder()
        sb.append("$folderCount ${context.getString(R.string.folders)}")
        sb.append(" | ")
        sb.append("$fileCount ${context.getString(R.string.files)}")
        sb.append(" | ")
        sb.append(UtilsMethods.getFileSize(fileLength, context))

        return sb.toString()
    }

    private fun getFileTitle(context: Context, title: String): String {
        // FileType.getName maps the raw title to a nullable string resource. When it returns null,
        // the card shows an empty title.
        val title = FileType.getName(title)
        val toString = title?.let { context.getString(it) }
        return toString ?: ""
    }

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemWhatsappManagerLayoutBinding
        get() = ItemWhatsappManagerLayoutBinding::inflate

    override fun bind(binding: ItemWhatsappManagerLayoutBinding, item: ZalmeNiaDataModel, position: Int, holder: BaseViewHolder<ItemWhatsappManagerLayoutBinding>) {
        binding.tvTitle.text = getFileTitle(binding.root.context, item.title)
        binding.tvFileDescription.text =
            getDescription(binding.root.context, item.folders, item.files, item.size)
        // Each bind builds a fresh adapter and layout manager, so a recycled row does not keep the
        // previous item's previews. take(10) with 5 spans caps the grid at two rows, and fileList
        // must be non-null here.
        val adapter = FileAdapter(ArrayList(item.fileList!!.take(10)))
        binding.rvImages.layoutManager = GridLayoutManager(binding.root.context, 5)
        binding.rvImages.adapter = adapter

        // Shows the item's ripple on touch down and forwards the lift to the item click
        binding.rvImages.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val value = TypedValue()
                    binding.root.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                    binding.root.foreground = ResourcesCompat.getDrawable(
                        binding.root.resources,
                        value.resourceId,
                        binding.root.context.theme
                    )
                }

                MotionEvent.ACTION_UP -> holder.itemView.performClick()
            }
            // Returning true consumes every event, so the inner grid never scrolls or handles
            // touches itself.
            true
        }

        // The analytics event is logged before onItemClick runs. The callback receives fileType,
        // not the title used for display and logging.
        holder.itemView.setOnClickListener { view ->
            val firebaseAnalytics = FirebaseAnalytics.getInstance(view.context)
            val bundle = Bundle()
            bundle.putString("file_type", item.title)
            bundle.putString("action_type", "View All")
            firebaseAnalytics.logEvent("whatsapp_manager_item_click", bundle)
            onItemClick.invoke(item.fileType)
        }
    }

}
