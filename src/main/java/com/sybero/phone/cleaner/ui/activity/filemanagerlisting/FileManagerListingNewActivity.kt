/*
 * Shows a file listing narrowed by five selections (file type, date range, folder, sort key, show
 * filter), lets the user change them in a bottom sheet, and opens a result screen. initViews runs
 * initFromIntent first, which reads the selections from intent extras with defaults, builds the
 * filter dialog through initAlgoObjects, sets up the recycler view and hands the view model an
 * initial FileListParams. The five selection fields are shared state: openResultScreen copies them
 * into extras, and a RESULT_OK return makes the launcher send the view model a new FileListParams
 * built from their current values.
 */
package com.sybero.phone.cleaner.ui.activity.filemanagerlisting

import filemanager.adapter.FileListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.f0
import androidx.lifecycle.lifecycleScope
import app.ui.common.BaseActivity
import app.ui.callbacks.CheckChangeListener
import app.ui.callbacks.ListingActionRunnable
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.google.android.material.button.MaterialButton
import com.alnoto.domain.model.other.FilerList
import com.alnoto.domain.model.other.FilterListModel
import app.ui.binding.FileManagerBinding
import dialogs.BackPressHandler
import dialogs.FilterBottomSheetDialog
import enums.CompressionType2
import enums.DateRange
import enums.FileType
import enums.FolderFilter
import enums.LayoutMode
import enums.ShowFilter
import enums.SortKey
import app.zalmenia.FilterSelectionHandler
import app.zalmenia.LiveDataObserver
import app.helpers.AppUtils
import app.helpers.SpacingItemDecoration as ItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.measurement.FileTypeParser
import app.measurement.FilterByParser
import app.measurement.FolderFilterParser
import app.measurement.ShowFilterParser
import filemanager.chart.FileListParams
import filemanager.chart.FileManagerViewModel

class FileManagerListingNewActivity : BaseActivity<FileManagerBinding>() {
    /**
     * Starting values only; initFromIntent overwrites fileType and filterBy, and when the extra is
     * missing it falls back to FileType.IMAGE, not to this VIDEO value.
     */
    private var fileType = FileType.VIDEO
    private var filterBy = DateRange.NONE
    private var layoutMode = LayoutMode.Grid
    private var displayMode = CompressionType2.Original

