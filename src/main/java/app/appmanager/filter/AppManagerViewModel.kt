/*
 * Holds the app manager list, a loading flag and a selection summary as LiveData, and turns filter
 * choices into a FilterParams value handed to filterDispatcher. The mutable fields are public so
 * the filter lambdas in this package can write them directly. The read-only views are for
 * observers.
 */
package app.appmanager.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.appmanager.model.AppFilter
import app.appmanager.model.AppTimePeriod
import app.appmanager.model.AppType
import app.appmanager.model.ShowOnly
import app.appmanager.model.SortBy
import app.appmanager.model.SpecifyBy
import app.dispatch.SwitchLambda
import app.manager.AppManagerRepository
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerTotalSelectedModel

class AppManagerViewModel(
    val repository: AppManagerRepository
) : AppDetailViewModel() {
    /**
     * The save and selection lambdas read these when they rebuild the summary. applyFilter never
     * changes them, so they keep whatever a caller last assigned.
     */
    var appType: AppType = AppType.ALL_APPS
    var specifyBy: SpecifyBy = SpecifyBy.TOTAL_SIZE
    var showOnly: ShowOnly = ShowOnly.SHOW_ALL

    val mutableApps: MutableLiveData<List<AppManagerModel>> = MutableLiveData()
    val apps: LiveData<List<AppManagerModel>> = mutableApps

    /**
     * Starts as true, so observers see a loading state before the first list arrives.
     */
    val mutableLoading: MutableLiveData<Boolean> = MutableLiveData(true)
    val loading: LiveData<Boolean> = mutableLoading

    val mutableSelectedModel: MutableLiveData<AppManagerTotalSelectedModel> =
        MutableLiveData()
    val selectedModel: LiveData<AppManagerTotalSelectedModel> = mutableSelectedModel

    var appFilter: AppFilter? = null

    val filterDispatcher = createFilterDispatcher(
        this,
        viewModelScope,
        SwitchLambda(this, 13)
    )

    fun applyFilter(
        appType: AppType,
        sortBy: SortBy,
        specifyBy: SpecifyBy,
        showOnly: ShowOnly,
        appTimePeriod: AppTimePeriod,
        appFilterBy: AppFilter?
    ) {
        val params = FilterParams(
            appType,
            sortBy,
            specifyBy,
            showOnly,
            appTimePeriod,
            appFilterBy,
        )
        filterDispatcher.dispatch(params)
    }
}
