/*
 * Builds the app list for an app manager screen and exposes it through LiveData. applyFilter reads
 * every app from the use case on the IO dispatcher, then narrows it by type, sorts it, filters it
 * by size or stoppability and by time since last use, and can reverse it. It posts the result to
 * filteredList, loadingData and listIsEmpty. getUpdateAppList refreshes the use case's data in the
 * background. The remaining methods pass summary and graph queries straight to the use case.
 */
package com.sybero.phone.cleaner.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.enumClasses.AppFilterBy
import com.sybero.phone.cleaner.enumClasses.AppShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.ListViewType
import com.alnoto.domain.interacter.RecommendedUseCase
import com.alnoto.domain.model.AppDataList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * No app list is kept in this class; each filtering run fetches a fresh list from
 * recommendedUseCase.
 */
class AppManagerViewModel(private val recommendedUseCase: RecommendedUseCase) : BaseViewModel() {

    /**
     * Gets a new value only when a filtering run ends with at least one app, so an empty result
     * leaves the previous list here and is reported through listIsEmpty instead.
     */
    val filteredList = MutableLiveData<List<AppDataList>>()

    /**
     * Set to true when each applyFilter run starts and to false when it ends, whatever the result.
     */
    val loadingData = MutableLiveData<Boolean>()

    /**
     * Starts as false, so observers see a non-empty state before the first run finishes.
     */
    val listIsEmpty = MutableLiveData(false)

    /**
     * Called from exactly one branch of the type check, so each run fetches the list once.
     */
    private fun getAllAppsData(): ArrayList<AppDataList> {
        return recommendedUseCase.getAllApps()
    }

