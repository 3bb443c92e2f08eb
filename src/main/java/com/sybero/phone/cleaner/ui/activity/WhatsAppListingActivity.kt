package com.sybero.phone.cleaner.ui.activity

import com.sybero.phone.cleaner.ui.dialog.FilterBottomSheetDialog
import app.zalmenia.FilterSelectionHandler

import app.helpers.SpacingItemDecoration as ItemSpacingDecoration

import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.alnoto.domain.model.FileListModel
import com.alnoto.data.source.local.db.CleanMasterDbClient
import app.filemanager.scan.WhatsappScanner

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.ui.common.BaseActivity

import com.sybero.phone.cleaner.databinding.ActivityWhatsAppListingBinding
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity

import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.enumClasses.Folder as FilterStatus
import com.sybero.phone.cleaner.enumClasses.SortBy as SortOrder
import com.sybero.phone.cleaner.enumClasses.ShowOnly as DateFilter
import com.sybero.phone.cleaner.enumClasses.LayoutType as LayoutMode

import com.sybero.phone.cleaner.ui.adapter.WhatsAppListingGridAdapter

/**
 * Lists WhatsApp media of one file type, with filter, sort, grid or list layout, selection and
 * delete.
 */
class WhatsAppListingActivity : BaseActivity<ActivityWhatsAppListingBinding>() {
    companion object {
        /**
         * Holds the files handed to the result screen, so the ones it deleted can leave the lists
         * when it returns; only the filter goes into the Intent.
         */
        @JvmField
        var selectedFiles: ArrayList<*> = ArrayList<Any>()

        @JvmStatic
        fun requireBinding(activity: WhatsAppListingActivity): ActivityWhatsAppListingBinding =
            activity.binding
    }
    lateinit var filterBottomSheetDialog: FilterBottomSheetDialog
    lateinit var whatsAppListingGridAdapter: WhatsAppListingGridAdapter
    var fileTypeLabel = ""
    var statusLabel = ""

