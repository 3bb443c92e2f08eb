/*
 * Stores one app's row: identity, sizes, install and update times, usage counts, and screen time
 * both as totals and as per-day, per-hour and per-class maps. The two functions work out totals
 * from the maps instead of reading the stored total fields.
 */
package com.alnoto.domain.model.dbmodel.appmanager

/**
 * Row of `app_manager_model`, fields in the column order the adapters bind; the three maps are
 * stored as JSON text.
 */
data class AppManagerModel(
    val packageName: String,
    val appName: String,
    var isSelected: Boolean = false,
    val cacheSize: Long = 0,
    val dataSize: Long = 0,
    val appSize: Long = 0,
    val dataUsage: Long = 0,
    val installedOn: Long = 0,
    val updatedOn: Long = 0,
    val versionName: String = "",
    val versionCode: String = "",
    val isSystemApp: Boolean = false,
    var canBeForceStopped: Boolean = false,
    val lastUsed: Long = 0,
    val todayOpen: Int = 0,
    val last7DayOpen: Int = 0,
    val weeklyScreenTime: Long = 0,
    val dailyScreenTime: Long = 0,
    val weeklyScreenTimeMap: HashMap<Int, ScreenTimeData> = hashMapOf(),
    val dailyScreenTimeMap: HashMap<Int, Long> = hashMapOf(),
    val dailyClassMap: HashMap<String, Long> = hashMapOf()
) {
    /**
     * Adds the hourly values, so hours holding 10 and 25 give 35, and an empty map gives 0.
     */
    fun getTotalDailyScreenTime(): Long = dailyScreenTimeMap.values.sum()

    /**
     * Sums each day's screenTime. These sums can differ from weeklyScreenTime and dailyScreenTime,
     * which are stored separately.
     */
    fun getTotalWeekScreenTime(): Long = weeklyScreenTimeMap.values.sumOf { it.screenTime }
}
