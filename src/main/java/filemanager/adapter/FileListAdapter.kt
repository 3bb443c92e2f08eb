package filemanager.adapter

import android.annotation.SuppressLint
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.SimilarDuplicateImagesModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import app.dispatch.WhatsappViewModel
import app.helpers.SpacingItemDecoration as ChildItemDecoration
import app.helpers.TransactionFunction
import app.ui.binding.LinearGridItemBinding
import app.ui.binding.SimilarGroupBinding
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import app.ui.callbacks.WhatsappListingObserver
import filemanager.chart.FileManagerViewModel
import similar.ObserverLambdaFactory
import filelist.FileCheckListener
import filelist.FileItemBindingInflater
import filelist.SimilarItemBindingInflater
import selection.NestedSelectionListener
import n8.f_2
import layout.LayoutMode

/**
 * A RecyclerView Adapter for managing a list of files. It supports different types of views
 * such as WhatsApp files, similar files, and general file managers. The adapter handles
 * both list and grid layouts and allows for selection and deselection of items.
 */
class FileListAdapter: BaseFileAdapter {

    /**
     * Fixed by the constructor used: 0 WhatsApp, 1 similar-image groups, 2 file manager; it
     * selects both the inflater and the bind branch.
     */
    private val viewType: Int
    val items: List<Any?>
    // Determines if the last modified date should be shown.
    var showLastModified: Boolean = false
    /**
     * Read on each bind, so a change only shows after the rows are rebound.
     */
    var layoutType : LayoutMode= LayoutMode.Grid
    val viewModel: AppDetailViewModel
    val callback: Function1<*, *>
    private val viewBinder: Any

    /**
     * Constructor for handling file manager files.
     */
    constructor(
        fileList: List<Any?>,
        viewModel: FileManagerViewModel,
        callback: Function1<*, *>
    ) : super(fileList = fileList) {
        // Overload choice depends on the static type of callback; a plain Function1 lands here.
        this.viewType = 2
        this.items = fileList
        this.viewModel = viewModel
        this.callback = callback
        viewBinder = FileItemBindingInflater
    }

    /**
     * Constructor for handling groups of similar images.
     */
    constructor(
        fileList: List<Any?>,
        viewModel: FileManagerViewModel,
        callback: ObserverLambdaFactory
    ) : super(fileList = fileList) {
        this.viewType = 1
        this.items = fileList
        this.viewModel = viewModel
        this.callback = callback
        viewBinder = SimilarItemBindingInflater
    }

    /**
     * Constructor for handling WhatsApp files.
     */
    constructor(
        fileList: List<Any?>,
        viewModel: WhatsappViewModel,
        callback: WhatsappListingObserver,
    ) : super(fileList = fileList) {
        this.viewType = 0
        this.items = fileList
        this.viewModel = viewModel
        this.callback = callback
        viewBinder = ItemBindingInflater
    }

