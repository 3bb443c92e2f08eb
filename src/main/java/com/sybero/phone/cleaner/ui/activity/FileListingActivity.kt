package com.sybero.phone.cleaner.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.alnoto.domain.model.FilerList
import com.alnoto.domain.model.FilterListModel
import com.alnoto.domain.model.MedeaDuplicateModel

import adapter.FileManagerAdapter

import databinding.ActivityFileListingBinding

import decoration.FileListDecorator

import dialog.BackPressDialog
import dialog.FilterBottomSheetDialog

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import types.FileType
import types.FilterBy
import types.FolderBy
import types.QualityType
import types.ShowOnly
import types.SortBy
import types.ViewMode

import viewmodel.FileListingViewModel

class FileListingActivity : BaseActivity<ActivityFileListingBinding>() {
    companion object {
        /**
         * Shared through the companion so the result screen can read the chosen files after
         * launch; it outlives this activity and keeps the last list until overwritten.
         */
        var selectedFileList: List<Any> = ArrayList()
    }

    private var viewMode = ViewMode.Grid
    private var folderBy: FolderBy? = null
    private var sortBy: SortBy? = null
    private var showOnly: ShowOnly? = null
    private var isFromSplashScreen = false

    /**
     * Non-null only while the view is alive; reading it before inflation or after destruction
     * throws.
     */
    private val binding: ActivityFileListingBinding get() = viewBinding!!

    private lateinit var fileManagerListingAdapter: FileManagerAdapter
    private lateinit var duplicateSimilarAdapter: FileManagerAdapter
    private lateinit var filterBottomSheetDialog: FilterBottomSheetDialog

    private val selectedItems = CopyOnWriteArrayList<Any>()
    private val processedItems = CopyOnWriteArrayList<Any>()

    var qualityFilter: QualityType = QualityType.Original
    var fileType: FileType = FileType.VIDEO
    var filterBy: FilterBy = FilterBy.NONE

    private val viewModel: FileListingViewModel by viewModel()
    override val clickHandler: (LayoutInflater) -> ActivityFileListingBinding = ActivityFileListingBinding::inflate

    /**
     * Whatever the result screen returns, the list is reloaded, since files may have been removed
     * there.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshData()
        }

    /**
     * The OK result is set only when opened from the splash screen, so other callers never receive
     * it.
     */
    override fun finishWithResult() {
        if (isFromSplashScreen){
            setResult(RESULT_OK)
        }
        finish()
    }

    override fun setupListeners() {
        initFromIntent()

        viewModel.filterFileList.observe(this) {
            startObserving()
        }

        viewModel.filterSubTitle.observe(this) {
            updateSubtitle()
        }

        // Both bottom buttons appear only while at least one item is marked for deletion; an empty
        // selection hides them.
        viewModel.selectedToDelete.observe(this@FileListingActivity) { state ->
            with(binding){
                fileManagerBottomButton.isVisible = state.isNotEmpty()
                cancelDeleteModeBottomButton.isVisible = state.isNotEmpty()
            }
        }

        viewModel.deleteFromCloud.observe(this) {
            refreshData()
        }

        with(binding) {
            backBtn.setOnClickListener { finishWithResult() }
            filterBtn.setOnClickListener { showFilterDialog() }
            selectBtn.setOnClickListener { viewModel.toggleDeleteMode() }
            fileManagerBottomButton.setOnClickListener { viewModel.deleteSelectedFiles() }
            binding.fileManagerCleanButton.root.setOnClickListener { openResultScreen() }

            // Only user taps reach the view model; programmatic changes to the box are ignored
            // because the button is not pressed then, which avoids a feedback loop when selection
            // state updates the box.
            checkBoxAll.setOnCheckedChangeListener { compoundButton, b ->
                if (compoundButton.isPressed.not()) return@setOnCheckedChangeListener
                viewModel.selectAll(b)
            }
            cancelDeleteModeBottomButton.setOnClickListener {
                viewModel.exitDeleteMode()
            }
        }
    }

