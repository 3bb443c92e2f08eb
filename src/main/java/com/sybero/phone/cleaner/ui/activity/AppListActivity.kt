/*
 * Lists installed apps filtered and sorted by type, sort, size kind, show-only, time period and
 * last-used options. These start from intent extras and are changed through a filter bottom sheet.
 * Each change goes to the view model's applyFilter, whose filteredList, listIsEmpty and
 * loadingData LiveData refill the shared appItems list and toggle the list, the empty view and the
 * loader. Ticked apps are saved to the app table and handed, with the same filters, to the result
 * screen; on return the apps are read again and refiltered.
 */
package com.sybero.phone.cleaner.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.manager.AppManagerRepository
import com.alnoto.domain.model.AppDataList
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybero.phone.cleaner.base.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivityAppListBinding
import com.sybero.phone.cleaner.enumClasses.AppFilterBy as FilterBy
import com.sybero.phone.cleaner.enumClasses.AppShowOnly as ShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSortBy as SortBy
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy as SpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod as TimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType as AppTypeFilter
import com.sybero.phone.cleaner.enumClasses.ListViewType as SortMode
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.adapter.AppListingAdapter
import com.sybero.phone.cleaner.ui.dialog.FilterBottomSheetDialog
import app.zalmenia.FilterSelectionHandler
import com.sybero.phone.cleaner.viewmodels.AppManagerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppListActivity : BaseActivity<ActivityAppListBinding, AppManagerViewModel>() {

    companion object {
        /**
         * One list shared by the adapter and this screen: the filteredList observer clears and
         * refills it in place, so the adapter sees new data without being replaced.
         */
        val appItems: ArrayList<AppDataList> = ArrayList()
        var emptyAppList: List<AppDataList> = emptyList()
    }

    override val bindingInflater: (LayoutInflater) -> ActivityAppListBinding =
        ActivityAppListBinding::inflate
    /**
     * Null until onViewBindingCreated; the ?. calls make selection handling do nothing before
     * then.
     */
    var appAdapter: AppListingAdapter? = null
    lateinit var filterBottomSheetDialog: FilterBottomSheetDialog
    /**
     * These defaults apply when the matching extra is absent; filterBy stays null unless
     * APP_FILTER_BY_EXTRA is given, and sortMode is never read from the intent.
     */
    var appTypeFilter: AppTypeFilter = AppTypeFilter.ALL_APPS
    var sortBy: SortBy = SortBy.SIZE
    var specifyBy: SpecifyBy = SpecifyBy.TOTAL_SIZE
    var showOnly: ShowOnly = ShowOnly.SHOW_ALL
    var timePeriod: TimePeriod = TimePeriod.LAST_7_DAYS
    var sortMode: SortMode = SortMode.Original
    var filterBy: FilterBy? = null
    override val viewModel: AppManagerViewModel by viewModel()
    private val appManagerRepository: AppManagerRepository by inject()
    var fromSplashScreen: Boolean = false

    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                rescanAndReload()
            }
        }

    /** Back from the result screen the apps are read again, so the ones removed leave the list. */
    val uninstallLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            rescanAndReload()
        }

    private val listBinding: ActivityAppListBinding
        get() = binding

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        // When set, finishScreen returns RESULT_OK.
        fromSplashScreen = intent.getBooleanExtra("isFromSplashScreenActivity", false)
        // Each extra is an enum name read back with that enum's from(); openResultScreen writes
        // the same names with .name.
        appTypeFilter =
            intent.getStringExtra("APP_TYPE_EXTRA")?.let { AppTypeFilter.from(it) }
                ?: AppTypeFilter.ALL_APPS
        sortBy =
            intent.getStringExtra("APP_SORT_BY_EXTRA")?.let { SortBy.from(it) } ?: SortBy.SIZE
        specifyBy =
            intent.getStringExtra("APP_SPECIFY_BY_EXTRA")?.let { SpecifyBy.from(it) }
                ?: SpecifyBy.TOTAL_SIZE
        showOnly =
            intent.getStringExtra("APP_SHOW_ONLY_EXTRA")?.let { ShowOnly.from(it) }
                ?: ShowOnly.SHOW_ALL
        timePeriod =
            intent.getStringExtra("APP_TIME_PERIOD_EXTRA")
                ?.let { TimePeriod.from(it) }
                ?: TimePeriod.LAST_7_DAYS
        filterBy =
            intent.getStringExtra("APP_FILTER_BY_EXTRA")
                ?.let { FilterBy.from(it) }

        // The dialog hands back one changed option at a time. Its group decides which field is
        // replaced, then the summary and list are refreshed.
        filterBottomSheetDialog = FilterBottomSheetDialog(this, FilterSelectionHandler(this, 3))
        showSummary()

        // The first callback gets whether every row is ticked and mirrors it on the select-all
        // box; the second opens the details page for the tapped position and rescans only if that
        // page returns RESULT_OK.
        appAdapter =
            AppListingAdapter(appItems, { allSelected ->
                listBinding.cbSelectAll.isChecked = allSelected
                showSelection()
            }, { position ->
                activityResultLauncher.launch(
                    Intent(this, AppDetailsActivity::class.java).apply {
                        // The details screen reads it as SELECTED_APP_POSITION, defaulting to 0.
                        putExtra("SELECTED_APP_POSITION", position)
                    })
            })

        listBinding.rvApps.adapter = appAdapter
        populateFilterOptions()

        listBinding.btnBack.setOnClickListener { finishScreen() }
        listBinding.cvFilter.setOnClickListener { showFilterSheet() }
        listBinding.layoutNoDataFound.btnChangeFilter.setOnClickListener { showFilterSheet() }
        listBinding.ivReverse.setOnClickListener {
            // Flips between Original and Reverse order and refilters with all other options
            // unchanged.
            sortMode = if (sortMode == SortMode.Original) SortMode.Reverse else SortMode.Original
            reloadAppList()
        }
        listBinding.cbSelectAll.setOnClickListener {
            // Follows the box's state after the click, not the rows, so unticking it clears every
            // row.
            if (listBinding.cbSelectAll.isChecked) appAdapter?.selectAll() else appAdapter?.unSelectAll()
            showSelection()
        }
        listBinding.btnDelete.setOnClickListener { openResultScreen() }

        // Each filter result replaces appItems in place, then the adapter is given sortBy,
        // timePeriod and specifyBy, and the delete bar is recomputed against the new rows.
        viewModel.filteredList.observe(this) { appList ->
            appItems.clear()
            appItems.addAll(appList)
            appAdapter?.updateFilters(sortBy, timePeriod, specifyBy)
            showSelection()
        }
        viewModel.listIsEmpty.observe(this) { isEmpty ->
            listBinding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
            listBinding.rvApps.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        viewModel.loadingData.observe(this) { loading ->
            listBinding.pbLoader.visibility = if (loading) View.VISIBLE else View.GONE
        }

    }

    override fun onBackPressCallBack() {
        finishScreen()
    }

    fun reloadAppList() {
        // Always sends the full option set, so any single change produces a complete refilter
        // whose result comes back through filteredList.
        viewModel.applyFilter(
            appTypeFilter, sortBy, specifyBy, showOnly, timePeriod, filterBy, sortMode
        )
    }

    /** Reads the apps from the system again (e.g. after an uninstall), then refilters. */
    fun rescanAndReload() {
        lifecycleScope.launch {
            // Waits for the refresh job to finish so the filter runs on the new app data rather
            // than on the data from before the uninstall.
            viewModel.getUpdateAppList().join()
            reloadAppList()
        }
    }

    /** The delete button shows only while apps are selected, with their count and size. */
    fun showSelection() {
        // Worked sum: two ticked apps of 10,000,000 bytes app, 2,000,000 data and 1,000,000 cache
        // each show count 2 and a formatted size of 26,000,000 bytes.
        val selected = appAdapter?.getSelectedItems() ?: emptyList()
        listBinding.deleteView.visibility = if (selected.isEmpty()) View.GONE else View.VISIBLE
        listBinding.tvSelectedFile.text = selected.size.toString()
        listBinding.tvAllFileSize.text = android.text.format.Formatter.formatFileSize(
            this, selected.sumOf { it.appSize + it.dataSize + it.cacheSize }
        )
    }

    /**
     * The ticks are written to the app table first; the result screen has the system uninstall the
     * rows marked there that the same filters keep, and shows the size they took.
     */
    fun openResultScreen() {
        // A copy is taken before the coroutine starts, because the filteredList observer may clear
        // and refill appItems while the database writes run.
        val listed = ArrayList(appItems)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val dao = CleanMasterDbClient.getInstance(this@AppListActivity).appManagerDao
                // Apps with no row for their package name are skipped. Rows that are found are
                // saved with the tick state from the list, so unticked rows are cleared as well as
                // ticked ones set.
                listed.forEach { item ->
                    dao.getAppManagerDataByPackageName(item.packageName)
                        ?.let { appManagerRepository.saveAppModel(it.copy(isSelected = item.isSelected)) }
                }
            }
            // Launched only after the IO block has returned, so the result screen reads ticks that
            // are already stored.
            uninstallLauncher.launch(Intent(this@AppListActivity, NewResultActivity::class.java).apply {
                putExtra("FROM_ENUM", "PACKAGE_MANAGER")
                putExtra("APP_TYPE_EXTRA", appTypeFilter.name)
                putExtra("APP_SPECIFY_BY_EXTRA", specifyBy.name)
                putExtra("APP_SHOW_ONLY_EXTRA", showOnly.name)
                putExtra("APP_TIME_PERIOD_EXTRA", timePeriod.name)
                // Sent only when set; sortBy and sortMode are not sent at all.
                filterBy?.let { putExtra("APP_FILTER_BY_EXTRA", it.name) }
            })
        }
    }

    fun populateFilterOptions() {
        filterBottomSheetDialog.apply {
            this.appTypeEnum = this@AppListActivity.appTypeFilter
            this.appShowOnlyEnum = this@AppListActivity.showOnly
            this.appSortByEnum = this@AppListActivity.sortBy
            this.appSpecifyByEnum = this@AppListActivity.specifyBy
            this.appTimePeriodEnum = this@AppListActivity.timePeriod
            this.appFilterByEnum = this@AppListActivity.filterBy

            // Builds the six groups (type, sort, specify, show-only, period, filter) with the
            // current choices marked; calling this more than once would repeat the groups.
            addAppManagerFilters()
        }
        // Filtering starts here, once the sheet holds the same choices as the fields.
        reloadAppList()
    }

    fun showFilterSheet() {
        listBinding.rvApps.stopScroll()
        // peekHeight 0 with skipCollapsed makes the sheet open at full height and hide outright
        // when dragged down instead of stopping half open.
        filterBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        filterBottomSheetDialog.behavior.peekHeight = 0
        filterBottomSheetDialog.behavior.skipCollapsed = true
        filterBottomSheetDialog.show()
        filterBottomSheetDialog.updateAppFilters(sortBy)
    }

    fun finishScreen() {
        // Only when opened from the splash screen is RESULT_OK set; otherwise the default
        // RESULT_CANCELED stands.
        if (fromSplashScreen) {
            setResult(RESULT_OK)
        }
        finish()
    }

    /**
     * Builds the path shown under the title. With SIZE it reads type / sort / size kind /
     * show-only. With SCREEN_TIME or TIMES_OPENED the period comes after show-only instead of a
     * size kind. With LAST_USED the filter is added last, but only when one is set.
     */
    fun showSummary() {
        listBinding.tvPageTitle.text = getString(appTypeFilter.resId)
        var text = "${getString(appTypeFilter.resId)} / ${getString(sortBy.resId)}"

        if (sortBy == SortBy.SIZE) {
            text = "$text / ${getString(specifyBy.resId)}"
        }

        text = "$text / ${getString(showOnly.resId)}"

        if (sortBy == SortBy.SCREEN_TIME || sortBy == SortBy.TIMES_OPENED) {
            text = "$text / ${getString(timePeriod.resId)}"
        }
        if (sortBy == SortBy.LAST_USED && filterBy != null) {
            text = "$text / ${getString(filterBy!!.resId)}"
        }

        listBinding.tvFilterText.text = text
    }

}
