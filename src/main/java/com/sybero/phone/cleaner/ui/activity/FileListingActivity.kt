/*
 * Shows a filtered file listing for one file type, lets the user mark files and hands the marked
 * ones to a result screen. initViews wires the view model's LiveData and the buttons, then
 * initFromIntent resolves the five filter values from the extras, fills the filter sheet and asks
 * the view model to load. Each filterFileList emission makes startObserving build a fresh adapter,
 * whose check box callback feeds back through refreshSelection. The filter fields are shared by
 * updateSubtitle, refreshData and openResultScreen. openResultScreen saves the selection and opens
 * the result screen, and its return reloads the list.
 */
package com.sybero.phone.cleaner.ui.activity

import android.content.Intent
import com.sybero.phone.cleaner.R
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import app.ui.common.BaseActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.alnoto.domain.model.FilerList
import com.alnoto.domain.model.FilterListModel
import com.alnoto.domain.model.MedeaDuplicateModel
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity

import com.sybero.phone.cleaner.ui.adapter.DuplicateSimilarAdapter
import com.sybero.phone.cleaner.ui.adapter.FileManagerListingAdapter

import com.sybero.phone.cleaner.databinding.ActivityFileListingBinding

import app.helpers.SpacingItemDecoration as FileListDecorator

import app.dialogs.BackPressHandler
import com.sybero.phone.cleaner.ui.dialog.FilterBottomSheetDialog
import app.zalmenia.FilterSelectionHandler

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.activity.viewModels

import com.sybero.phone.cleaner.enumClasses.FileManagerFileType as FileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as FilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderBy
import com.sybero.phone.cleaner.enumClasses.ListViewType as QualityType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as ShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy as SortBy
import com.sybero.phone.cleaner.enumClasses.LayoutType as ViewMode

import viewmodel.FileListingViewModel

class FileListingActivity : BaseActivity<ActivityFileListingBinding>() {
    companion object {
        /**
         * Written by openResultScreen just before the result screen is launched. As a companion
         * field it is not tied to one activity instance and is shared by every instance.
         */
        var selectedFileList: List<Any> = ArrayList()
    }

    /**
     * Only read in startObserving, where it is passed to the flat-list adapter.
     */
    var viewMode = ViewMode.Grid
    /**
     * These three are nullable, but initFromIntent always assigns a value. Readers still fall back
     * to all folders, date and all.
     */
    var folderBy: FolderBy? = null
    var sortBy: SortBy? = null
    var showOnly: ShowOnly? = null
    /**
     * Set from the extras. It decides whether finishWithResult reports RESULT_OK.
     */
    private var isFromSplashScreen = false


    /**
     * Created on each list emission in startObserving. openResultScreen checks isInitialized
     * first, because the user can tap before any list has been shown.
     */
    lateinit var fileManagerListingAdapter: FileManagerListingAdapter
    lateinit var duplicateSimilarAdapter: DuplicateSimilarAdapter
    private lateinit var filterBottomSheetDialog: FilterBottomSheetDialog

    private val selectedItems = CopyOnWriteArrayList<Any>()
    private val processedItems = CopyOnWriteArrayList<Any>()

    var qualityFilter: QualityType = QualityType.Original
    /**
     * Overwritten in initFromIntent, where a missing or unmatched extra gives IMAGE, not this
     * default.
     */
    var fileType: FileType = FileType.VIDEO
    var filterBy: FilterBy = FilterBy.NONE

    val viewModel: FileListingViewModel by viewModels()
    override val bindingFactory: (LayoutInflater) -> ActivityFileListingBinding = ActivityFileListingBinding::inflate

    /**
     * Registered while the activity is constructed, as the result API requires registration before
     * the activity starts. Any result code reloads the list with the current filters.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshData()
        }

    override fun handleBack() = finishWithResult()

    /**
     * When opened from the splash screen the caller gets RESULT_OK. Otherwise no result is set, so
     * the caller sees the default cancel result.
     */
    private fun finishWithResult() {
        if (isFromSplashScreen){
            setResult(RESULT_OK)
        }
        finish()
    }

