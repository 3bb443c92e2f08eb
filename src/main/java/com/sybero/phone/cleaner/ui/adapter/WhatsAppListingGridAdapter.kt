/*
 * Shows files either as grid tiles or as linear rows, chosen once by layoutType at construction;
 * each binding holds both layouts and hides the unused one. Checkbox taps write isSelected
 * straight into the FileListModel items, and after each tap the itemClick callback learns whether
 * every item is now selected. selectAll, deselectAll and reverseList change fileList in place and
 * then redraw all rows. showDate only switches the linear label between file size and
 * last-modified date on the next bind.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemImageListingLayoutBinding
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding
import com.sybero.phone.cleaner.databinding.ItemLinearListingBinding
import com.sybero.phone.cleaner.enumClasses.LayoutType
import com.sybero.phone.cleaner.util.UtilsMethods
import com.alnoto.domain.model.FileListModel

class WhatsAppListingGridAdapter(
    private val fileList: ArrayList<FileListModel>,
    private val layoutType: LayoutType,
    private val itemClick: ((allSelect: Boolean) -> Unit)
) : BaseAdapters<ItemLinearGridBinding, FileListModel>(fileList) {

    override val bindingInflater:
            (LayoutInflater, ViewGroup, Boolean) -> ItemLinearGridBinding =
        ItemLinearGridBinding::inflate
    /**
     * When true, linear rows show the last-modified date instead of the file size; grid tiles
     * always show the size.
     */
    private var isShowDate = false

    override fun bind(
        binding: ItemLinearGridBinding,
        item: FileListModel,
        position: Int,
        holder: BaseViewHolder<ItemLinearGridBinding>
    ) {
        Log.e(
            "PrintGridFirst",
            "layoutType == LayoutType.Grid = " + (layoutType == LayoutType.Grid)
        )
        if (layoutType == LayoutType.Grid) {
            binding.itemLinear.root.visibility = View.GONE
            binding.itemGrid.root.visibility = View.VISIBLE
            // The listener is set before setChecked so that a recycled view points at this item,
            // and the isPressed guard then keeps the programmatic check below from changing the
            // model.
            binding.itemGrid.cbCheck.setOnCheckedChangeListener { compoundButton, isChecked ->
                onGridCheckChanged(item, compoundButton, isChecked)
            }
            binding.itemGrid.ivImage.setOnClickListener {
                openGridFile(item, binding.itemGrid)
            }
            binding.itemGrid.cbCheck.setChecked(item.isSelected)
            binding.itemGrid.tvFileSize.text =
                UtilsMethods.getFileSize(item.file.length(), binding.itemGrid.root.context)
            setImages(binding.itemGrid.ivImage, item.file.path)

        } else {
            binding.itemGrid.root.visibility = View.GONE
            binding.itemLinear.root.visibility = View.VISIBLE
            binding.itemLinear.cbCheck.setOnCheckedChangeListener { compoundButton, isChecked ->
                onLinearCheckChanged(item, compoundButton, isChecked)
            }
            binding.itemLinear.ivImage.setOnClickListener {
                openLinearFile(item, binding.itemLinear)
            }
            binding.itemLinear.cbCheck.setChecked(item.isSelected)
            binding.itemLinear.tvFileSize.text = if (isShowDate) {
                getDateFromTimeInMillis(item.file.lastModified())
            } else {
                UtilsMethods.getFileSize(item.file.length(), binding.itemLinear.root.context)
            }

            binding.itemLinear.tvTitle.text = item.file.name
            setImages(binding.itemLinear.ivImage, item.file.path)

        }

    }


    private fun onLinearCheckChanged(
        item: FileListModel,
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        // Only react to user taps, not to programmatic setChecked calls
        if (compoundButton.isPressed) {
            item.isSelected = isChecked
            val selectedItem = fileList.count { it.isSelected }
            // This is true only when the selected count equals itemCount: for example, 3 of 3
            // selected gives true and 2 of 3 gives false.
            itemClick.invoke(selectedItem == itemCount)
        }
    }

    private fun openLinearFile(item: FileListModel, binding: ItemLinearListingBinding) {
        openFileWithType(item.file, binding.root.context)
    }

    private fun onGridCheckChanged(
        item: FileListModel,
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        // Only react to user taps, not to programmatic setChecked calls
        if (compoundButton.isPressed) {
            item.isSelected = isChecked
            val selectedItem = fileList.count { it.isSelected }
            // This uses the same all-selected test as the linear path, so the caller's select-all
            // state stays in step whichever layout is used.
            itemClick.invoke(selectedItem == itemCount)
        }
    }

    private fun openGridFile(item: FileListModel, binding: ItemImageListingLayoutBinding) {
        openFileWithType(item.file, binding.root.context)
    }

    fun showDate(showDate: Boolean) {
        // This does not notify the adapter, so the new label appears only on rows bound afterwards
        // unless the caller refreshes.
        isShowDate = showDate

    }

    fun getSelectedFiles(): ArrayList<FileListModel> = fileList

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        fileList.forEach { it.isSelected = true }
        // The full refresh rebinds every row so each checkbox picks up its new isSelected value;
        // itemClick is not invoked, because setChecked during binding is not a press.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        fileList.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun reverseList() {
        // Reverses fileList in place, so later taps and selection counts see the new order, and a
        // full refresh redraws every row.
        fileList.reverse()
        notifyDataSetChanged()
    }
}
