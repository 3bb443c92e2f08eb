/*
 * Shows file entries in one item layout that holds both a grid and a list variant, making one
 * visible according to layoutType and hiding the other. On each bind, the visible variant's
 * checkbox gets a SelectionChangeListener. That listener updates the entry's selection flag,
 * reports whether every row is selected through selectionState, and hands the entry to the view
 * model. Tapping the image opens the file. layoutType is read during bind, so a change shows on
 * rows as they are bound again.
 */
package app.filemanager.adapter

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.enumClasses.LayoutType as LayoutMode
import photocompressor.PhotoCompressorViewModel as FileManagerViewModel
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import java.io.File

class FileManagerAdapter(
    var fileList: List<FileManagerModel>,
    val viewModel: FileManagerViewModel,
    val selectionState: (Boolean) -> Unit
) : BaseFileAdapter<ItemLinearGridBinding, FileManagerModel>(fileList) {

    private val gridInflater = LinearGridBindingInflater

    var layoutType: LayoutMode = LayoutMode.Grid

    /**
     * LinearGridBindingInflater accepts a nullable parent, so it can be assigned to this function
     * type, whose parent is non-null.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemLinearGridBinding = gridInflater

    override fun bind(binding: ItemLinearGridBinding, item: FileManagerModel, position: Int, holder: BindingViewHolder<ItemLinearGridBinding>) {
        // These casts restate the declared parameter types and have no effect at runtime.
        val binder = binding as ItemLinearGridBinding
        val model = item as FileManagerModel

        val gridLayout = binder.itemGrid
        val listLayout = binder.itemLinear

        // Set visibility based on layout mode.
        if (layoutType == LayoutMode.Grid) {
            listLayout.root.visibility = View.GONE
            gridLayout.root.visibility = View.VISIBLE
            // The new listener is attached before isChecked is set. Setting isChecked here
            // triggers the listener, but it acts only when the button is pressed, so this
            // assignment does not write back to the model.
            gridLayout.cbCheck.setOnCheckedChangeListener(SelectionChangeListener(model, this, 0))
            gridLayout.ivImage.setOnClickListener { openFileWithType(File(model.filePath), it.context) }
            // The checked state is restored from the model on every bind, so a recycled checkbox
            // does not keep the previous entry's tick.
            gridLayout.cbCheck.isChecked = model.isSelectedForCompress
            gridLayout.tvFileSize.text = Formatter.formatFileSize(gridLayout.root.context, model.fileSize)
            setImages(gridLayout.ivImage, model.filePath)
        } else {
            gridLayout.root.visibility = View.GONE
            listLayout.root.visibility = View.VISIBLE
            listLayout.cbCheck.setOnCheckedChangeListener(SelectionChangeListener(model, this, 1))
            listLayout.ivImage.setOnClickListener { openFileWithType(File(model.filePath), it.context) }
            listLayout.cbCheck.isChecked = model.isSelectedForCompress
            listLayout.tvFileSize.text = Formatter.formatFileSize(listLayout.root.context, model.fileSize)
            // Only the list variant shows the file name; the grid variant shows just the image,
            // size and checkbox.
            listLayout.tvTitle.text = model.fileName
            setImages(listLayout.ivImage, model.filePath)
        }
    }

}