    var sortLabel = ""
    var layoutMode = LayoutMode.Grid
    val items = ArrayList<FileListModel>()
    var fileType = FileType.VIDEO
    var statusFilter = FilterStatus.ALL
    var sortOrder = SortOrder.NAME
    var dateFilter = DateFilter.ALL
    /**
     * Starts equal to fileType; both are set together from the launch extra.
     */
    var lastFileType = fileType

    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, WhatsAppManagerViewModelProducer(this, null, null, null))
    override val bindingFactory: (LayoutInflater) -> ActivityWhatsAppListingBinding = ActivityWhatsAppListingBinding::inflate

    // After the result screen the deleted files leave the lists and the listing reloads.
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            selectedFiles.filterIsInstance<FileListModel>().filter { !it.file.exists() }.forEach { viewModel().deleteFiles(it) }
            setResult(Activity.RESULT_OK)
            loadFiles()
        }
    }

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        viewModel().filteredList.observe(this, Observer { list ->
            items.clear()
            items.addAll(list)
            whatsAppListingGridAdapter.notifyDataSetChanged()
            updateSelection(false)
        })
        viewModel().progressLoader.observe(this, Observer { loading ->
            requireBinding(this).progress.visibility = if (loading) View.VISIBLE else View.GONE
        })
        viewModel().isListEmpty().observe(this, Observer { empty ->
            if (empty) {
                items.clear()
                whatsAppListingGridAdapter.notifyDataSetChanged()
                updateSelection(false)
            }
            requireBinding(this).emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            requireBinding(this).rvWhatsApp.visibility = if (empty) View.GONE else View.VISIBLE
        })

        // Each tap in the sheet picks one value of its group (type, folder, sort, size); reset
        // goes back to the values the screen opened with.
        filterBottomSheetDialog = FilterBottomSheetDialog(this, FilterSelectionHandler(this, 1))
        val file = intent.getStringExtra("whatsAppFileType")

        // Falls back to videos when the extra is missing or names no known type
        val type = if (file != null) {
            // The extra must match an enum name exactly; an unknown name falls back to videos as
            // well.
            FileType.entries.firstOrNull { it.name == file } ?: FileType.VIDEO
        } else {
            FileType.VIDEO
        }
        fileType = type
        lastFileType = type
        updateTitleAndFilters()

        // Many offscreen rows are cached so scrolling back over media thumbnails does not rebind
        // them.
        requireBinding(this).rvWhatsApp.setItemViewCacheSize(30)
        requireBinding(this).rvWhatsApp.addItemDecoration(
            ItemSpacingDecoration(this@WhatsAppListingActivity))
        requireBinding(this).rvWhatsApp.setHasFixedSize(true)
        setupRecyclerView()

        filterBottomSheetDialog.fileTypeEnum = fileType
        // The four groups are appended in the order type, folder, sort, size; running this
        // setup twice would add duplicate groups.
        filterBottomSheetDialog.addWhatsAppFilters()
        loadFiles()



        val binding = requireBinding(this)
        binding.apply {

            ivBack.setOnClickListener { handleBack() }

            // Switches between grid and list, keeping the loaded items and their selection.
            ivChangeViewType.setOnClickListener {
                layoutMode = if (layoutMode == LayoutMode.Grid) LayoutMode.Linear else LayoutMode.Grid
                setupRecyclerView()
            }

            ivReverse.setOnClickListener { whatsAppListingGridAdapter.reverseList() }

            cvFilter.setOnClickListener { showFilterDialog() }
        }

        (requireBinding(this).btnDelete as MaterialButton)
            .setOnClickListener { openDeleteResult() }

        // Only a tap changes the selection; setting isChecked from the adapter does not.
        binding.cbSelectAll.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                if (isChecked) whatsAppListingGridAdapter.selectAll() else whatsAppListingGridAdapter.deselectAll()
                updateSelection(isChecked)
            }
        }

        binding.tvSelectedFile.setOnClickListener {
            val isChecked = !binding.cbSelectAll.isChecked
            if (isChecked) whatsAppListingGridAdapter.selectAll() else whatsAppListingGridAdapter.deselectAll()
            updateSelection(isChecked)
        }
    }

    fun viewModel(): WhatsAppManagerViewModel = viewModelLazy.value as WhatsAppManagerViewModel

    /**
     * The selection is written to the table before launching, because the result screen reads
     * the selected rows of the filter named in the Intent.
     */
    fun openDeleteResult() {
        val bundle = Bundle().apply {
            putString("file_type", fileType.name)
        }
        firebaseAnalytics.logEvent("action_whatsapp_manager_delete", bundle)

        // This shares the adapter's list rather than copying it, so later changes to the selection
        // are visible through selectedFiles.
        selectedFiles = whatsAppListingGridAdapter.getSelectedFiles()
        val intent = Intent(this, NewResultActivity::class.java)
        intent.putExtra("FROM_ENUM", "WHATSAPP_MANAGER")
        intent.putExtra("whatsappManagerFileType", fileType.name)
        intent.putExtra("whatsappManagerFolderType", statusFilter.name)
        intent.putExtra("whatsappManagerShowOnly", dateFilter.name)
        // The result screen deletes the rows marked selected for this filter, so the listed
        // files are written to the table with their selection first.
        val listed = ArrayList(items)
        lifecycleScope.launch(Dispatchers.IO) {
            CleanMasterDbClient.getInstance(this@WhatsAppListingActivity).whatsappManagerDao().upsert(listed.map {
                val folder = when (it.file.parentFile?.name) { "Private" -> FilterStatus.PRIVATE; "Sent" -> FilterStatus.SENT; else -> FilterStatus.OTHER }
                WhatsappScanner.toModel(it.file, fileType, folder).copy(isSelected = it.isSelected)
            })
            withContext(Dispatchers.Main) { resultLauncher.launch(intent) }
        }
    }

    fun showFilterDialog() {
        filterBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        filterBottomSheetDialog.behavior.peekHeight = 0
        filterBottomSheetDialog.behavior.skipCollapsed = true
        filterBottomSheetDialog.behavior.maxWidth = -1

        filterBottomSheetDialog.show()
    }

    fun setupRecyclerView() {
        // Grid layout uses three columns; list layout uses a single vertical column.
        val layoutManager: LinearLayoutManager =
            if (layoutMode == LayoutMode.Grid) GridLayoutManager(this, 3) else LinearLayoutManager(this)
        requireBinding(this).rvWhatsApp.layoutManager = layoutManager
        // A new adapter is built each time so the layout mode it renders with matches the layout
        // manager.
        whatsAppListingGridAdapter = WhatsAppListingGridAdapter(items, layoutMode) { allSelected -> updateSelection(allSelected) }

        requireBinding(this).rvWhatsApp.adapter = whatsAppListingGridAdapter
    }

    fun updateTitleAndFilters() {
        requireBinding(this).tvPageTitle.text = getString(fileType.title)
        fileTypeLabel = getString(fileType.resId)
        statusLabel = getString(statusFilter.resId)

        sortLabel = getString(sortOrder.resId)
        val dateLabel = getString(dateFilter.resId)

        // The summary always shows the four current choices, for example "Videos / All / Name /
        // All".
        requireBinding(this).tvFilterText.text = "$fileTypeLabel / $statusLabel / $sortLabel / $dateLabel"
    }

    fun loadFiles() {
        viewModel().applyFilter(fileType, statusFilter, sortOrder, dateFilter)
    }

    /** The sheet's reset: the type the screen opened with, every folder, by name, all sizes. */
    fun resetFilters() {
        fileType = lastFileType; statusFilter = FilterStatus.ALL; sortOrder = SortOrder.NAME; dateFilter = DateFilter.ALL
        updateTitleAndFilters()
        loadFiles()
    }

    /** Shows the count and size of the listed and the selected files, and the delete bar while any is selected. */
    fun updateSelection(allSelected: Boolean) {
        val binding = requireBinding(this)
        val selected = items.filter { it.isSelected }
        binding.cbSelectAll.isChecked = allSelected && selected.isNotEmpty()
        binding.tvAllFileSize.text = "${items.size} ${getString(com.sybero.phone.cleaner.R.string.files)} (${android.text.format.Formatter.formatFileSize(this, items.sumOf { it.file.length() })})"
        binding.tvSelectedFile.text = "${selected.size} ${getString(com.sybero.phone.cleaner.R.string.selected)} (${android.text.format.Formatter.formatFileSize(this, selected.sumOf { it.file.length() })})"
        binding.deleteView.visibility = if (selected.isEmpty()) View.GONE else View.VISIBLE
    }

}
