package com.sybero.phone.cleaner.ui.activity

import components.BackAction
import components.BackHandler
import components.BindingClickListener
import components.CheckedChangeListener
import components.FilterBottomSheetDialog

import decoration.ItemSpacingDecoration

import viewmodel.WhatsAppManagerViewModel

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.e0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.alnoto.domain.model.FilerList
import com.alnoto.domain.model.FilterListModel

import kotlin.LazyThreadSafetyMode

import o7.J_2
import o7.V_2

import base.BaseActivity

import databinding.ActivityWhatsAppListingBinding

import model.FileType
import model.FilterStatus
import model.SortOrder
import model.DateFilter
import model.MediaSource
import model.LayoutMode

import observer.ObserverAdapter

import callbacks.WhatsAppListingClickListener
import callbacks.WhatsAppListingBindingInflater
import callbacks.WhatsAppListingSetupJob
import callbacks.WhatsAppListingCallback
import callbacks.WhatsAppFilesLoadJob
import callbacks.ThemeLazyInitializer
import callbacks.FilterDialogCallback
import callbacks.ResultCallback

import adapter.WhatsAppListingGridAdapter

/**
 * Lists WhatsApp media of one file type, with filter, sort, grid or list layout, selection and
 * delete.
 */
class WhatsAppListingActivity : BaseActivity() {
    companion object {
        /**
         * Holds the selection handed to ResultActivity; it is static because only a string tag
         * goes into the Intent.
         */
        @JvmField
        var selectedFiles: ArrayList<*> = ArrayList<Any>()

        @JvmStatic
        fun requireBinding(activity: WhatsAppListingActivity): ActivityWhatsAppListingBinding =
            activity.viewBinding!! as ActivityWhatsAppListingBinding
    }
    lateinit var filterBottomSheetDialog: FilterBottomSheetDialog
    lateinit var whatsAppListingGridAdapter: WhatsAppListingGridAdapter
    var fileTypeLabel = ""
    var statusLabel = ""

