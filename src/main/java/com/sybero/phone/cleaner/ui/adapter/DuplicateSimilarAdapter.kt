/*
 * Shows groups of duplicate or similar files as rows, each with a header checkbox and a nested
 * list of that group's files. Selection changes arrive from the nested FileManagerListingAdapter
 * or from the header checkbox. They update the isSelected flags on the shared models and then tell
 * itemClick whether every file in every group is selected. Layout type and date visibility are
 * stored fields read only in bind, so they apply to rows bound after they are set. The bulk
 * methods change the models first and then rebind everything.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemDocLayoutBinding
import com.sybero.phone.cleaner.enumClasses.LayoutType
import com.sybero.phone.cleaner.util.ItemOffsetDecoration
import com.alnoto.domain.model.MedeaDuplicateModel

class DuplicateSimilarAdapter(
    private val fileList: ArrayList<MedeaDuplicateModel>,
    private val itemClick: (Boolean) -> Unit
) : BaseAdapters<ItemDocLayoutBinding, MedeaDuplicateModel>(
    fileList
) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemDocLayoutBinding
        get() = ItemDocLayoutBinding::inflate

    private var layoutType: LayoutType = LayoutType.Grid
    private var isShowDate: Boolean = false

    override fun viewHolder(binder: ItemDocLayoutBinding) {
        super.viewHolder(binder)
        // Each call adds one more decoration to this row's nested list, so this belongs where a
        // row is created, not where it is bound.
        binder.rvDocumentsPics.addItemDecoration(ItemOffsetDecoration(binder.root.context, com.intuit.sdp.R.dimen._3sdp))
    }

    override fun bind(
        binding: ItemDocLayoutBinding,
        item: MedeaDuplicateModel,
        position: Int,
        holder: BaseViewHolder<ItemDocLayoutBinding>
    ) {
        // With position 0 the label is the string resource followed by ":-1", so groups are
        // numbered from one.
        binding.tvGroupName.text = "${binding.root.context.getString(R.string.set)}:-" + (position.plus(1))
        // An empty group counts as fully selected, because all on an empty list is true.
        binding.cbAllItem.isChecked = item.fileList.all {
            it.isSelected
        }
        // The nested list gets a copy of at most the first 20 files, so selecting through it never
        // touches later files.
        val docAdapter =
            FileManagerListingAdapter(
                ArrayList(item.fileList.take(20)),
                itemClick = {
                    item.isSelected = it
                    binding.cbAllItem.isChecked = item.isSelected
                    itemClick.invoke(fileList.all { it.fileList.all { it.isSelected } })
                }
            )
        // The isPressed check stops the programmatic isChecked changes above from selecting or
        // clearing the whole group.
        binding.cbAllItem.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                if (isChecked) {
                    docAdapter.selectAll()
                } else {
                    docAdapter.deselectAll()
                }
                // Unlike the nested adapter calls, this also updates files beyond the first 20.
                item.fileList.forEach { file -> file.isSelected = isChecked }
                itemClick.invoke(fileList.all { it.fileList.all { it.isSelected } })
            }
        }
        // GridLayoutManager extends LinearLayoutManager, so the grid case with 3 columns fits the
        // declared type.
        val linearLayoutManager: LinearLayoutManager = when {
            layoutType === LayoutType.Grid -> {
                GridLayoutManager(binding.root.context, 3)
            }
            else -> {
                LinearLayoutManager(binding.root.context)
            }
        }
        linearLayoutManager.initialPrefetchItemCount = 25
        linearLayoutManager.isSmoothScrollbarEnabled = true
        docAdapter.showDate(isShowDate)
        docAdapter.setLayoutType(layoutType)
        linearLayoutManager.initialPrefetchItemCount = 50
        linearLayoutManager.isSmoothScrollbarEnabled = true
        binding.rvDocumentsPics.layoutManager = linearLayoutManager
        binding.rvDocumentsPics.adapter = docAdapter

    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(){
        fileList.forEach {
            it.isSelected =true
            it.fileList.forEach { file->
                file.isSelected = true
            }
        }
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun deSelectAll(){
        fileList.forEach {
            it.isSelected = false
            it.fileList.forEach { file->
                file.isSelected = false
            }
        }
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun reverseList(){
        fileList.forEach {
            it.fileList.reverse()
        }
        fileList.reverse()
        notifyDataSetChanged()
    }
    /**
     * Nothing is redrawn here; a rebind is needed for the new type to appear.
     */
    fun setLayoutType(layoutType: LayoutType) {
        this.layoutType = layoutType
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect what is displayed.
     */
    fun getAllFileList(): ArrayList<MedeaDuplicateModel> {
        return fileList
    }

    fun showDate(showDate: Boolean) {
        isShowDate = showDate
    }

}
