/*
 * Binds each MediaFileModel into a row layout that holds both a grid and a linear sub-view, and
 * shows only the one that matches the current layout type. Checkbox taps write the selection back
 * into the shared list and tell the callback whether every item is now selected. selectAll,
 * deselectAll and reverseList change that same list and redraw every row. setLayoutType and
 * showDate only set fields that bind reads, so rows already on screen keep their old look until
 * they are bound again.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding
import com.sybero.phone.cleaner.enumClasses.LayoutType
import com.sybero.phone.cleaner.util.UtilsMethods
import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

class FileManagerListingAdapter(
    private val fileList: ArrayList<MediaFileModel>,
    private val itemClick: (allSelected: Boolean) -> Unit
) : BaseAdapters<ItemLinearGridBinding, MediaFileModel>(fileList) {


    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemLinearGridBinding =
        ItemLinearGridBinding::inflate

    /**
     * This is read on each bind, and setting it does not redraw anything by itself.
     */
    private var layoutType: LayoutType = LayoutType.Grid
    /**
     * Only the linear layout uses this; grid cells always show the file size.
     */
    private var isShowDate: Boolean = false




    override fun bind(
        binding: ItemLinearGridBinding,
        item: MediaFileModel,
        position: Int, holder: BaseViewHolder<ItemLinearGridBinding>
    ) {

        // Size, date and name are read from the file on disk at each bind, not from the model.
        val file: File = File(item.filePath)


        if (layoutType == LayoutType.Grid) {
            binding.itemLinear.root.visibility = View.GONE
            binding.itemGrid.root.visibility = View.VISIBLE

            binding.itemGrid.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->

                // Only react to user taps, not to programmatic isChecked updates
                if (buttonView.isPressed) {
                    item.isSelected = isChecked
                    // The selected count is compared with itemCount. For example, with 3 of 4
                    // selected this gives false, and ticking the fourth makes 4 == 4, so the
                    // callback gets true.
                    val isAllSelected =
                        fileList.filter { it.isSelected }.size == itemCount

                    itemClick.invoke(isAllSelected)


                }


            }

            binding.itemGrid.ivImage.setOnClickListener {

                openFileWithType(file, binding.itemGrid.root.context)

            }

            // This runs after the new listener is attached, so the recycled view's old listener
            // cannot write to another item, and the new one ignores it because isPressed is false.
            binding.itemGrid.cbCheck.isChecked = item.isSelected

            binding.itemGrid.tvFileSize.text =
                UtilsMethods.getFileSize(file.length(), binding.itemGrid.root.context)

            setImages(binding.itemGrid.ivImage, item.filePath)


        } else {
            binding.itemGrid.root.visibility = View.GONE
            binding.itemLinear.root.visibility = View.VISIBLE



            binding.itemLinear.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->

                // Only react to user taps, not to programmatic isChecked updates
                if (buttonView.isPressed) {
                    item.isSelected = isChecked
                    val isAllSelected =
                        fileList.filter { it.isSelected }.size == itemCount

                    itemClick.invoke(isAllSelected)


                }

            }
            binding.itemLinear.ivImage.setOnClickListener {

                Log.e("PrintClickImagePath", "PrintClickImagePath = " + file.path)
                openFileWithType(file, binding.itemLinear.root.context)
            }


            binding.itemLinear.cbCheck.isChecked = item.isSelected

            // With isShowDate set, the size line shows the last-modified date instead.
            binding.itemLinear.tvFileSize.text = if (isShowDate) getDateFromTimeInMillis(file.lastModified()) else UtilsMethods.getFileSize(
                file.length(), binding.itemLinear.root.context
            )
            binding.itemLinear.tvTitle.text = file.name

            setImages(binding.itemLinear.ivImage, file.path)
        }
    }


    fun setLayoutType(layoutType: LayoutType) {
        this.layoutType = layoutType

    }

    fun showDate(showDate : Boolean){


        this.isShowDate = showDate
    }


    @SuppressLint("NotifyDataSetChanged")
    fun reverseList() {
        // The reversal happens in place on the list given at construction, so the caller's list
        // changes order too.
        fileList.reverse()
        notifyDataSetChanged()

    }


    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {

        // The flags change on the shared models, so getAllFileList reflects them at once.
        fileList.forEach {
            it.isSelected = true
        }
        notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {

        fileList.forEach {
            it.isSelected = false
        }

        notifyDataSetChanged()

    }

    /**
     * This returns the same list instance with the current isSelected flags, not a copy.
     */
    fun getAllFileList(): ArrayList<MediaFileModel> {
        return fileList

    }


}
