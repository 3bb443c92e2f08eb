package app.filemanager.adapter

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.filemanager.model.LayoutMode
import app.filemanager.viewmodel.FileManagerViewModel
import app.ui.binding.ItemLinearGridBinding
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import filemanager.adapter.ItemClickListener

class FileManagerAdapter(
    val fileList: List<FileManagerModel>,
    val viewModel: FileManagerViewModel,
    val selectionState: (Boolean) -> Unit
) : BaseFileAdapter(fileList) {

    private val gridInflater = LinearGridBindingInflater

    private var layoutMode: LayoutMode = LayoutMode.Grid

    override fun getItemInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
        return gridInflater
    }

    /**
     * The binding always comes from gridInflater, so the cast to ItemLinearGridBinding holds; item
     * must be a FileManagerModel.
     */
    override fun bind(binding: ViewBinding, item: Any, position: Int, holder: BindingViewHolder) {
        val binder = binding as ItemLinearGridBinding
        val model = item as FileManagerModel

        val gridLayout = binder.gridContent
        val listLayout = binder.listContent

        // Set visibility based on layout mode.
        if (layoutMode == LayoutMode.Grid) {
            listLayout.root.visibility = View.GONE
            gridLayout.root.visibility = View.VISIBLE
            // The listener is set before isChecked because recycled holders carry the previous
            // model's listener; setting isChecked first would fire that old listener.
            gridLayout.checkBox.setOnCheckedChangeListener(SelectionChangeListener(model, this, 0))
            gridLayout.thumbnail.setOnClickListener(ItemClickListener(this, model, binder.gridContent, 4))
            gridLayout.checkBox.isChecked = model.isSelectedForCompress
            gridLayout.size.text = Formatter.formatFileSize(gridLayout.root.context, model.fileSize)
            loadImage(gridLayout.thumbnail, model.filePath)
        } else {
            gridLayout.root.visibility = View.GONE
            listLayout.root.visibility = View.VISIBLE
            listLayout.checkBox.setOnCheckedChangeListener(SelectionChangeListener(model, this, 1))
            listLayout.thumbnail.setOnClickListener(ItemClickListener(this, model, binder.listContent, 5))
            listLayout.checkBox.isChecked = model.isSelectedForCompress
            listLayout.size.text = Formatter.formatFileSize(listLayout.root.context, model.fileSize)
            listLayout.name.text = model.fileName
            loadImage(listLayout.thumbnail, model.filePath)
        }
    }

}