    override fun initViews() {
        // Added once here, not in initFromIntent, so a rerun of initFromIntent does not stack
        // another decoration.
        binding!!.rvWhatsApp.addItemDecoration(FileListDecorator(this))
        initFromIntent()

        // The emitted value is ignored. startObserving reads the current value itself and replaces
        // the adapter each time.
        viewModel.filterFileList.observe(this) {
            startObserving()
        }

        // The subtitle comes from the activity's filter fields, not from the emitted value.
        viewModel.filterSubTitle.observe(this) {
            updateSubtitle()
        }

        // Delete and cancel show together only while at least one item is marked. Emptying the
        // selection hides both.
        viewModel.selectedToDelete.observe(this@FileListingActivity) { state ->
            with(binding!!){
                fileManagerBottomButton.isVisible = state.isNotEmpty()
                cancelDeleteModeBottomButton.isVisible = state.isNotEmpty()
            }
        }

        // A cloud deletion reloads with the current filters, the same way a return from the result
        // screen does.
        viewModel.deleteFromCloud.observe(this) {
            refreshData()
        }

        with(binding!!) {
            backBtn.setOnClickListener { finishWithResult() }
            filterBtn.setOnClickListener { showFilterDialog() }
            selectBtn.setOnClickListener { viewModel.toggleDeleteMode() }
            fileManagerBottomButton.setOnClickListener { viewModel.deleteSelectedFiles() }
            fileManagerCleanButton.setOnClickListener { openResultScreen() }

            // Setting isChecked in code, in startObserving and in the adapter callbacks, also
            // fires this listener. Without the pressed check, an adapter reporting "not all
            // selected" would call selectAll(false) and clear the user's marks.
            checkBoxAll.setOnCheckedChangeListener { compoundButton, b ->
                if (compoundButton.isPressed.not()) return@setOnCheckedChangeListener
                viewModel.selectAll(b)
            }
            cancelDeleteModeBottomButton.setOnClickListener {
                viewModel.exitDeleteMode()
            }
        }
    }