    /**
     * Binds data to the view holder based on the view type (WhatsApp, similar files, or file manager).
     * Configures the appearance and behavior of views for the list or grid layout.
     *
     * @param viewBinding The binding for the view.
     * @param item The item to bind.
     * @param position The position of the item in the list.
     * @param holder The view holder for the item.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("SetTextI18n")
    override fun bind(
        viewBinding: ViewBinding,
        item: Any?,
        position: Int,
        holder: BindingViewHolder
    ) {
        when (viewType) {
            // WhatsApp Manager List Item
            0 -> {
                val binding = (viewBinding as LinearGridItemBinding)
                val model = (item as WhatsappManagerModel)

                // Logs at error level on every bind of a WhatsApp row.
                Log.e("PrintGridFirst","layoutType == LayoutType.Grid = ${layoutType == LayoutMode.Grid}")


                if (layoutType == LayoutMode.Grid) {
                    binding.listItem.root.visibility = View.GONE
                    binding.gridItem.root.visibility = View.VISIBLE


                    // A fresh listener replaces the recycled row's one before isChecked is set
                    // below, so the old item's listener never sees the new state.
                    val selectionCheckListener = SelectionCheckListener(model, this, 0)
                    binding.gridItem.checkBox.setOnCheckedChangeListener(
                        selectionCheckListener
                    )

                    val itemClickListener = ItemClickListener(this, model, binding.gridItem, 0)
                    binding.gridItem.thumbnail.setOnClickListener(itemClickListener)

                    // Runs after the listener is attached; SelectionCheckListener ignores it
                    // because the button is not pressed.
                    binding.gridItem.checkBox.isChecked = model.isSelected

                    binding.gridItem.sizeText.text = Formatter.formatFileSize(
                        binding.gridItem.root.context,
                        model.fileSize
                    )
                    loadThumbnail(
                        binding.gridItem.thumbnail,
                        model.filePath
                    )
                } else {
                    binding.gridItem.root.visibility = View.GONE
                    binding.listItem.root.visibility = View.VISIBLE

                    val selectionCheckListener = SelectionCheckListener(model, this, 1)
                    binding.listItem.checkBox.setOnCheckedChangeListener(
                        selectionCheckListener
                    )

                    val itemClickListener = ItemClickListener(this, model, binding.listItem, 1)
                    binding.listItem.thumbnail.setOnClickListener(itemClickListener)

                    binding.listItem.checkBox.isChecked = model.isSelected

                    // List rows show either the date or the size, never both.
                    binding.listItem.detailText.text = if (showLastModified) {
                        // Display last modified date
                        formatDate(model.lastModified)
                    } else {
                        // Display file size
                        Formatter.formatFileSize(binding.listItem.root.context, model.fileSize)
                    }


                    binding.listItem.nameText.text = model.fileName
                    loadThumbnail(
                        binding.listItem.thumbnail,
                        model.filePath
                    )
                }
            }

            // Similar Images View
            1 -> {
                val binding = (viewBinding as SimilarGroupBinding)
                val model = (item as SimilarDuplicateImagesModel)
                val context = binding.root.context

                // Groups are numbered from 1, so position 0 reads as group 1.
                binding.titleText.text =
                    context.getString(R.string.similar_group) + " :- ${position + 1}"

                val uncategorizedChildList = model.childList

                // Set parent check box as checked if all items in the child list are selected
                val checkAll = uncategorizedChildList.all { it.isSelected }
                binding.selectAllCheckBox.setOnCheckedChangeListener(null)
                binding.selectAllCheckBox.isChecked = checkAll

                // The child adapter gets a copy, so later changes to model.childList do not reach
                // it.
                val childList = ArrayList(model.childList)

                val onSwitchListener=
                    TransactionFunction(model, binding, this,1)

                // A new child adapter is built on each bind of a group row, using the constructor
                // that takes the group transaction callback.
                FileListAdapter(
                    childList,

                    viewModel as FileManagerViewModel,

                    onSwitchListener
                ).run {

                    val childAdapter = this

                    // Attached after isChecked is set above, so setting the initial state does not
                    // trigger the listener.
                    binding.selectAllCheckBox.setOnCheckedChangeListener(
                        NestedSelectionListener(1, childAdapter, this@FileListAdapter)
                    )

                    binding.recyclerView.run {

                        // Grid shows the children three per row; list shows one per row.
                        val manager= if(this@FileListAdapter.layoutType==LayoutMode.Grid) GridLayoutManager(context, 3) else LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        manager.initialPrefetchItemCount = 25
                        manager.isItemPrefetchEnabled = true
                        this@run.layoutManager = manager

                        // The child adapter takes the parent's display settings before it is
                        // attached; later parent changes need a rebind.
                        this@run.adapter=childAdapter.apply {

                            this@apply.showLastModified= this@FileListAdapter.showLastModified

                            this@apply.layoutType=this@FileListAdapter.layoutType

                            // Overrides the 25 set above, so 50 is the count in effect.
                            manager.initialPrefetchItemCount = 50

                            manager.isItemPrefetchEnabled = true

                        }

                    }
                }
                }

                // File Manager Grid/List Item
            else -> {
                val binding = (viewBinding as LinearGridItemBinding)
                val model = (item as FileManagerModel)

                // The file manager branch mirrors the WhatsApp one but uses FileCheckListener and
                // click types 2 and 3.
                if (layoutType == LayoutMode.Grid) {
                    binding.listItem.root.visibility = View.GONE
                    binding.gridItem.root.visibility = View.VISIBLE


                    // Replaced before isChecked is set so the recycled row's old listener never
                    // sees the new item's state.
                    val selectionCheckListener = FileCheckListener(model, this, 0)
                    binding.gridItem.checkBox.setOnCheckedChangeListener(
                        selectionCheckListener
                    )

                    val itemClickListener = ItemClickListener(this, model, binding.gridItem, 2)
                    binding.gridItem.thumbnail.setOnClickListener(itemClickListener)

                    binding.gridItem.checkBox.isChecked = model.isSelected

                    binding.gridItem.sizeText.text = Formatter.formatFileSize(
                        binding.gridItem.root.context,
                        model.fileSize
                    )
                    loadThumbnail(
                        binding.gridItem.thumbnail,
                        model.filePath
                    )
                } else {
                    binding.gridItem.root.visibility = View.GONE
                    binding.listItem.root.visibility = View.VISIBLE

                    val selectionCheckListener = FileCheckListener(model, this, 1)
                    binding.listItem.checkBox.setOnCheckedChangeListener(
                        selectionCheckListener
                    )

                    val itemClickListener = ItemClickListener(this, model, binding.listItem, 3)
                    binding.listItem.thumbnail.setOnClickListener(itemClickListener)

                    binding.listItem.checkBox.isChecked = model.isSelected

                    binding.listItem.detailText.text = if (showLastModified) {
                        // Display last modified date
                        formatDate(model.lastModified)
                    } else {
                        // Display file size
                        Formatter.formatFileSize(binding.listItem.root.context, model.fileSize)
                    }


                    binding.listItem.nameText.text = model.fileName
                    loadThumbnail(
                        binding.listItem.thumbnail,
                        model.filePath
                    )
                }
            }
        }
    }

    /**
     * Returns the appropriate item inflater based on the view type.
     */
    override fun getItemInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
        // viewBinder was set to match viewType in the constructor, so these casts hold.
        return when (viewType) {
            0 -> viewBinder as ItemBindingInflater
            1 -> viewBinder as SimilarItemBindingInflater
            else -> viewBinder as FileItemBindingInflater
        }
    }

    /**
     * Called after binding is created, used to configure layout manager or other settings.
     * Only performed for similar views.
     */
    override fun onBindingCreated(viewBinding: ViewBinding) {
        when (viewType) {
            1 -> {
                // Decoration is added once per created binding, not per bind, so recycled group
                // rows do not stack decorations.
                val decoration = ChildItemDecoration(viewBinding.root.context)
                (viewBinding as SimilarGroupBinding).recyclerView.addItemDecoration(decoration)
            }

            else -> super.onBindingCreated(viewBinding)
        }
    }

    /**
     * Deselects all items, resets the selection state, and updates the adapter.
     */
    fun deselectAll() {
        // Deselect all items
        items.map {
            (it as FileManagerModel)

        }.forEach {
            // Casts every item, so this is only valid for file manager lists; a group list would
            // throw.
            it.isSelected = false
        }

        // Update selected files in ViewModel
        (viewModel as FileManagerViewModel).setSelectedFiles(
            items.filterIsInstance<FileManagerModel>().filter { it.isSelected }
        )
        // Redraws all rows so the boxes show the cleared state.
        notifyDataSetChanged()
    }

    companion object{

        /**
         * Used to select all items, sets them to selected, and updates the adapter.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun FileListAdapter.selectAll() {
            // Select all items
            items.mapIndexed { index, item ->
                (item as FileManagerModel)
            }.forEach {
                // Same restriction as deselectAll: every item must be a FileManagerModel.
                it.isSelected = true
            }

            // Update selected files in ViewModel
            (viewModel as FileManagerViewModel).setSelectedFiles(
                items.filterIsInstance<FileManagerModel>()
            )
            notifyDataSetChanged()
        }
    }

    /**
     * Applies the same list operation to every group's child list and then to the group list,
     * and redraws the adapter.
     */
    @Suppress("UNCHECKED_CAST")
    fun refreshChildren() {
        // Apply the operation to the child list of every group
        items
            .map { (it as SimilarDuplicateImagesModel).childList }
            .forEach { list ->
                f_2.I(list)
            }

        // Apply it to the group list and notify the adapter
        f_2.I(items)
        // Each child list and then the group list are passed to the same call before one full
        // redraw.
        notifyDataSetChanged()
    }
}