    private fun initFromIntent() {
        backPressDialog = BackPressDialog(this) { finishWithResult() }

        Log.e(
            "PrintFilteredFileList", "init = ${binding.rvWhatsApp.visibility == View.VISIBLE}" +
                    " ${selectedItems.size} ${binding.rvWhatsApp.adapter == null}"
        )
        // Every intent value is matched by enum name; an absent or unknown name falls back to the
        // default shown, so a bad extra never fails here.
        isFromSplashScreen = intent.getBooleanExtra("isFromSplashScreenActivity", false)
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

        // Applying a choice copies all five values back, reloads the list and then rebuilds the
        // subtitle so the header shows the new filter.
        filterBottomSheetDialog = FilterBottomSheetDialog(this) { fileQuality ->
            folderBy = fileQuality.folderBySubject
            sortBy = fileQuality.sortBySubject
            showOnly = fileQuality.qualityFilterSubject
            fileType = fileQuality.fileTypeSubject
            filterBy = fileQuality.filterBySubject
            refreshData()
            updateSubtitle()
        }

        // The two observers run in separate coroutines so one long-running collection does not
        // block the other; both stop with the lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.observeFileChanges()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.observeDuplicateState()
        }
        updateSubtitle()
        binding.rvWhatsApp.setItemViewCacheSize(30)
        binding.rvWhatsApp.g(FileListDecorator(this))
        binding.rvWhatsApp.setHasFixedSize(true)

        binding.toolBarTitle.text = getString(fileType.titleRes)

        // The dialog is seeded with the same defaults as the intent parsing, so a null field here
        // shows the same choice the subtitle reports.
        filterBottomSheetDialog.fileTypeSubject = fileType
        filterBottomSheetDialog.filterBySubject = filterBy
        filterBottomSheetDialog.folderBySubject = folderBy ?: FolderBy.ALL_FOLDER
        filterBottomSheetDialog.sortBySubject = sortBy ?: SortBy.DATE
        filterBottomSheetDialog.qualityFilterSubject = showOnly ?: ShowOnly.ALL

        filterBottomSheetDialog.let { sheetDialog ->
            val context = sheetDialog.activityContext
            val listOfFileType = FileType.entries.map {
                FilerList(name = context.getString(it.titleRes), false)
            }.toMutableList()

            // Marks the current choice by enum ordinal, so each list must hold every entry in
            // declaration order; reordering or filtering the entries would select the wrong row or
            // go out of bounds.
            listOfFileType[sheetDialog.fileTypeSubject.ordinal].isSelected = true

            val listOfFilterBy =
                FilterBy.entries.map { FilerList(name = context.getString(it.titleRes), false) }
                    .toMutableList()
            listOfFilterBy[sheetDialog.filterBySubject.ordinal].isSelected = true

            val listOfFolderBy = FolderBy.entries.map {
                FilerList(name = context.getString(it.titleRes), false)
            }.toMutableList()
            listOfFolderBy[sheetDialog.folderBySubject.ordinal].isSelected = true

            val listOfSortBy = SortBy.entries.map {
                FilerList(name = context.getString(it.titleRes), false)
            }.toMutableList()
            listOfSortBy[sheetDialog.sortBySubject.ordinal].isSelected = true

            val listOfQualityFilter = ShowOnly.entries.map {
                FilerList(name = context.getString(it.titleRes), false)
            }.toMutableList()
            listOfQualityFilter[sheetDialog.qualityFilterSubject.ordinal].isSelected = true

            // Sections are added in the same order the subtitle lists them: file type, filter,
            // folder, sort, show only.
            sheetDialog.filterSections.add(FilterListModel(context.getString(2132017388), listOfFileType.toCollection(ArrayList())))// file type
            sheetDialog.filterSections.add(FilterListModel(context.getString(2132017391), listOfFilterBy.toCollection(ArrayList())))// filter by
            sheetDialog.filterSections.add(FilterListModel(context.getString(2132017397), listOfFolderBy.toCollection(ArrayList())))// folder by
            sheetDialog.filterSections.add(FilterListModel(context.getString(2132017679), listOfSortBy.toCollection(ArrayList())))// sort by
            sheetDialog.filterSections.add(FilterListModel(context.getString(2132017671), listOfQualityFilter.toCollection(ArrayList())))//show only
        }

