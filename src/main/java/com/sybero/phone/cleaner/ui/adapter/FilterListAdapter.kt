/*
 * Binds each filter group row: its title and a nested, wrapping flexbox list of options built by
 * FilterItemChildAdapter. Before that, the row is hidden or shown according to its position and
 * whichever of the three mode fields the caller set, so one list of groups can serve different
 * screens. A click on an option reaches itemClick as the child's first click value plus this
 * group's position. When appSortBy and fileManagerFileType are both set, the file-type rules run
 * second and decide the row's final visibility.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemFilterParentLayoutBinding
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.alnoto.domain.model.FilterListModel

class FilterListAdapter(
    filterList: ArrayList<FilterListModel>, private val itemClick: (
        position: Int,
        parentPos: Int
    ) -> Unit
) : BaseAdapters<ItemFilterParentLayoutBinding, FilterListModel>(filterList) {


    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemFilterParentLayoutBinding
        get() = ItemFilterParentLayoutBinding::inflate

    /**
     * Reassigned on every bind, so it only holds the child adapter of the most recently bound row.
     */
    private lateinit var childAdapter: FilterItemChildAdapter
    /**
     * Visibility mode fields, read only in bind, so set them before the rows are bound; null means
     * that set of rules is skipped entirely.
     */
    var appSortBy: AppSortBy? = null
    var fileManagerFilterBy: FileManagerFilterBy? = null
    var fileManagerFileType: FileManagerFileType? = null


    override fun bind(
        binding: ItemFilterParentLayoutBinding,
        item: FilterListModel,
        position: Int,
        holder: BaseViewHolder<ItemFilterParentLayoutBinding>,
    ) {
        Log.e("PrintFilterPosition", "PrintFilterPosition = $position")

        // Hidden rows get GONE and 0x0 layout params so they take no space, and every branch sets
        // params again because recycled views keep the last ones. Example: with sort SIZE row 2
        // shows, with any other sort it is hidden.
        appSortBy?.let {
            when {
                (position == 2 && it != AppSortBy.SIZE) -> {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(0, 0)
                }

                (position == 4 && it != AppSortBy.SCREEN_TIME) && (position == 4 && it != AppSortBy.TIMES_OPENED) -> {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(0, 0)
                }

                (position == 5 && it != AppSortBy.LAST_USED) -> {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(0, 0)
                }

                else -> {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
            }

        }

        // Row 1 shows only when the file type's ordinal is 1; every other row is first made
        // visible here.
        fileManagerFileType?.let {
            when {
                (position == 1 && it.ordinal != 1) -> {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(0, 0)
                }

                else -> {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // Consulted only inside this branch, so fileManagerFilterBy has no effect
                    // unless fileManagerFileType is also set, and it can re-hide a row the
                    // file-type check just showed.
                    fileManagerFilterBy?.let {
                        when {
                            (position == 4 && it.ordinal != 0 && it.ordinal != 3) -> {
                                holder.itemView.visibility = View.GONE
                                holder.itemView.layoutParams =
                                    RecyclerView.LayoutParams(0, 0)
                            }

                            else -> {
                                holder.itemView.visibility = View.VISIBLE
                                holder.itemView.layoutParams =
                                    RecyclerView.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                            }
                        }

                    }
                }
            }

        }


        binding.tvFileType.text = item.filterTitle
        // The child's second and third click values are dropped, and the group position passed on
        // is the one captured from this bind.
        childAdapter = FilterItemChildAdapter(
            item.filterList,
            position,
            itemClick = { filePosition, itemPosition, type ->
                itemClick.invoke(filePosition, position)
            },
        )

        // Row direction with wrapping makes the options flow like chips onto new lines, all
        // aligned to the start.
        val layoutManager = FlexboxLayoutManager(binding.root.context)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.FLEX_START
        binding.rvFileType.layoutManager = layoutManager
        binding.rvFileType.adapter = childAdapter


    }


}