    /**
     * Runs the refresh on the IO dispatcher and returns its Job, so a caller can join it before
     * calling applyFilter or cancel it.
     */
    fun getUpdateAppList(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            recommendedUseCase.updateAppList()
        }
    }

    /**
     * Each call launches its own coroutine and does not cancel earlier ones, so with overlapping
     * calls the run that finishes last sets the LiveData. A null appFilterBy skips the
     * time-since-use filter.
     */
    fun applyFilter(
        appType: AppType,
        appSortBy: AppSortBy,
        appSpecifyBy: AppSpecifyBy,
        appShowOnly: AppShowOnly,
        appTimePeriod: AppTimePeriod,
        appFilterBy: AppFilterBy?,
        listViewType: ListViewType
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val appsList = ArrayList<AppDataList>()
            val originalList = ArrayList<AppDataList>() // Variable for the original list

            // postValue is needed because this code runs on an IO thread, not the main thread.
            loadingData.postValue(true)

            // The three type values split on isSystemApp; ALL_APPS keeps both groups.
            when (appType) {
                AppType.INSTALLED -> appsList.addAll(getAllAppsData().filter {
                    !it.isSystemApp
                })

                AppType.SYSTEM -> appsList.addAll(getAllAppsData().filter {
                    it.isSystemApp
                })

                AppType.ALL_APPS -> appsList.addAll(getAllAppsData())
            }

            // Every branch skips sorting when there are fewer than two apps, since such a list is
            // already in order.
            when (appSortBy) {
                AppSortBy.NAME -> {
                    if (appsList.size > 1)
                        appsList.sortBy { appData ->
                            appData.appName
                        }
                }

                // Only LAST_7_DAYS uses the weekly open count; any other period sorts by today's
                // opens.
                AppSortBy.TIMES_OPENED -> {
                    if (appsList.size > 1)
                        appsList.sortByDescending { appData ->
                            when (appTimePeriod) {
                                AppTimePeriod.LAST_7_DAYS -> appData.appUsage.last7DayOpen
                                else -> appData.appUsage.todayOpen
                            }
                        }
                }
                AppSortBy.INSTALL_DATE -> {
                    if (appsList.size > 1)
                        appsList.sortByDescending { appData ->
                            appData.installedOn
                        }
                }

                AppSortBy.LAST_UPDATED -> {
                    if (appsList.size > 1)
                        appsList.sortByDescending { appData ->
                            appData.updatedOn
                        }
                }

                // The same appSpecifyBy choice drives the LARGE filter below, so sorting and
                // filtering by size use the same measure.
                AppSortBy.SIZE -> {
                    if (appsList.size > 1)
                        appsList.sortByDescending { appData ->
                            when (appSpecifyBy) {
                                AppSpecifyBy.TOTAL_SIZE -> appData.appSize + appData.dataSize + appData.cacheSize
                                AppSpecifyBy.APP_SIZE -> appData.appSize
                                AppSpecifyBy.USAGE_DATA -> appData.dataSize
                                AppSpecifyBy.CACHE_SIZE -> appData.cacheSize
                            }
                        }
                }

                // Weekly map values carry a screenTime field, while daily map values are summed
                // directly. For example, daily entries of 120 and 300 give a key of 420, which is
                // placed ahead of an app totalling 200.
                AppSortBy.SCREEN_TIME -> {

                    if (appsList.size > 1) appsList.sortByDescending { appData ->
                        if (appTimePeriod == AppTimePeriod.LAST_7_DAYS) {
                            appData.appUsage.weeklyScreenTimeMap.toList()
                                .sumOf { (_, usage) ->
                                    usage.screenTime
                                }
                        } else {
                            appData.appUsage.dailyScreenTimeMap.toList()
                                .sumOf { (_, usage) ->
                                    usage
                                }
                        }
                    }
                }

                // Unlike the other sort keys, this one is ascending, so the app with the oldest
                // lastUsed comes first.
                AppSortBy.LAST_USED -> {

                    if (appsList.size > 1) appsList.sortBy { appData ->
                        appData.appUsage.lastUsed
                    }
                }

                AppSortBy.DATA_USE -> {
                    if (appsList.size > 1) appsList.sortByDescending { appData ->
                        appData.dataUsage
                    }
                }
            }

            // Keeps a snapshot of the sorted list so the show-only filters below can rebuild
            // appsList from it in the same order.
            originalList.clear()
            originalList.addAll(appsList) // Shallow copy of the sorted list

            when (appShowOnly) {
                // The cutoff is 50000000, in the same units as the size fields. For example, app
                // 30000000, data 15000000 and cache 10000000 add up to 55000000. That app passes
                // under TOTAL_SIZE but fails under APP_SIZE.
                AppShowOnly.LARGE -> {
                    appsList.clear()
                    appsList.addAll(originalList.filter { appData ->
                        when (appSpecifyBy) {
                            AppSpecifyBy.TOTAL_SIZE -> (appData.appSize + appData.dataSize + appData.cacheSize) > 50000000
                            AppSpecifyBy.APP_SIZE -> (appData.appSize > 50000000)
                            AppSpecifyBy.USAGE_DATA -> (appData.dataSize > 50000000)
                            AppSpecifyBy.CACHE_SIZE -> (appData.cacheSize > 50000000)
                        }
                    })
                }

                // Keeps only apps whose canBeForceStopped flag is set; every other show-only value
                // keeps the list unchanged.
                AppShowOnly.CAN_BE_STOPPED -> {
                    appsList.clear()
                    appsList.addAll(originalList.filter { it.canBeForceStopped })

                }

                else -> {}
            }

            // Each branch keeps only apps whose lastUsed is earlier than the current time minus N
            // days. An app last used 10 days ago stays under LAST_7_DAYS and is dropped under
            // LAST_15_DAYS.
            when (appFilterBy) {
                AppFilterBy.LAST_7_DAYS -> {
                    // Filter to show apps not used in last 7 days
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, -7)
                    val lastWeek = calendar.timeInMillis
                    val filteredList = appsList.filter { it.appUsage.lastUsed < lastWeek }
                    appsList.clear()
                    appsList.addAll(filteredList)
                }

                AppFilterBy.LAST_15_DAYS -> {
                    // Filter to show apps not used in last 15 days
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, -15)
                    val lastWeek = calendar.timeInMillis
                    val filteredList = appsList.filter { it.appUsage.lastUsed < lastWeek }
                    appsList.clear()
                    appsList.addAll(filteredList)
                }

                AppFilterBy.LAST_1_MONTH -> {
                    // Filter to show apps not used in last 1 month
                    val calendar = Calendar.getInstance()
                    // A month is counted as a fixed 30 days here, not as a calendar month.
                    calendar.add(Calendar.DAY_OF_YEAR, -30)
                    val lastMonth = calendar.timeInMillis
                    val filteredList = appsList.filter { it.appUsage.lastUsed < lastMonth }
                    appsList.clear()
                    appsList.addAll(filteredList)
                }

                else -> {}
            }

            // Reversing happens after sorting and filtering. For example, a NAME sort then shows
            // names from Z to A.
            when (listViewType) {
                ListViewType.Reverse -> appsList.reverse()
                else -> {}
            }

            // On an empty result the list is not posted, so observers must read listIsEmpty rather
            // than expect an empty filteredList.
            if (appsList.isEmpty()) {
                listIsEmpty.postValue(true)
                loadingData.postValue(false)
            } else {
                loadingData.postValue(false)
                listIsEmpty.postValue(false)
                filteredList.postValue(appsList)
            }
        }
    }

    /**
     * This and the following accessors run synchronously on the caller's thread, unlike
     * applyFilter.
     */
    fun getTotalInstalledApps(): Int {
        return recommendedUseCase.getTotalInstalledApps()
    }
    fun getTotalStorageUsedByApps() : Long {
        return recommendedUseCase.getTotalStorageUsedByApps()
    }
    fun getStorageDrainedByFirstFourApps() : Long {
        return recommendedUseCase.getStorageDrainedByApps()
    }
    fun getDataDrainedByFirstFourApps() : Long {
        return recommendedUseCase.getDataDrainedByApps()
    }
    fun getTotalSystemApps() : Int {
        return recommendedUseCase.getTotalSystemApps()
    }
    fun isAppDataFetched() : Boolean {
        return recommendedUseCase.isAppDataFetched()
    }
    fun getFirst4StorageDrainerApps(): List<AppDataList> {
        return recommendedUseCase.getFirst4StorageApps()
    }
    fun getFirst4DataDrainerApps(): List<AppDataList> {
        return recommendedUseCase.getFirst4DataApps()
    }
    /**
     * Converts the use case's map into (key, value) pairs in the map's iteration order.
     */
    fun getWeeklyGraphData(): List<Pair<Int, Long>> {
        return recommendedUseCase.getWeeklyGraphMap().toList()
    }
    fun getDailyGraphMap(): List<Pair<Int, Long>> {
        return recommendedUseCase.getDailyGraphMap().toList()
    }
    fun getFirst4DailyScreenTimeApps(): List<AppDataList> {
        return recommendedUseCase.getFirst4DailyScreenTimeApps()
    }
    fun getFirst4WeeklyScreenTimeApps(): List<AppDataList> {
        return recommendedUseCase.getFirst4WeeklyScreenTimeApps()
    }
    fun getFirst4DailyTimesOpenedApps(): List<AppDataList> {
        return recommendedUseCase.getFirst4DailyTimesOpenedApps()
    }
    fun getFirst4WeeklyTimesOpenedApps(): List<AppDataList> {
        return recommendedUseCase.getFirst4WeeklyTimesOpenedApps()
    }
    fun getFirst4WeeklyUnUsedApps(): List<AppDataList> {
        return recommendedUseCase.getLast4WeeklyUnUsedApps()
    }
    fun removeAppFromList(appDataList: AppDataList) {
        recommendedUseCase.removeAppFromList(appDataList)
    }
    /**
     * Returns the use case's own LiveData, so observers follow progress without this class
     * relaying values.
     */
    fun getAppDataProgress(): LiveData<Int> {
        return recommendedUseCase.getAppDataProgress()
    }
}
