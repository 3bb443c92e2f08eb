package com.sybero.phone.cleaner.ui.activity

import adapter.AppAdapter
import android.content.Intent
import android.view.LayoutInflater
import androidx.fragment.app.e0_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.alnoto.domain.model.FilerList
import com.alnoto.domain.model.FilterListModel
import core.BaseActivity
import databinding.ActivityAppListBinding
import dialog.FilterBottomSheetDialog
import filter.AppTypeFilter
import filter.FilterBy
import filter.ShowOnly
import filter.SortBy
import filter.SortMode
import filter.SpecifyBy
import filter.TimePeriod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import parser.FilterParser
import parser.SortByParser
import parser.SpecifyByParser
import parser.TimePeriodAndFilterParser
import viewmodel.AppListViewModel

class AppListActivity : BaseActivity() {

    companion object {
        /**
         * Kept in the companion, so the list outlives this activity instance and is shared with
         * the adapter built below. The observers replace its contents on each update.
         */
        val appItems: ArrayList<Any> = ArrayList()
        var emptyAppList: List<Any> = emptyList()
    }

    override val bindingInflater: (LayoutInflater) -> ActivityAppListBinding =
        ActivityAppListBinding::inflate
    var appAdapter: AppAdapter? = null
    lateinit var filterBottomSheetDialog: FilterBottomSheetDialog
    var appTypeFilter: AppTypeFilter = AppTypeFilter.ALL_APPS
    var sortBy: SortBy = SortBy.SIZE
    var specifyBy: SpecifyBy = SpecifyBy.TOTAL_SIZE
    var showOnly: ShowOnly = ShowOnly.SHOW_ALL
    var timePeriod: TimePeriod = TimePeriod.LAST_7_DAYS
    var sortMode: SortMode = SortMode.Original
    var filterBy: FilterBy? = null
    val lazyViewModel = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AppListViewModel::class.java]
    }
    var fromSplashScreen: Boolean = false

    /**
     * The list is reloaded only when the details screen reports RESULT_OK, which it sets whenever
     * one of its own launched screens returns.
     */
    val activityResultLauncher =
        registerForActivityResult(e0_2(3)) { result ->
            if (result.resultCode == RESULT_OK) {
                appListViewModel().loadApps(
                    appTypeFilter,
                    sortBy,
                    specifyBy,
                    showOnly,
                    timePeriod,
                    filterBy,
                    sortMode
                )
            }
        }

    private val listBinding: ActivityAppListBinding
        get() = binding!! as ActivityAppListBinding

    override fun setupViews() {
        fromSplashScreen = intent.getBooleanExtra("isFromSplashScreenActivity", false)
        // Each filter comes from an optional string extra. It falls back to its default when the
        // extra is absent. filterBy stays null when not given.
        appTypeFilter =
            intent.getStringExtra("APP_TYPE_EXTRA")?.let { FilterParser.parseAppType(it) }
                ?: AppTypeFilter.ALL_APPS
        sortBy =
            intent.getStringExtra("APP_SORT_BY_EXTRA")?.let { SortByParser.parse(it) } ?: SortBy.SIZE
        specifyBy =
            intent.getStringExtra("APP_SPECIFY_BY_EXTRA")?.let { SpecifyByParser.parse(it) }
                ?: SpecifyBy.TOTAL_SIZE
        showOnly =
            intent.getStringExtra("APP_SHOW_ONLY_EXTRA")?.let { FilterParser.parseShowOnly(it) }
                ?: ShowOnly.SHOW_ALL
        timePeriod =
            intent.getStringExtra("APP_TIME_PERIOD_EXTRA")
                ?.let { TimePeriodAndFilterParser.parseTimePeriod(it) }
                ?: TimePeriod.LAST_7_DAYS
        filterBy =
            intent.getStringExtra("APP_FILTER_BY_EXTRA")
                ?.let { TimePeriodAndFilterParser.parseFilterBy(it) }

        // The dialog hands back one changed option at a time. Its type decides which field is
        // replaced, then the summary and list are refreshed.
        filterBottomSheetDialog = FilterBottomSheetDialog(this) { item ->
            when (item) {
                is AppTypeFilter -> appTypeFilter = item
                is SortBy -> sortBy = item
                is SpecifyBy -> specifyBy = item
                is ShowOnly -> showOnly = item
                is TimePeriod -> timePeriod = item
                is SortMode -> sortMode = item
                is FilterBy -> filterBy = item
            }
            showSummary()
            reloadAppList()
        }
        // The summary is shown from the initial values before any data arrives.
        showSummary()
        lifecycleScope.launch(Dispatchers.IO) {
            appListViewModel().loadApps(
                appTypeFilter, sortBy, specifyBy, showOnly, timePeriod, filterBy, sortMode
            )
        }

        appAdapter =
            AppAdapter(appItems, {
                activityResultLauncher.launch(
                    Intent(this, AppDetailsActivity::class.java).apply {
                        // Only the position, it.second, is passed on. The details screen reads it
                        // as SELECTED_APP_POSITION, defaulting to 0.
                        putExtra("SELECTED_APP_POSITION", it.second)
                    })
            }, {
                reloadAppList()
            })

        listBinding.k.adapter = appAdapter
        populateFilterOptions()

        listBinding.b.setOnClickListener { finishScreen() }
        listBinding.h.setOnClickListener { showFilterSheet() }
        listBinding.e.setOnClickListener { finishScreen() }
        (listBinding.i.c as MaterialButton).setOnClickListener { reloadAppList() }
        listBinding.d.setOnCheckedChangeListener { _, _ -> reloadAppList() }
        listBinding.c.setOnClickListener { showFilterSheet() }

        // Both the loaded and sorted streams overwrite the same shared list. Whichever emits last
        // decides what is shown.
        appListViewModel().appsLiveData.observe(this) { appList ->
            appItems.clear()
            appItems.addAll(appList)
            appAdapter?.notifyDataSetChanged()
        }

        appListViewModel().sortedAppsLiveData.observe(this) { appList ->
            appItems.clear()
            appItems.addAll(appList)
            appAdapter?.notifyDataSetChanged()
        }

        appListViewModel().sortModeLiveData.observe(this) {
            showSummary()
        }

    }

    fun appListViewModel(): AppListViewModel = lazyViewModel.value

    fun reloadAppList() {
        lifecycleScope.launch(Dispatchers.IO) {
            appListViewModel().loadApps(
                appTypeFilter, sortBy, specifyBy, showOnly, timePeriod, filterBy, sortMode
            )
        }
    }

    /**
     * Copies the current selections into the dialog and builds its option groups. The list index
     * of each option is the enum ordinal, so the option lists must keep the enum declaration
     * order.
     */
    fun populateFilterOptions() {
        filterBottomSheetDialog.apply {
            this.appTypeFilter = this@AppListActivity.appTypeFilter
            this.showOnly = this@AppListActivity.showOnly
            this.sortBy = this@AppListActivity.sortBy
            this.specifyBy = this@AppListActivity.specifyBy
            this.timePeriod = this@AppListActivity.timePeriod
            this.filterBy = this@AppListActivity.filterBy

            val dialogContext = hostContext
            val appTypeList =
                AppTypeFilter.entries.map { FilerList(dialogContext.getString(it.stringRes), false) }
            appTypeList[appTypeFilter.ordinal].selected = true

            val sortByList =
                SortBy.entries.map { FilerList(dialogContext.getString(it.stringRes), false) }
            sortByList[sortBy.ordinal].selected = true

            val specifyByList =
                SpecifyBy.entries.map { FilerList(dialogContext.getString(it.stringRes), false) }
            specifyByList[specifyBy.ordinal].selected = true

            val showOnlyList =
                ShowOnly.entries.map { FilerList(dialogContext.getString(it.stringRes), false) }
            showOnlyList[showOnly.ordinal].selected = true

            val timePeriodList =
                TimePeriod.entries.map { FilerList(context.getString(it.stringRes), false) }
            timePeriodList[timePeriod.ordinal].selected = true

            val filterByList =
                FilterBy.entries.map { FilerList(context.getString(it.stringRes), false) }
            // Without a chosen filter the first option is marked as selected
            filterByList[filterBy?.ordinal ?: 0].selected = true

            // Adds to the dialog's existing list, so calling this more than once would repeat the
            // groups.
            filterListModels.apply {
                add(FilterListModel(dialogContext.getString(2132017213), ArrayList(appTypeList)))
                add(FilterListModel(dialogContext.getString(2132017679), ArrayList(sortByList)))
                add(FilterListModel(dialogContext.getString(2132017680), ArrayList(specifyByList)))
                add(FilterListModel(dialogContext.getString(2132017671), ArrayList(showOnlyList)))
                add(FilterListModel(dialogContext.getString(2132017871), ArrayList(timePeriodList)))
                add(FilterListModel(dialogContext.getString(2132017391), ArrayList(filterByList)))
            }
        }
        // This load runs on the calling thread, unlike the launches on Dispatchers.IO elsewhere.
        appListViewModel().loadApps(
            appTypeFilter, sortBy, specifyBy, showOnly, timePeriod, filterBy, sortMode
        )
    }

    fun showFilterSheet() {
        // The list scroll is stopped before the sheet opens, so the sheet opens over a still list.
        listBinding.k.j0()
        filterBottomSheetDialog.i().H(3)
        filterBottomSheetDialog.i().G(0)
        filterBottomSheetDialog.i().J = true
        filterBottomSheetDialog.i().k_2 = -1
        filterBottomSheetDialog.show()
        // Called after show() so the dialog's content can reflect the current sort option.
        filterBottomSheetDialog.updateForSortBy(sortBy)
    }

    override fun finishScreen() {
        // RESULT_OK is returned only when opened from the splash screen. Other callers get the
        // default result.
        if (fromSplashScreen) {
            setResult(RESULT_OK)
        }
        finish()
    }

    /**
     * Builds the summary line in a fixed order: app type / sort / [size kind] / show-only / [time
     * period] / [filter]. Bracketed parts appear only for the matching sort. For example, SIZE
     * gives "type / sort / size kind / show-only".
     */
    fun showSummary() {
        listBinding.n.text = getString(appTypeFilter.stringRes)
        var text = "${getString(appTypeFilter.stringRes)} / ${getString(sortBy.stringRes)}"

        if (sortBy == SortBy.SIZE) {
            text = "$text / ${getString(specifyBy.stringRes)}"
        }

        text = "$text / ${getString(showOnly.stringRes)}"

        if (sortBy == SortBy.SCREEN_TIME || sortBy == SortBy.TIMES_OPENED) {
            text = "$text / ${getString(timePeriod.stringRes)}"
        }
        // filterBy is nullable here, so the last-used filter is appended only when one was chosen.
        if (sortBy == SortBy.LAST_USED && filterBy != null) {
            text = "$text / ${getString(filterBy!!.stringRes)}"
        }

        listBinding.m.text = text
    }

}
