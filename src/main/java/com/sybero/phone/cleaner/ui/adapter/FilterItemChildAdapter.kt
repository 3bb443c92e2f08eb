/*
 * Shows one row of filter chips belonging to the parent group at parentPosition, drawing each chip
 * filled when it is selected and outlined when it is not. Tapping an outlined chip selects it,
 * clears the chip selected before it, and reports the child index, true and parentPosition to the
 * callback; filled chips ignore taps. Similar, duplicate and blur first check a stored pro flag
 * and open the purchase screen when it is false. selectedPosition is learned during bind from
 * whichever item is flagged, so single selection relies on the list's starting flags.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemFilterLayoutBinding
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.alnoto.domain.model.FilerList

class FilterItemChildAdapter(
    private val filterItemList: ArrayList<FilerList>,
    private val parentPosition: Int,
    private val isWhatsAppFilter: Boolean = false,
    private val itemClick: (selectedChild: Int, isChildSelect: Boolean, parentPosition: Int) -> Unit
) : BaseAdapters<ItemFilterLayoutBinding, FilerList>(filterItemList) {


    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemFilterLayoutBinding =
        ItemFilterLayoutBinding::inflate

    /**
     * A value of -1 means no selected chip has been bound or tapped yet.
     */
    private var selectedPosition = -1


    override fun bind(
        binding: ItemFilterLayoutBinding,
        item: FilerList,
        position: Int,
        holder: BaseViewHolder<ItemFilterLayoutBinding>
    ) {


        if (item.isSelected) {
            // Binding has a side effect: the last selected item bound becomes the tracked one.
            selectedPosition = position
            binding.btnFilterFilled.visibility = View.VISIBLE
            binding.btnFilterOutline.visibility = View.GONE
        } else {

            binding.btnFilterOutline.visibility = View.VISIBLE
            binding.btnFilterFilled.visibility = View.GONE

        }

        binding.btnFilterFilled.text = item.filterName
        binding.btnFilterOutline.text = item.filterName
        // Clicking the already selected filter does nothing
        binding.btnFilterFilled.setOnClickListener { }
        binding.btnFilterOutline.setOnClickListener { view ->

            val string = view.context.getString(FileManagerFilterBy.SIMILAR.resId)
            val string1 = view.context.getString(FileManagerFilterBy.DUPLICATE.resId)
            val string2 = view.context.getString(FileManagerFilterBy.BLUR.resId)

            when (item.filterName) {
                string, string1, string2 -> {
                    // The flag is read on every tap, not once when the adapter is built.
                    val isPurchaseUser: Boolean = tinyDB.getBoolean("IS UPGRADED PRO VERSION")

                    // The similar, duplicate and blur filters are for pro users; others are sent
                    // to the paywall.
                    if (isPurchaseUser) {
                        item.isSelected = true

                        notifyItemChanged(position)
                        // For example, with chip 2 tracked, tapping chip 4 sets and redraws chip
                        // 4, then clears and redraws chip 2, and tracks 4. With -1 tracked, only
                        // the tapped chip changes.
                        if (selectedPosition != position && selectedPosition != -1) {

                            filterItemList[selectedPosition].isSelected = false

                            notifyItemChanged(this.selectedPosition)
                            selectedPosition = position

                        }

                        itemClick.invoke(position, true, parentPosition)

                    } else {
                        // On this path nothing is selected and the callback is not called.
                        binding.root.context.startActivity(
                            Intent(
                                binding.root.context,
                                PurchaseActivity::class.java
                            )
                        )
                    }
                }

                else -> {
                    item.isSelected = true

                    notifyItemChanged(position)
                    if (selectedPosition != position && selectedPosition != -1) {

                        filterItemList[selectedPosition].isSelected = false

                        notifyItemChanged(this.selectedPosition)
                        selectedPosition = position

                    }

                    itemClick.invoke(position, true, parentPosition)
                }
            }

        }


    }


}
