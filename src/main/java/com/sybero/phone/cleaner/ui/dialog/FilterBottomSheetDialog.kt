/*
 * Shows a bottom sheet of grouped single-choice filter options for one of three screens: WhatsApp
 * media, installed apps or the file manager. The caller first sets the selection fields, then
 * calls one add method. That method turns each enum's entries into labelled options, marks the
 * entry at the field's ordinal as selected and appends the group to filterItemList. When the
 * binding is created, that list goes to a FilterListAdapter in rvFilters, whose option clicks
 * reach onItemClick with isReset false. The update methods push new values into the adapter and
 * redraw groups at fixed positions.
 */
package com.sybero.phone.cleaner.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseBottomSheetDialog
import com.sybero.phone.cleaner.databinding.ItemWhatsappFilterSheetBinding
import com.sybero.phone.cleaner.enumClasses.AppFilterBy
import com.sybero.phone.cleaner.enumClasses.AppShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.enumClasses.Folder
import com.sybero.phone.cleaner.enumClasses.ShowOnly
import com.sybero.phone.cleaner.enumClasses.SortBy
import com.sybero.phone.cleaner.ui.adapter.FilterListAdapter
import com.alnoto.domain.model.FilerList
import com.alnoto.domain.model.FilterListModel

/**
 * onItemClick receives the option index and the index of its group; reset calls it with 0, 0
 * and true, so callers must check isReset before reading the positions.
 */
