/*
 * Shows a screen of four tabbed app-list pages, each given the same filter settings. initViews
 * reads each setting from a string extra, parses it (with a fallback default), starts a view-model
 * load, and rebuilds the tabs whenever the view model's appList or appUsage data emits. The six
 * filter fields are shared by initViews, both observers and the two result callbacks. After a
 * result returns, the first callback re-reads the settings from the returned intent, and both
 * callbacks call updateApps to rebuild the pages and reload.
 */
package com.sybero.phone.cleaner.ui.activity.appdetail

import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import appfilter.AppFilter
import appfilter.AppTimePeriod
import appfilter.AppType
import appfilter.ShowOnly
import appfilter.SortBy
import appfilter.SpecifyBy
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import databinding.AppDetailBinding
import holder.AppListHolder
import app.measurement.FileTypeParser
import app.measurement.FilterByParser
import app.measurement.FolderFilterParser
import app.measurement.ShowFilterParser
import viewmodel.AppDetailViewModel

class AppDetailNewActivity : BaseActivity<AppDetailBinding>() {
    /**
     * Holds -1 when the caller sent no position extra.
     */
    private var selectedAppPosition:Int=0

    private var appListHolder: AppListHolder? = null
    override fun bindingFactory(): (LayoutInflater) -> AppDetailBinding {
        return AppDetailBinding::inflate
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from the main thread,
     * as initViews does. ViewModelProvider returns the same instance after a configuration change.
     */
    private  val viewModel: AppDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AppDetailViewModel::class.java]
    }
    override fun initViews() {
        selectedAppPosition=intent.getIntExtra("SELECTED_APP_POSITION", -1)
        // The elvis fallback applies when the extra is missing and also when the parser returns
        // null. For example, no APP_TYPE_EXTRA gives AppType.ALL_APPS.
        appType = intent.getStringExtra("APP_TYPE_EXTRA")?.let {
            ShowFilterParser.parseAppType(it)
        } ?: AppType.ALL_APPS

        sortBy = intent.getStringExtra("APP_SORT_BY_EXTRA")?.let {
            FileTypeParser.parseSortBy(it)
        } ?: SortBy.SIZE

        specifyBy = intent.getStringExtra("APP_SPECIFY_BY_EXTRA")?.let {
            FilterByParser.parseSpecifyBy(it)
        } ?: SpecifyBy.TOTAL_SIZE

        showOnly = intent.getStringExtra("APP_SHOW_ONLY_EXTRA")?.let {
            ShowFilterParser.parseShowOnly(it)
        } ?: ShowOnly.SHOW_ALL

        timePeriod =intent.getStringExtra("APP_TIME_PERIOD_EXTRA")?.let {
            FolderFilterParser.parseTimePeriod(it)
        } ?:AppTimePeriod.LAST_7_DAYS

        // Unlike the other settings, filterBy has no fallback and stays null when the extra is
        // absent.
        filterBy = intent.getStringExtra("APP_FILTER_BY_EXTRA")?.let {
            FolderFilterParser.parseFilter(it)
        }
         // The load starts before the observers are registered. LiveData delivers its latest value
         // to an observer once it becomes active, so a value set earlier still reaches the
         // observers.
         viewModel.loadApps(appType,sortBy,specifyBy,showOnly,timePeriod,filterBy)
        binding.ivBack.setOnClickListener {
            handleBack()
        }
       // Selects the matching tab when the user swipes to a page, so the tab strip follows the
       // pager.
       binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }
        })
        // The emitted list is ignored. Each emission clears the tab layout and rebuilds every page
        // from the current field values, and the appUsage observer does the same.
        viewModel.appList.observe(this) {
            binding.tabLayout.removeAllTabs()
            binding.tabLayout.clearOnTabSelectedListeners()
            showAppListOnFragment(appType,sortBy, specifyBy, showOnly, timePeriod, filterBy)
        }
        viewModel.appUsage.observe(this) {
            binding.tabLayout.removeAllTabs()
            binding.tabLayout.clearOnTabSelectedListeners()
            showAppListOnFragment(appType,sortBy, specifyBy, showOnly, timePeriod, filterBy)
        }
    }

    override fun handleBack() {
        finish()
    }


    /**
     * Pages are added in a fixed order. Position 0 is the system-app fragment built with 3, and
     * positions 1 to 3 are AppListFragment instances built with 2, 1 and 0. For example, swiping
     * to position 3 shows the all-apps page created with index 0.
     */
    private fun showAppListOnFragment(
        appType: AppType?, sortBy: SortBy, specifyBy: SpecifyBy, showAppsBy: ShowOnly, timePeriod: AppTimePeriod?,
        filterBy: AppFilter?,
    ) {
        val list: MutableList<com.sybero.phone.cleaner.model.FragmentTab> = ArrayList()
        list.add(
            com.sybero.phone.cleaner.model.FragmentTab(
                AppInfoSystemFragment.getInstance(3,appType,sortBy,specifyBy,showAppsBy,timePeriod, filterBy),
                getString(R.string.system_app)
            )
        )
        list.add(
            com.sybero.phone.cleaner.model.FragmentTab(
                AppListFragment.getInstance(2,appType,sortBy,specifyBy,showAppsBy,timePeriod, filterBy),
                getString(R.string.function_category)
            )
        )
        list.add(
            com.sybero.phone.cleaner.model.FragmentTab(
                AppListFragment.getInstance(1,appType,sortBy,specifyBy,showAppsBy,timePeriod, filterBy),
                getString(R.string.file_type)
            )
        )
        list.add(
            com.sybero.phone.cleaner.model.FragmentTab(
                AppListFragment.getInstance(0,appType,sortBy,specifyBy,showAppsBy,timePeriod, filterBy),
                getString(R.string.all_apps)
            )
        )

        // A new adapter and new fragments replace the previous ones on every call.
        // setupWithViewPager then recreates the tabs from that adapter.
        binding.viewPager.setAdapter(FragmentTabAdapter(supportFragmentManager, list)).also {
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        }
    }

   /**
    * These defaults match the fallbacks used when parsing in initViews and in the first result
    * callback.
    */
   private var appType: AppType=AppType.ALL_APPS
   private var sortBy: SortBy = SortBy.SIZE
    private  var specifyBy: SpecifyBy=SpecifyBy.TOTAL_SIZE
    private  var showOnly: ShowOnly=ShowOnly.SHOW_ALL
    private  var timePeriod: AppTimePeriod =AppTimePeriod.LAST_7_DAYS
   private var filterBy: AppFilter?=null

    private val pageList = ArrayList<Any>()


    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the result API requires. A non-OK result or a null intent leaves every setting unchanged.
     */
    private val firstResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.getResultCode() == RESULT_OK) {
            val data = result.getData()
            if (data != null) {
                selectedAppPosition = data.getIntExtra("SELECTED_APP_POSITION", -1)
                appType = data.getStringExtra("APP_TYPE_EXTRA")?.let {
                    ShowFilterParser.parseAppType(it)
                } ?: AppType.ALL_APPS
                sortBy = data.getStringExtra("APP_SORT_BY_EXTRA")?.let {
                    FileTypeParser.parseSortBy(it)
                } ?: SortBy.SIZE
                specifyBy = data.getStringExtra("APP_SPECIFY_BY_EXTRA")?.let {
                    FilterByParser.parseSpecifyBy(it)
                } ?: SpecifyBy.TOTAL_SIZE
                 showOnly = data.getStringExtra("APP_SHOW_ONLY_EXTRA")?.let {
                    ShowFilterParser.parseShowOnly(it)
                } ?: ShowOnly.SHOW_ALL
                timePeriod = data.getStringExtra("APP_TIME_PERIOD_EXTRA")?.let {
                    FolderFilterParser.parseTimePeriod(it)
                } ?: AppTimePeriod.LAST_7_DAYS
                 // Overwrites filterBy with null when the returned intent lacks this extra,
                 // dropping any earlier filter.
                 filterBy = data.getStringExtra("APP_FILTER_BY_EXTRA")?.let {
                    FolderFilterParser.parseFilter(it)
                }
                updateApps()
            }
        }
    }
    /**
     * Reloads with the settings unchanged. Any data in the returned intent is ignored.
     */
    private val secondResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->
                if (result.getResultCode() == RESULT_OK) {
                    updateApps()
                }
            }
        )


    /**
     * Rebuilds the pages at once with the current settings, then reloads. When the reload's
     * LiveData emits, the observers rebuild the pages a second time.
     */
    private fun updateApps() {
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.clearOnTabSelectedListeners()
        showAppListOnFragment(appType,sortBy, specifyBy, showOnly, timePeriod, filterBy)
        viewModel.loadApps(appType,sortBy, specifyBy, showOnly, timePeriod, filterBy)
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }


}
