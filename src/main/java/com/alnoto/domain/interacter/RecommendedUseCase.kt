/*
 * Keeps an in-memory list of installed apps built from appUsageLaunchLambda and serves sorted and
 * summed views of it. The first read through getAllApps starts the fetch on the caller's thread.
 * After that, every getter works on a copy taken under the list's lock, and each summary copies
 * and sorts the whole list again. appDataProgress reports 0 when a fetch starts and 100 when it
 * ends.
 */
package com.alnoto.domain.interacter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.manager.appUsageLaunchLambda
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.AppUsageData

/**
 * Holds the installed apps with their sizes, usage, screen time and data use, read from the
 * Android services by [appUsageLaunchLambda], and the summaries the app manager and the clean
 * guide show of them.
 */
class RecommendedUseCase(private val context: Context) {

    /**
     * Every read or change of this list is synchronized on the list itself.
     */
    private val appList = ArrayList<AppDataList>()
    private val appDataProgress = MutableLiveData(0)
    private var appDataFetched = false

    /**
     * Set at the start of the first fetch and never cleared, so it tells whether a fetch was ever
     * begun, even one that has not finished.
     */
    var onceFetchStarted: Boolean = false
        private set

    /** Installed apps that are not system apps, the ones a user can remove. */
    val bigAppList: List<AppDataList>
        get() = getAllApps().filter { !it.isSystemApp }

    /** Reads every app again and replaces the held list. */
    fun updateAppList() {
        onceFetchStarted = true
        // postValue lets the fetch run off the main thread; observers see only 0 and then 100,
        // with nothing in between.
        appDataProgress.postValue(0)
        val packageManager = context.packageManager
        val apps = appUsageLaunchLambda(context, true).map {
            AppDataList(
                appName = it.appName,
                appUsage = AppUsageData(
                    it.lastUsed, it.todayOpen, it.last7DayOpen,
                    it.weeklyScreenTimeMap, it.dailyScreenTimeMap, it.dailyClassMap
                ),
                packageName = it.packageName,
                cacheSize = it.cacheSize,
                dataSize = it.dataSize,
                appSize = it.appSize,
                appIcon = try {
                    // This throws for an app that was removed after being listed; the entry is
                    // kept with a null icon instead of failing the whole fetch.
                    packageManager.getApplicationIcon(it.packageName)
                } catch (e: Exception) {
                    null
                },
                dataUsage = it.dataUsage,
                installedOn = it.installedOn,
                updatedOn = it.updatedOn,
                versionName = it.versionName,
                versionCode = it.versionCode,
                isSystemApp = it.isSystemApp,
                canBeForceStopped = it.canBeForceStopped
            )
        }
        // The new list is fully built before the lock is taken, so readers wait only for the swap.
        synchronized(appList) {
            appList.clear()
            appList.addAll(apps)
        }
        // Set after the swap, so later getAllApps calls use the held list instead of fetching
        // again.
        appDataFetched = true
        appDataProgress.postValue(100)
    }

    /** A copy of the held apps, read from the services on first use. */
    fun getAllApps(): ArrayList<AppDataList> {
        if (!appDataFetched) updateAppList()
        // Callers may sort or iterate the result while another thread removes apps from the held
        // list.
        return synchronized(appList) { ArrayList(appList) }
    }

    fun isAppDataFetched(): Boolean = appDataFetched

    fun getAppDataProgress(): LiveData<Int> = appDataProgress

    /** Drops an app, e.g. once it was uninstalled. */
    fun removeAppFromList(appDataList: AppDataList) {
        // Matches by package name, so every entry with that name is removed, and a name that is
        // not held changes nothing.
        synchronized(appList) { appList.removeAll { it.packageName == appDataList.packageName } }
    }

    fun getTotalInstalledApps(): Int = getAllApps().count { !it.isSystemApp }

    fun getTotalSystemApps(): Int = getAllApps().count { it.isSystemApp }

    /**
     * totalSize adds app, data and cache size; for example, 100 + 20 + 5 gives 125.
     */
    fun getTotalStorageUsedByApps(): Long = getAllApps().sumOf { it.totalSize() }

    fun getFirst4StorageApps(): List<AppDataList> =
        getAllApps().sortedByDescending { it.totalSize() }.take(4)

    /**
     * Sums the same four apps that getFirst4StorageApps returns; with fewer than four apps it sums
     * those present.
     */
    fun getStorageDrainedByApps(): Long = getFirst4StorageApps().sumOf { it.totalSize() }

    fun getFirst4DataApps(): List<AppDataList> =
        getAllApps().sortedByDescending { it.dataUsage }.take(4)

    fun getDataDrainedByApps(): Long = getFirst4DataApps().sumOf { it.dataUsage }

    fun getFirst4DailyScreenTimeApps(): List<AppDataList> =
        getAllApps().sortedByDescending { it.appUsage.getTotalDailyScreenTime() }.take(4)

    fun getFirst4WeeklyScreenTimeApps(): List<AppDataList> =
        getAllApps().sortedByDescending { it.appUsage.getTotalWeekScreenTime() }.take(4)

    fun getFirst4DailyTimesOpenedApps(): List<AppDataList> =
        getAllApps().sortedByDescending { it.appUsage.todayOpen }.take(4)

    fun getFirst4WeeklyTimesOpenedApps(): List<AppDataList> =
        getAllApps().sortedByDescending { it.appUsage.last7DayOpen }.take(4)

    /** The four removable apps used longest ago. */
    fun getLast4WeeklyUnUsedApps(): List<AppDataList> =
        bigAppList.sortedBy { it.appUsage.lastUsed }.take(4)

    /** Screen time of all apps per day, 0 = six days ago … 6 = today. */
    fun getWeeklyGraphMap(): Map<Int, Long> {
        // A sorted map keeps the day keys in ascending order for the graph.
        val map = sortedMapOf<Int, Long>()
        // Adds every app's screen time under each day key: if app A has 30 and app B has 45 on day
        // 6, day 6 becomes 75. Days that no app reported are left absent rather than set to 0.
        getAllApps().forEach { app ->
            app.appUsage.weeklyScreenTimeMap.forEach { (day, usage) ->
                map[day] = (map[day] ?: 0L) + usage.screenTime
            }
        }
        return map
    }

    /** Screen time of all apps today per hour. */
    fun getDailyGraphMap(): Map<Int, Long> {
        // Sums the same way per hour key, using each app's hourly map.
        val map = sortedMapOf<Int, Long>()
        getAllApps().forEach { app ->
            app.appUsage.dailyScreenTimeMap.forEach { (hour, time) ->
                map[hour] = (map[hour] ?: 0L) + time
            }
        }
        return map
    }

    private fun AppDataList.totalSize(): Long = appSize + dataSize + cacheSize
}