    /**
     * Reads the filters the listing was opened with, builds the filter sheet on them and loads;
     * the sheet's reset runs it again.
     */
    fun initFromIntent() {
        // Back presses go through finishWithResult, the same path as the back button.
        adHelper = BackPressHandler(this) { finishWithResult() }

        Log.e(
            "PrintFilteredFileList", "init = ${binding!!.rvWhatsApp.visibility == View.VISIBLE}" +
                    " ${selectedItems.size} ${binding!!.rvWhatsApp.adapter == null}"
        )
        isFromSplashScreen = intent.getBooleanExtra("isFromSplashScreenActivity", false)
        // Each extra is matched against the enum names exactly. A missing extra, or a name that no
        // entry matches, makes find return null, so the elvis default applies.
        fileType = intent.getStringExtra("fileManagerFileType")?.let {
            FileType.entries.find { filterBy -> filterBy.name == it }
        } ?: FileType.IMAGE
        filterBy = intent.getStringExtra("fileManagerFilterBy")?.let {
            FilterBy.entries.find { filterBy -> filterBy.name == it }
        } ?: FilterBy.NONE
        folderBy = intent.getStringExtra("fileManagerFolderBy")?.let {
            FolderBy.entries.find { folder -> folder.name == it }
        } ?: FolderBy.ALL_FOLDER
        sortBy = intent.getStringExtra("fileManagerSortBy")?.let {
            SortBy.entries.find { sort -> sort.name == it }
        } ?: SortBy.DATE
        showOnly = intent.getStringExtra("fileManagerShowOnly")?.let {
            ShowOnly.entries.find { fileQuality -> fileQuality.name == it }
        } ?: ShowOnly.ALL

        // Applying a choice sets that value, reloads the list and then rebuilds the subtitle so
        // the header shows the new filter.
        filterBottomSheetDialog = FilterBottomSheetDialog(this, FilterSelectionHandler(this, 2))

        // Both run off the main thread: one registers the table observer that reloads the list,
        // the other clears stale duplicate marks. The view model is taken here on the main thread:
        // first read from three threads at once, `by viewModels()` could make two of them.
        val model = viewModel
        lifecycleScope.launch(Dispatchers.IO) {
            model.observeFileChanges()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            model.observeDuplicateState()
        }
        // The subtitle is set here from the resolved fields, before any list arrives.
        updateSubtitle()
        binding!!.rvWhatsApp.setItemViewCacheSize(30)
        binding!!.rvWhatsApp.setHasFixedSize(true)

        binding!!.toolBarTitle.text = getString(fileType.resId)

        // The elvis fallbacks repeat the defaults above only because the fields are nullable.
        filterBottomSheetDialog.fileManagerFileType = fileType
        filterBottomSheetDialog.fileManagerFilterBy = filterBy
        filterBottomSheetDialog.fileManagerFolderType = folderBy ?: FolderBy.ALL_FOLDER
        filterBottomSheetDialog.fileManagerSortBy = sortBy ?: SortBy.DATE
        filterBottomSheetDialog.fileManagerShowOnly = showOnly ?: ShowOnly.ALL

        // Each section lists every enum entry in declaration order, so list index equals ordinal.
        // For example, a sort value with ordinal 2 marks the third row of the sort section.
        filterBottomSheetDialog.let { sheetDialog ->
            val context = sheetDialog.activityContext
            val listOfFileType = FileType.entries.map {
                FilerList(filterName = context.getString(it.resId), false)
            }.toMutableList()

            listOfFileType[sheetDialog.fileManagerFileType.ordinal].isSelected = true

            val listOfFilterBy =
                FilterBy.entries.map { FilerList(filterName = context.getString(it.resId), false) }
                    .toMutableList()
            listOfFilterBy[sheetDialog.fileManagerFilterBy.ordinal].isSelected = true

            val listOfFolderBy = FolderBy.entries.map {
                FilerList(filterName = context.getString(it.resId), false)
            }.toMutableList()
            listOfFolderBy[sheetDialog.fileManagerFolderType.ordinal].isSelected = true

            val listOfSortBy = SortBy.entries.map {
                FilerList(filterName = context.getString(it.resId), false)
            }.toMutableList()
            listOfSortBy[sheetDialog.fileManagerSortBy.ordinal].isSelected = true

            val listOfQualityFilter = ShowOnly.entries.map {
                FilerList(filterName = context.getString(it.resId), false)
            }.toMutableList()
            listOfQualityFilter[sheetDialog.fileManagerShowOnly.ordinal].isSelected = true

            // The sections are appended in the order file type, filter by, folders, sort by, show
            // only.
            sheetDialog.filterSections.add(FilterListModel(context.getString(R.string.file_type), listOfFileType.toCollection(ArrayList())))// file type
            sheetDialog.filterSections.add(FilterListModel(context.getString(R.string.filter_by), listOfFilterBy.toCollection(ArrayList())))// filter by
            sheetDialog.filterSections.add(FilterListModel(context.getString(R.string.folders), listOfFolderBy.toCollection(ArrayList())))// folder by
            sheetDialog.filterSections.add(FilterListModel(context.getString(R.string.sort_by), listOfSortBy.toCollection(ArrayList())))// sort by
            sheetDialog.filterSections.add(FilterListModel(context.getString(R.string.show_only), listOfQualityFilter.toCollection(ArrayList())))//show only
        }

        filterBottomSheetDialog.updateFilemanagerFilters(fileType, filterBy)

        // From the file manager, folder, sort and show-only are passed as null instead of the
        // resolved values. The fields still hold those values for the subtitle, the sheet and
        // later reloads.
        val fromFileManager = intent.extras?.getBoolean("IS_FROM_FILE_MANAGER", false) == true

        if(fromFileManager) {
            viewModel.loadFiles(fileType, filterBy, null, null, null)
        } else {
            viewModel.loadFiles(fileType, filterBy, folderBy, sortBy, showOnly)
        }
    }

