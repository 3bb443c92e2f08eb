/*
 * Serves app lists from RecommendedUseCase: the full list loads on a background coroutine and is
 * posted to LiveData, while the ranked subsets are recomputed from bigAppList on each read.
 */
package com.sybero.phone.cleaner.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.alnoto.domain.interacter.RecommendedUseCase
import com.alnoto.domain.model.AppDataList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ZalmeNiaViewModel(private val recommendedUseCase: RecommendedUseCase) : BaseViewModel() {

    private var _appListLiveData = MutableLiveData<ArrayList<AppDataList>>()

    /**
     * Ranks apps by data plus cache plus app size, largest first, keeping at most ten; totals 5, 9
     * and 3 come out as 9, 5, 3.
     */
    private fun getFirstTenLargeApps(): List<AppDataList> {
        val appsList = recommendedUseCase.bigAppList
        return appsList
            .sortedByDescending {
                (it.dataSize + it.cacheSize + it.appSize)
            }
            .sortedByDescending {
                (it.cacheSize + it.dataSize + it.appSize)
            }.take(10)
    }

    /**
     * sortedBy on a Boolean puts false before true and is stable, so apps keep their order within
     * each group; take(10) fills up with recently used apps when fewer than ten are older.
     */
    private fun getFirstTenUnusedApps(): List<AppDataList>{
        val appsList = recommendedUseCase.bigAppList
        // Apps not used within the last week sort first
        return appsList
            .sortedBy { (it.appUsage.lastUsed >= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)) }
            .take(10)
    }

    fun getAppApps() {
        // Runs off the main thread, hence postValue instead of setting value.
        viewModelScope.launch(Dispatchers.IO) {
            val appsList = recommendedUseCase.getAllApps()
            _appListLiveData.postValue(appsList)
        }
    }

    val appListLiveData: LiveData<ArrayList<AppDataList>>
        get() = _appListLiveData

    val first10StorageApps: List<AppDataList>
        get() = getFirstTenLargeApps()

    val first4StorageDrainerApps: List<AppDataList>
        get() = recommendedUseCase.getFirst4StorageApps()

    val last10WeeklyUnUsedApps: List<AppDataList>
        get() = getFirstTenUnusedApps()

    val last4WeeklyUnUsedApps: List<AppDataList>
        get()  = recommendedUseCase.getLast4WeeklyUnUsedApps()

    val onceFetchStarted: Boolean
        get() = recommendedUseCase.onceFetchStarted

}
