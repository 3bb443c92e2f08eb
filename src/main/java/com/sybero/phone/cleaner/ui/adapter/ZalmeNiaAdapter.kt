/*
 * Binds recommendation cards into rows. A card with a non-empty appList shows its apps in a
 * vertical list with show-all and uninstall buttons. Any other card shows its files in a
 * five-column grid with a review button. Every button logs a FirebaseAnalytics
 * "clean_guide_item_click" event with file_type and action_type. It then calls onItemClick with
 * the bound position, the card and a flag that is true only for uninstall. setItems swaps the card
 * list in place, and getSelectedApps collects the checked apps across cards.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemZalmeNiaLayoutBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.ZalmeNiaDataModel

class ZalmeNiaAdapter(
    private val zalmeNiaList: ArrayList<ZalmeNiaDataModel>,
    private val onItemClick: (Int, ZalmeNiaDataModel, Boolean) -> Unit
) : BaseAdapters<ItemZalmeNiaLayoutBinding, ZalmeNiaDataModel>(
    zalmeNiaList
) {
    /**
     * Offset added to the adapter position for the shown number; with the default 1, position 0
     * displays "1".
     */
    var mPosition = 1
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemZalmeNiaLayoutBinding
        get() = ItemZalmeNiaLayoutBinding::inflate

    /**
     * Turns the code strings "1" to "8" into analytics labels; any other value gives an empty
     * string.
     */
    private fun getEventName(title: String): String {
        return when (title) {
            "1" -> "Large File"
            "2" -> "Old Photos"
            "3" -> "Duplicate Images"
            "4" -> "Blur Images"
            "5" -> "Similar Images"
            "6" -> "Downloads"
            "7" -> "Large Apps"
            "8" -> "Unused Apps"
            else -> ""
        }
    }

    override fun bind(
        binding: ItemZalmeNiaLayoutBinding,
        item: ZalmeNiaDataModel,
        position: Int,
        holder: BaseViewHolder<ItemZalmeNiaLayoutBinding>
    ) {
        binding.tvNumber.text = "${mPosition + position}"
        binding.tvTitle.text = item.title
        binding.tvFileDescription.text = item.message

        // Distinguish type: app vs file/image
        if (!item.appList.isNullOrEmpty()) {
            val layoutManager = LinearLayoutManager(binding.root.context)
            binding.rvImages.layoutManager = layoutManager
            // The isNullOrEmpty check above ensures appList is non-null here.
            binding.rvImages.adapter = AppDataAdapter(item.appList!!)
            binding.btnShowAll.visibility = View.VISIBLE
            binding.btnUninstall.visibility = View.VISIBLE
            binding.btnReview.visibility = View.GONE

        } else {
            val layoutManager = GridLayoutManager(binding.root.context, 5)
            binding.rvImages.layoutManager = layoutManager
            binding.rvImages.adapter = RecommendationChildAdapter(item.fileList as ArrayList<Any>)
            binding.btnShowAll.visibility = View.GONE
            binding.btnUninstall.visibility = View.GONE
            binding.btnReview.visibility = View.VISIBLE
        }

        binding.btnUninstall.setOnClickListener {
            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(it.context)
            val bundle = Bundle().apply {
                // The uninstall and show-all events take their label from title.
                putString("file_type", this@ZalmeNiaAdapter.getEventName(
                    item.title
                ))
                putString("action_type", "uninstall")
            }
            firebaseAnalytics.logEvent("clean_guide_item_click", bundle)
            // true marks uninstall; both view actions pass false.
            onItemClick.invoke(position, item, true)
        }
        binding.btnShowAll.setOnClickListener {
            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(binding.root.context)
            val bundle = Bundle().apply {
                putString("file_type", this@ZalmeNiaAdapter.getEventName(
                    item.title
                ))
                putString("action_type", "View All")
            }
            firebaseAnalytics.logEvent("clean_guide_item_click", bundle)
            onItemClick.invoke(position, item, false)
        }
        binding.btnReview.setOnClickListener {
            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(it.context)
            val bundle = Bundle().apply {
                // The review event takes its label from fileType, not title.
                putString("file_type", this@ZalmeNiaAdapter.getEventName(
                    item.fileType
                ))
                putString("action_type", "View All")
            }
            firebaseAnalytics.logEvent("clean_guide_item_click", bundle)
            onItemClick.invoke(position, item, false)
        }

    }

    /** Replaces the rows with the given cards. */
    fun setItems(items: List<ZalmeNiaDataModel>) {
        // The list is cleared and refilled in place, so the list object the base adapter was given
        // stays the one displayed.
        zalmeNiaList.clear()
        zalmeNiaList.addAll(items)
        notifyDataSetChanged()
    }

    // Function to get all selected apps for a specific file type
    fun getSelectedApps(fileType: String): List<AppDataList> {
        val selectedApps = mutableListOf<AppDataList>()
        // Only cards whose fileType matches exactly are read, and cards with a null appList add
        // nothing.
        zalmeNiaList.filter { it.fileType == fileType }.forEach {
            it.appList?.let {list ->
                selectedApps.addAll(list)
            }
        }
        // Selection is filtered after merging, so a type with no matching cards or no checked apps
        // gives an empty list.
        return selectedApps.filter { it.isSelected }
    }



}