    /**
     * Registered in a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires. Any result code other than RESULT_OK leaves
     * the view model's parameters unchanged.
     */
    private val resultLauncher =
        registerForActivityResult(f0(3)) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.fileListParams.i(
                    FileListParams(
                        fileType,
                        filterBy,
                        folderFilter,
                        sortOrder,
                        showFilter,
                    )
                )
            }
        }

    val viewModel: FileManagerViewModel by viewModel()
    /**
     * Assigned only in initAlgoObjects. If showFilterSheet runs before initViews, reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var filterBottomSheetDialog: FilterBottomSheetDialog
    var primarySheet: FileListAdapter? = null
    var secondarySheet: FileListAdapter? = null

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }

    override fun bindingFactory(): (LayoutInflater) -> FileManagerBinding = FileManagerBinding::inflate

    override fun handleBack() {
        finish()
    }

    /**
     * Null only until initFromIntent runs, because it always assigns a non-null value. The elvis
     * fallbacks elsewhere cover that earlier window.
     */
    private var folderFilter: FolderFilter? = null

    private var showFilter: ShowFilter? = null
    private var sortOrder: SortKey? = null

    override fun initViews() {
        // Must come before the listeners below, since showFilterSheet depends on the dialog that
        // this call creates.
        initFromIntent()

        val list = mutableListOf<Any?>()
        lifecycleScope.launch(Dispatchers.IO) {
            list.clear()
        }

        val secondList = mutableListOf<Any?>()
        lifecycleScope.launch(Dispatchers.IO) {
            secondList.clear()
        }
        viewModel.fileList.observe(
            this,
            LiveDataObserver(3) { },
        )

        viewModel.summary.observe(
            this,
            LiveDataObserver(3) { },
        )

        viewModel.loading.observe(
            this,
            LiveDataObserver(3) { }
        )
        viewModel.position.observe(
            this,
            LiveDataObserver(3) { }
        )

        binding.deleteButton.setOnClickListener { openResultScreen() }
        val binding = this.binding

        binding.scanButton.setOnClickListener { scan ->
            scan.visibility = View.GONE

        }

        binding.filterButton.setOnClickListener {
            showFilterSheet()
        }

        // Only hides the list. When the list is already gone, a click changes nothing.
        binding.toggleButton.setOnClickListener {
            if (binding.recyclerView.visibility == View.VISIBLE) {
                binding.recyclerView.visibility = View.GONE
            }

        }

        (binding.actionLayout.actionButton as MaterialButton).setOnClickListener {
            it.visibility = View.GONE
        }

        binding.checkBox.setOnCheckedChangeListener(CheckChangeListener(this, 3))
        // Goes through the dispatcher instead of calling finish directly, so back callbacks
        // registered with it see this press just as they would see the system back gesture.
        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        AppUtils.setupActivity(this)
    }

    /** Navigates to result screen after deletion */
    private fun openResultScreen() {
        val bundle = Bundle()
        bundle.putString("file_type", fileType.name)
        firebaseAnalytics.a(bundle, "action_file_manager_delete")

        val intent = Intent(this, NewResultActivity::class.java).apply {
            putExtra("FROM_ENUM", "FILE_MANAGER")
            putExtra("fileManagerFileType", fileType.name)
            putExtra("fileManagerFilterBy", filterBy.name)
            // Null filters are sent as "ALL_FOLDER" and "ALL", the same names initFromIntent uses
            // as defaults. The receiver therefore always gets an entry name.
            putExtra("fileManagerFolderBy", folderFilter?.name ?: "ALL_FOLDER")
            putExtra("fileManagerShowOnly", showFilter?.name ?: "ALL")
        }
        resultLauncher.a(intent)
    }

    /** Shows bottom sheet for selecting filters */
    fun showFilterSheet() {
        // Requires initAlgoObjects to have run. After show(), the dialog's selection is reset to
        // the current fileType and filterBy.
        binding.recyclerView.j0()
        filterBottomSheetDialog.i().H(3)
        filterBottomSheetDialog.i().G(0)

        filterBottomSheetDialog.i().J = true
        filterBottomSheetDialog.i().k_2 = -1
        filterBottomSheetDialog.show()

        filterBottomSheetDialog.setSelection(fileType, filterBy)
    }

    fun updateFilterSummary() {
        binding.fileTypeText.text =
            getString(fileType.labelRes)

        // The first summary segment repeats the file-type label, which is also shown in
        // fileTypeText. Null folder, sort or show values use fixed fallback resources. With all
        // defaults, the text is the labels of IMAGE, NONE, ALL_FOLDER, DATE and ALL joined by " /
        // ".
        val filterByLabel = getString(fileType.labelRes)
        val dateLabel = getString(filterBy.labelRes)
        val folderLabel = getString(folderFilter?.labelRes ?: 2132017200)
        val sortLabel = getString(sortOrder?.labelRes ?: 2132017316)
        val showLabel = getString(showFilter?.labelRes ?: 2132017309)

        val summaryText = buildString {
            append(filterByLabel).append(" / ")
            append(dateLabel).append(" / ")
            append(folderLabel).append(" / ")
            append(sortLabel).append(" / ")
            append(showLabel)
        }

        binding.filterSummaryText.text = summaryText
    }

    private fun initFromIntent() {
        binding.fileTypeText.text = getString(fileType.labelRes)

        adHelper = BackPressHandler(this, ListingActionRunnable(this, 2))
        // Each extra is parsed by its own parser. A missing extra gives the default on the right
        // of the elvis operator.
        val fileTypeExtra = intent.getStringExtra("fileManagerFileType")
        fileType = fileTypeExtra?.let { FileTypeParser.parse(it) } ?: FileType.IMAGE

        val filterByExtra = intent.getStringExtra("fileManagerFilterBy")
        filterBy = filterByExtra?.let { FilterByParser.parse(it) } ?: DateRange.NONE

        val folderExtra = intent.getStringExtra("fileManagerFolderBy")
        folderFilter = folderExtra?.let { FolderFilterParser.parse(it) } ?: FolderFilter.ALL_FOLDER

        val sortExtra = intent.getStringExtra("fileManagerSortBy")
        // The extra must match an entry name exactly, case included. Null or any other string
        // gives SortKey.DATE.
        sortOrder = SortKey.entries.find { it.name == sortExtra } ?: SortKey.DATE

        val showExtra = intent.getStringExtra("fileManagerShowOnly")
        showFilter = showExtra?.let { ShowFilterParser.parse(it) } ?: ShowFilter.ALL

        // Runs only after all five fields are set, because the dialog copies them as it is built.
        initAlgoObjects()

        // Keeps up to 30 off-screen item views cached before they go to the shared pool.
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size.
        binding.recyclerView.setItemViewCacheSize(30)

        val pxMargin = ItemDecoration(this)
        binding.recyclerView.g(pxMargin)
        binding.recyclerView.setHasFixedSize(true)

        // Sends the initial query. Later queries come only from the result launcher callback.
        viewModel.fileListParams.i(
            FileListParams(
                fileType,
                filterBy,
                folderFilter,
                sortOrder,
                showFilter,
            )
        )
    }


    /** Builds the filter dialog and its option lists from the current selections. */
    private fun initAlgoObjects() {

        filterBottomSheetDialog =
            FilterBottomSheetDialog(this, FilterSelectionHandler(this, 2)).apply {
                // The dialog gets its own copies of the selections, with nulls replaced by the
                // same defaults initFromIntent uses.
                selectedFileType = fileType
                selectedFilterBy = filterBy
                selectedFolder = folderFilter ?: FolderFilter.ALL_FOLDER
                selectedSortKey = sortOrder ?: SortKey.DATE
                selectedShowFilter = showFilter ?: ShowFilter.ALL


                val ctx = activityContext

                // Every enum entry becomes an unselected item in declaration order. Indexing by
                // the selected entry's ordinal therefore marks exactly one item. For example, a
                // selection with ordinal 2 marks fileTypeList[2].
                val fileTypeList = FileType.entries.map {
                    FilerList(
                        ctx.getString(it.labelRes) , false
                    )
                }.toMutableList()
                fileTypeList[selectedFileType.ordinal].setSelected(true)

                val dateList = DateRange.entries.map {
                    FilerList(
                        ctx.getString(it.labelRes), false
                    )
                }.toMutableList()
                dateList[selectedFilterBy.ordinal].setSelected(true)

                val folderList = FolderFilter.entries.map {
                    FilerList(
                        ctx.getString(it.labelRes),false
                    )
                }.toMutableList()
                folderList[selectedFolder.ordinal].setSelected(true)

                val sortList = SortKey.entries.map {
                    FilerList(
                        ctx.getString(it.labelRes), false
                    )
                }.toMutableList()
                sortList[selectedSortKey.ordinal].setSelected(true)

                val showList = ShowFilter.entries.map {
                    FilerList(
                        ctx.getString(it.labelRes), false
                    )
                }.toMutableList()
                showList[selectedShowFilter.ordinal].setSelected(true)

                // Sections are appended in a fixed order: file type, date, folder, sort, then
                // show. Each list is copied into a new ArrayList.
                filterModels.add(FilterListModel(ctx.getString(R.string.file_type_second), ArrayList(fileTypeList)))
                filterModels.add(FilterListModel(ctx.getString(R.string.filter_by), ArrayList(dateList)))
                filterModels.add(FilterListModel(ctx.getString(2132017398), ArrayList(folderList)))
                filterModels.add(FilterListModel(ctx.getString(R.string.sort_order),ArrayList(sortList)))
                filterModels.add(FilterListModel(ctx.getString(R.string.show_pop_up_desc), ArrayList(showList)))
            }

        // Called after the dialog is built so the summary line matches the selections the dialog
        // starts with.
        filterBottomSheetDialog.setSelection(fileType, filterBy)
        updateFilterSummary()
    }
}