class FilterBottomSheetDialog(
    context: Context,
    private val onItemClick: (childPos: Int, parentPos: Int, isReset: Boolean) -> Unit
) : BaseBottomSheetDialog<ItemWhatsappFilterSheetBinding>(context) {

    // Currently selected filter values for the WhatsApp, app manager and file manager filters
    var fileTypeEnum: FileType = FileType.IMAGE
    var sortByEnum: SortBy = SortBy.NAME
    var showOnlyEnum: ShowOnly = ShowOnly.ALL
    var folderTypeEnum: Folder = Folder.ALL

    /**
     * App manager selections are read only by addAppManagerFilters, so changing them after that
     * call does not move the marked option in groups already built.
     */
    var appTypeEnum: AppType = AppType.ALL_APPS
    var appSortByEnum: AppSortBy = AppSortBy.SIZE
    var appSpecifyByEnum: AppSpecifyBy = AppSpecifyBy.TOTAL_SIZE
    var appShowOnlyEnum: AppShowOnly = AppShowOnly.SHOW_ALL
    var appTimePeriodEnum: AppTimePeriod = AppTimePeriod.LAST_7_DAYS
    var appFilterByEnum: AppFilterBy? = AppFilterBy.LAST_7_DAYS

    /**
     * File manager selections are read by addFileManagerFilter. The adapter also keeps its own
     * fileManagerFileType and fileManagerFilterBy, which are set through updateFilemanagerFilters.
     */
    var fileManagerFileType: FileManagerFileType = FileManagerFileType.VIDEO
    var fileManagerFilterBy: FileManagerFilterBy = FileManagerFilterBy.NONE
    var fileManagerFolderType: FileManagerFolderType = FileManagerFolderType.ALL_FOLDER
    var fileManagerSortBy: FileManagerSortBy = FileManagerSortBy.DATE
    var fileManagerShowOnly: FileManagerShowOnly = FileManagerShowOnly.ALL

    private var filterListAdapter: FilterListAdapter? = null
    /**
     * Every add method appends to this list and none clears it, so calling an add method twice, or
     * two different ones, leaves duplicate or mixed groups. A group's index here is the parentPos
     * that clicks report.
     */
    private val filterItemList = ArrayList<FilterListModel>()

    /** The groups shown, for callers that build their own (the file listing). */
    val filterSections: ArrayList<FilterListModel> get() = filterItemList
    val activityContext: Context get() = mContext

    override val bindingInflater: (LayoutInflater) -> ItemWhatsappFilterSheetBinding =
        ItemWhatsappFilterSheetBinding::inflate

    /**
     * The adapter is only created here, so update methods called before the view exists reach a
     * null adapter and do nothing.
     */
    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        setFilterAdapter()
        handleClick()
    }

    private fun handleClick() {
        with(binding) {
            ivSheetClose.setOnClickListener {
                dismiss()
            }
            // Apply only closes the sheet, because each choice has already been reported through
            // onItemClick when it was tapped.
            btnApplyFilter.setOnClickListener {
                dismiss()
            }
            btnResetFilter.setOnClickListener {
                // Reset sends one callback with placeholder positions and leaves the enum fields
                // and marked options as they are.
                onItemClick(0, 0, true)
                dismiss()
            }
        }
    }

    private fun setFilterAdapter() {
        // The adapter receives filterItemList itself rather than a copy, so groups appended by the
        // add methods are in the list it was given.
        filterListAdapter = FilterListAdapter(filterItemList) { childPosition, parentPosition ->
            onItemClick(childPosition, parentPosition, false)
        }
        binding.rvFilters.adapter = filterListAdapter
    }

    /**
     * The positions below assume the list was built by addFileManagerFilter alone, which orders
     * the groups file type 0, filter by 1, folders 2, sort by 3 and show only 4.
     */
    fun updateFilemanagerFilters(
        fileType: FileManagerFileType,
        filterBy: FileManagerFilterBy? = null,
    ) {
        filterListAdapter?.fileManagerFileType = fileType
        // A new file type redraws the filter-by group at position 1, not the file-type group at 0.
        filterListAdapter?.notifyItemChanged(1)

        // A null filterBy leaves the adapter's value and the show-only group at position 4
        // untouched.
        filterBy?.let {
            filterListAdapter?.fileManagerFilterBy = it
            filterListAdapter?.notifyItemChanged(4)
        }

    }


    /**
     * Under the group order of addAppManagerFilters (app type 0, sort by 1, specify by 2, show
     * only 3, time period 4, filter by 5), a new sort order redraws specify by, time period and
     * filter by. The sort group itself is not notified.
     */
    fun updateAppFilters(
        sortBy: AppSortBy
    ) {
        filterListAdapter?.appSortBy = sortBy
        filterListAdapter?.notifyItemChanged(2)
        filterListAdapter?.notifyItemChanged(4)
        filterListAdapter?.notifyItemChanged(5)
    }

    fun addAppManagerFilters() {
        // Each enum becomes one unselected option per entry, in declaration order, so an option's
        // index equals its entry's ordinal. That is what lets the next line mark the current
        // choice. For example, an appTypeEnum with ordinal 2 selects the third option.
        val appType = AppType.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }

        appType[appTypeEnum.ordinal].isSelected = true

        val sortBy = AppSortBy.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        sortBy[appSortByEnum.ordinal].isSelected = true


        val specifyBy = AppSpecifyBy.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        specifyBy[appSpecifyByEnum.ordinal].isSelected = true


        val showOnly = AppShowOnly.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        showOnly[appShowOnlyEnum.ordinal].isSelected = true

        val timePeriod = AppTimePeriod.entries.toTypedArray()
            .map { FilerList(context.getString(it.resId), false) }
        timePeriod[appTimePeriodEnum.ordinal].isSelected = true

        val filterBy = AppFilterBy.entries.toTypedArray()
            .map { FilerList(context.getString(it.resId), false) }
        // A null appFilterByEnum falls back to index 0, so the first filter-by option is marked.
        filterBy[appFilterByEnum?.ordinal ?: 0].isSelected = true
        // Each group gets its own new ArrayList of options, but the FilerList objects inside, with
        // their isSelected flags, are the same ones marked above.
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.app_type),
                ArrayList(appType)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.sort_by),
                ArrayList(sortBy)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.specify_by),
                ArrayList(specifyBy)
            )
        )

        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.show_only),
                ArrayList(showOnly)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.time_period),
                ArrayList(timePeriod)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.filter_by),
                ArrayList(filterBy)
            )
        )

    }

    /**
     * This method appends five groups in a fixed order, and updateFilemanagerFilters relies on
     * that order to find groups 1 and 4.
     */
    fun addFileManagerFilter() {
        val fileType =
            FileManagerFileType.entries.toTypedArray().map {
                FilerList(
                    mContext.getString(it.resId),
                    false
                )
            }
        // Each field's ordinal indexes the list mapped from the same enum's entries. It is
        // therefore always in range, and exactly one option per group starts selected.
        fileType[fileManagerFileType.ordinal].isSelected = true

        val filterBy = FileManagerFilterBy.entries.toTypedArray().map {
            FilerList(
                mContext.getString(it.resId),
                false
            )
        }
        filterBy[fileManagerFilterBy.ordinal].isSelected = true

        val folderType = FileManagerFolderType.entries.toTypedArray().map {
            FilerList(
                mContext.getString(it.resId),
                false
            )
        }
        folderType[fileManagerFolderType.ordinal].isSelected = true
        val sortBy = FileManagerSortBy.entries.toTypedArray().map {
            FilerList(
                mContext.getString(it.resId),
                false
            )
        }
        sortBy[fileManagerSortBy.ordinal].isSelected = true

        val showOnly = FileManagerShowOnly.entries.toTypedArray().map {
            FilerList(
                mContext.getString(it.resId),
                false
            )
        }
        showOnly[fileManagerShowOnly.ordinal].isSelected = true

        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.file_type),
                ArrayList(fileType)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.filter_by),
                ArrayList(filterBy)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.folders),
                ArrayList(folderType)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.sort_by),
                ArrayList(sortBy)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.show_only),
                ArrayList(showOnly)
            )
        )
    }

    /**
     * This method appends four groups in the order file type, folder type, sort by and show only.
     * On an empty list, a click in the sort group therefore arrives with parentPos 2.
     */
    fun addWhatsAppFilters() {

        // Add File Type Filters
        val fileTypes = FileType.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        fileTypes[fileTypeEnum.ordinal].isSelected = true


        // Add Folder Type Filters
        val folderTypes = Folder.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        folderTypes[folderTypeEnum.ordinal].isSelected = true


        // Add Sort By Filters
        val sortBy = SortBy.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        sortBy[sortByEnum.ordinal].isSelected = true


        // Add Show Only Filters
        val showOnly = ShowOnly.entries.toTypedArray()
            .map { FilerList(mContext.getString(it.resId), false) }
        showOnly[showOnlyEnum.ordinal].isSelected = true

        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.file_type),
                ArrayList(fileTypes)
            )
        )
        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.folder_type),
                ArrayList(folderTypes)
            )
        )

        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.sort_by),
                ArrayList(sortBy)
            )
        )


        filterItemList.add(
            FilterListModel(
                mContext.getString(R.string.show_only),
                ArrayList(showOnly)
            )
        )

    }

}
