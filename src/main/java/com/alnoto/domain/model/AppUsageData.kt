/*
 * Tracks an app's open counts and screen-time maps and sums them into totals.
 */
package com.alnoto.domain.model

import com.alnoto.domain.model.dbmodel.appmanager.ScreenTimeData

data class AppUsageData(
    var lastUsed: Long = 0,
    var todayOpen: Int = 0,
    var last7DayOpen: Int = 0,

    var weeklyScreenTimeMap: HashMap<Int,ScreenTimeData> = hashMapOf(),
    var dailyScreenTimeMap: HashMap<Int,Long> = hashMapOf(),
    var dailyClassMap: HashMap<String, Long> = hashMapOf()
) {
    /**
     * Sums every map value regardless of key; an empty map returns 0.
     */
    fun getTotalDailyScreenTime(): Long {
        var sum: Long = 0
        dailyScreenTimeMap.toList().forEach {
            sum+=it.second
        }
        return sum
    }

    /**
     * Sums each entry's screenTime, e.g. 30 and 45 give 75.
     */
    fun getTotalWeekScreenTime(): Long {
        var sum: Long = 0
        weeklyScreenTimeMap.toList().forEach {
            sum+=it.second.screenTime
        }
        return sum
    }
}