    /**
     * The analytics event is logged before the adapter checks, so it is recorded even when the
     * method then returns without opening anything.
     */
    fun openResultScreen() {
        Bundle().apply {
            putString("file_type", fileType.name)
        }.also {
            firebaseAnalytics.logEvent("action_file_manager_delete", it)
        }
        // In the duplicate mode every group's files are flattened into one list. The cast fails if
        // the adapter holds anything other than duplicate groups.
        selectedFileList = if (viewModel.isDuplicateLoading) {
            if (!::duplicateSimilarAdapter.isInitialized) return
            duplicateSimilarAdapter.data.orEmpty().flatMap { (it as MedeaDuplicateModel).fileList }
                .toCollection(ArrayList())
        } else {
            if (!::fileManagerListingAdapter.isInitialized) return
            fileManagerListingAdapter.getAllFileList()
        }
        // The selection is written to the table first; the result screen deletes the rows marked
        // there, within the same type, filter, folder and show-only.
        lifecycleScope.launch {
        // The save finishes on IO before the launch. The launch then runs back on the main thread,
        // because lifecycleScope dispatches there.
        withContext(Dispatchers.IO) { viewModel.saveSelection() }
        resultLauncher.launch(
            Intent(
                this@FileListingActivity,
                NewResultActivity::class.java
            ).apply {
                putExtra("FROM_ENUM", "FILE_MANAGER")
                putExtra("fileManagerFileType", fileType.name)
                putExtra("fileManagerFilterBy", filterBy.name)
                // Null fields are sent as the same default names that initFromIntent falls back
                // to.
                putExtra("fileManagerFolderBy", folderBy?.name ?: "ALL_FOLDER")
                putExtra("fileManagerShowOnly", showOnly?.name ?: "ALL")
            }.also {
                println("PrintSimilarDuplicate ${fileType}")
            }
        )
        }
    }

    private fun showFilterDialog() {
        // Stops any running fling so the list does not keep scrolling behind the sheet.
        binding!!.rvWhatsApp.stopScroll()

        filterBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        filterBottomSheetDialog.behavior.peekHeight = 0
        // With skipCollapsed and a zero peek height, dragging the sheet down hides it instead of
        // leaving a collapsed strip.
        filterBottomSheetDialog.behavior.skipCollapsed = true
        filterBottomSheetDialog.behavior.maxWidth = -1
        filterBottomSheetDialog.show()
        // The sheet is resynced with the current type and filter each time it is shown.
        filterBottomSheetDialog.updateFilemanagerFilters(fileType, filterBy)
    }




    /**
     * Joins five labels with " / " in the same order as the sheet sections. Null fields use the
     * all-folder, date and all strings.
     */
    fun updateSubtitle() {
        binding!!.toolBarTitle.text = getString(fileType.resId)
        val currentList = buildString {
            append(getString(fileType.resId))
            append(" / ")
            append(getString(filterBy.resId))
            append(" / ")
            append(getString((folderBy?.resId ?: R.string.all_folder)))
            append(" / ")
            append(getString((sortBy?.resId ?: R.string.enum_date)))
            append(" / ")
            append(getString((showOnly?.resId ?: R.string.enum_all)))
        }
        binding!!.subTitle.text = currentList
    }

    /**
     * Unlike the first load from the file manager, this always passes the stored folder, sort and
     * show-only values.
     */
    fun refreshData() {
        viewModel.loadFiles(fileType, filterBy, folderBy, sortBy, showOnly)
    }

    /**
     * Shows the loaded files: the groups in the similar and duplicate modes, the flat list
     * otherwise. A check box change publishes the selection again.
     */
    private fun startObserving() {
        val files = viewModel.filterFileList.value ?: return
        // all() is true for an empty list, so without the emptiness test an empty listing would
        // show the box as checked.
        binding!!.checkBoxAll.isChecked = files.isNotEmpty() && files.all { it.isSelected }
        if (viewModel.isDuplicateLoading) {
            // The groups are copied, so later changes to the view model's list do not reach this
            // adapter. The callback receives whether all items are now marked.
            duplicateSimilarAdapter = DuplicateSimilarAdapter(ArrayList(viewModel.duplicateGroups)) {
                binding!!.checkBoxAll.isChecked = it
                viewModel.refreshSelection()
            }
            binding!!.rvWhatsApp.layoutManager = LinearLayoutManager(this)
            binding!!.rvWhatsApp.adapter = duplicateSimilarAdapter
        } else {
            fileManagerListingAdapter = FileManagerListingAdapter(files) {
                binding!!.checkBoxAll.isChecked = it
                viewModel.refreshSelection()
            }
            fileManagerListingAdapter.setLayoutType(viewMode)
            // The grid always has three columns, whatever viewMode is. viewMode only reaches the
            // adapter through setLayoutType.
            binding!!.rvWhatsApp.layoutManager = GridLayoutManager(this, 3)
            binding!!.rvWhatsApp.adapter = fileManagerListingAdapter
        }
    }
}
