/*
 * Immutable snapshot of app-manager figures: storage totals, app counts, and string lists naming
 * apps under several usage rankings.
 */
package com.alnoto.domain.model.dbmodel.appmanager

/**
 * Nothing here limits a list's length or ties it to its matching Long total.
 */
data class AppManagerSummaryModel(
    val totalStorageUsedByApps: Long,
    val totalInstalledApps: Int,
    val totalSystemApps: Int,
    val storageDrainedByFirstFourApps: Long,
    val dataDrainedByFirstFourApps: Long,
    val first4StorageDrainerApps: List<String>,
    val first4DataDrainerApps: List<String>,
    val first4WeeklyTimesOpenedApps: List<String>,
    val first4DailyTimesOpenedApps: List<String>,
    val first4WeeklyScreenTimeApps: List<String>,
    val first4DailyScreenTimeApps: List<String>,
    val first4WeeklyUnUsedApps: List<String>

)
