/*
 * Mutable per-app usage record whose screen-time maps are summed on demand into daily and weekly
 * totals; every field has a default, so an empty instance reports zero.
 */
package com.alnoto.domain.model.dbmodel.appmanager

import java.util.HashMap

data class AppUsageData(
    var lastUsed: Long = 0,
    var todayOpen: Int = 0,
    var last7DayOpen: Int = 0,
    var weeklyScreenTimeMap: HashMap<Int, ScreenTimeData>  = hashMapOf(),
    var dailyScreenTimeMap: HashMap<Int, Long> = hashMapOf(),
    var dailyClassMap: HashMap<String, Long> = hashMapOf()
){
    fun getTotalDailyScreenTime(): Long{
        var totalScreenTime: Long = 0
        // toList copies the entries into pairs first; only the values are added and the keys are
        // ignored, so an empty map leaves the total at 0.
        for ((k,v) in dailyScreenTimeMap.toList()){
            totalScreenTime += v
        }
        return totalScreenTime
    }

    fun getTotalWeekScreenTime(): Long{
        var totalScreenTime: Long = 0
        for ((k,v) in weeklyScreenTimeMap.toList()){
            // Adds each entry's screenTime field; for example, entries of 300 and 500 give 800.
            totalScreenTime += v.screenTime
        }
        return totalScreenTime
    }

}