    var sortLabel = ""
    var mediaSource = MediaSource.Original
    var layoutMode = LayoutMode.Grid
    val items = ArrayList<Any>()
    var fileType = FileType.VIDEO
    var statusFilter = FilterStatus.ALL
    var sortOrder = SortOrder.NAME
    var dateFilter = DateFilter.ALL
    /**
     * Starts equal to fileType; both are set together from the launch extra.
     */
    var lastFileType = fileType

    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, ThemeLazyInitializer(this, 9))
    override val bindingInflater = WhatsAppListingBindingInflater.INSTANCE

    val resultLauncher = registerForActivityResult(e0_2(3), ResultCallback(this, 1))

    override fun navigateBack() {
        finish()
    }

    override fun setupScreen() {
        viewModel().isShareOrOpen.observe(this, ObserverAdapter(15, WhatsAppListingCallback(this, 1)))
        viewModel().isRefresh.observe(this, ObserverAdapter(15, WhatsAppListingCallback(this, 2)))
        viewModel().isFetch.observe(this, ObserverAdapter(15, WhatsAppListingCallback(this, 3)))

        filterBottomSheetDialog = FilterBottomSheetDialog(this, FilterDialogCallback(this, 3))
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
        requireBinding(this).recyclerView.setItemViewCacheSize(30)
        requireBinding(this).recyclerView.addItemDecoration(
            ItemSpacingDecoration(this@WhatsAppListingActivity))
        requireBinding(this).recyclerView.setHasFixedSize(true)
        setupRecyclerView()

        filterBottomSheetDialog.fileType = fileType
        filterBottomSheetDialog.let {
            val context = it.hostContext
            // Each filter group gets one row per enum entry in declaration order, so indexing by
            // ordinal selects the row for the dialog's current value.
            val fileT = FileType.entries.map { entry -> FilerList(context.getString(entry.labelRes), false) }
            fileT[it.fileType.ordinal].isSelected = true

            val status = FilterStatus.entries.map { entry -> FilerList(context.getString(entry.labelRes), false) }
            status[it.filterStatus.ordinal].isSelected = true

            val orderBy = SortOrder.entries.map { entry -> FilerList(context.getString(entry.labelRes), false) }
            orderBy[it.sortOrder.ordinal].isSelected = true

            val clearType = DateFilter.entries.map { entry -> FilerList(context.getString(entry.labelRes), false) }
            clearType[it.dateFilter.ordinal].isSelected = true

            // The four groups are appended in the order type, status, sort, date; running this
            // setup twice would add duplicate groups.
            it.filterList.apply {
                add(
                    FilterListModel(
                        context.getString(2132017388),
                        ArrayList(fileT)
                    )
                )
                add(
                    FilterListModel(
                        context.getString(2132017396),
                        ArrayList(status)
                    )
                )

                add(
                    FilterListModel(
                        context.getString(2132017679),
                        ArrayList(orderBy)
                    )
                )
                add(
                    FilterListModel(
                        context.getString(2132017671),
                        ArrayList(clearType)
                    )
                )
            }
        }
        J_2.i(lifecycleScope, V_2.b, WhatsAppListingSetupJob(this, null), 2)


        // Back presses route through this handler rather than directly to navigateBack.
        backHandler = BackHandler(this, BackAction(this, 25))


        val binding = requireBinding(this)
        binding.apply {

            backButton.setOnClickListener(WhatsAppListingClickListener(this@WhatsAppListingActivity, 0))

            grid.setOnClickListener(BindingClickListener(4, this@WhatsAppListingActivity, binding))

            groupChip.setOnClickListener(WhatsAppListingClickListener(this@WhatsAppListingActivity, 1))

            types.setOnClickListener(WhatsAppListingClickListener(this@WhatsAppListingActivity, 2))
        }

        (requireBinding(this).deleteLayout.deleteButton as MaterialButton)
            .setOnClickListener(WhatsAppListingClickListener(this, 3))

        binding.search.setOnCheckedChangeListener(CheckedChangeListener(this, 5))

        binding.selection.setOnClickListener(WhatsAppListingClickListener(this, 4))
    }

    fun viewModel(): WhatsAppManagerViewModel = viewModelLazy.value as WhatsAppManagerViewModel

    /**
     * The selection is published before launching, because ResultActivity reads it from the
     * companion field.
     */
    fun openDeleteResult() {
        val bundle = Bundle().apply {
            putString("file_type", fileType.name)
        }
        analytics.a(bundle, "action_whatsapp_manager_delete")

        // This shares the adapter's list rather than copying it, so later changes to the selection
        // are visible through selectedFiles.
        selectedFiles = whatsAppListingGridAdapter.selectedList
        val intent = Intent(this, ResultActivity::class.java)
        intent.putExtra("FROM_ENUM", "WHATSAPP_MANAGER")
        resultLauncher.launch(intent)
    }

    fun showFilterDialog() {
        filterBottomSheetDialog.i().H(3)
        filterBottomSheetDialog.i().G(0)
        filterBottomSheetDialog.i().J = true
        filterBottomSheetDialog.i().k_2 = -1

        filterBottomSheetDialog.show()
    }

    fun setupRecyclerView() {
        // Grid layout uses three columns; list layout uses a single vertical column.
        val layoutManager: LinearLayoutManager =
            if (layoutMode == LayoutMode.Grid) GridLayoutManager(3) else LinearLayoutManager(1)
        requireBinding(this).recyclerView.layoutManager = layoutManager
        // A new adapter is built each time so the layout mode it renders with matches the layout
        // manager.
        whatsAppListingGridAdapter = WhatsAppListingGridAdapter(items, layoutMode, WhatsAppListingCallback(this, 0))

        requireBinding(this).recyclerView.adapter = whatsAppListingGridAdapter
    }

    fun updateTitleAndFilters() {
        requireBinding(this).title.text = getString(fileType.titleRes)
        fileTypeLabel = getString(fileType.labelRes)
        statusLabel = getString(statusFilter.labelRes)

        sortLabel = getString(sortOrder.labelRes)
        val dateLabel = getString(dateFilter.labelRes)

        // The summary always shows the four current choices, for example "Videos / All / Name /
        // All".
        requireBinding(this).filters.text = "$fileTypeLabel / $statusLabel / $sortLabel / $dateLabel"
    }

    fun loadFiles() {
        J_2.i(lifecycleScope, V_2.b, WhatsAppFilesLoadJob(this, null), 2)
    }

}