        filterBottomSheetDialog.updateSelection(fileType, filterBy)

        // Coming from the file manager drops folder, sort and show-only, so the first load uses
        // only file type and filter even if the intent carried the others.
        val fromFileManager = intent.extras?.getBoolean("IS_FROM_FILE_MANAGER", false) == true

        if(fromFileManager) {
            viewModel.loadFiles(fileType, filterBy, null, null, null)
        } else {
            viewModel.loadFiles(fileType, filterBy, folderBy, sortBy, showOnly)
        }
    }

    private fun openResultScreen() {
        Bundle().apply {
            putString("file_type", fileType.name)
        }.also {
            firebaseAnalytics.a(it, "action_file_manager_delete")
        }
        // Duplicate results are grouped, so the groups are flattened into one list of files; the
        // cast assumes every item in that adapter is a duplicate group.
        selectedFileList = if (viewModel.isDuplicateLoading) {
            duplicateSimilarAdapter.items.flatMap { (it as MedeaDuplicateModel).fileList }
                .toCollection(ArrayList())
        } else {
            fileManagerListingAdapter.items
        }
        resultLauncher.launch(
            Intent(
                this,
                ResultActivity::class.java
            ).apply {
                putExtra("FROM_ENUM", "FILE_MANAGER")
                // Similar and duplicate modes both set the same flag, so the result screen can
                // tell grouped results apart from a plain listing.
                if(filterBy == FilterBy.SIMILAR) putExtra("fileManagerFileType", true)
                if(filterBy == FilterBy.DUPLICATE) putExtra("fileManagerFileType", true)
            }.also {
                println("PrintSimilarDuplicate ${fileType}")
            }
        )
    }

    private fun showFilterDialog() {
        binding.rvWhatsApp.j0()

        // The sheet is forced open fully each time, ignoring any state left over from a previous
        // show.
        filterBottomSheetDialog.i().H(BottomSheetBehavior.STATE_EXPANDED)
        filterBottomSheetDialog.i().G(0)
        filterBottomSheetDialog.i().J = true
        filterBottomSheetDialog.i().k = -1
        filterBottomSheetDialog.show()
        // Selection is re-applied after showing so the sheet reflects any change made since it was
        // built.
        filterBottomSheetDialog.updateSelection(fileType, filterBy)
    }




    /**
     * The subtitle joins the five current choices with " / ", for example "Images / None / All
     * folders / Date / All"; a null choice shows the fallback resource rather than nothing.
     */
    private fun updateSubtitle() {
        binding.toolBarTitle.text = getString(fileType.titleRes)
        val currentList = buildString {
            append(getString(fileType.titleRes))
            append(" / ")
            append(getString(filterBy.titleRes))
            append(" / ")
            append(getString((folderBy?.titleRes ?: 2132017200)))
            append(" / ")
            append(getString((sortBy?.titleRes ?: 2132017315)))
            append(" / ")
            append(getString((showOnly?.titleRes ?: 2132017308)))
        }
        binding.subTitle.text = currentList
    }

    /**
     * Reloading runs off the main thread; the list reaches the screen later through the
     * filtered-list observer.
     */
    private fun refreshData() {
        lifecycleScope.launch(Dispatchers.IO) { viewModel.changeList(fileType, filterBy) }
    }

    private fun startObserving() {
        lifecycleScope.launch(Dispatchers.IO) { viewModel.loadSimilarList(fileType, filterBy) }
    }
}
