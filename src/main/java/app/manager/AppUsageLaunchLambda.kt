/*
 * Builds one AppManagerModel per installed package from three sources. Sizes and network use come
 * from AppManagerRepository, and usage sessions are rebuilt from the last week's resume and pause
 * events. Last-use dates come from yearly usage stats. readUsage walks the events once, pairing
 * each resume with the next pause or stop of the same package. addSession splits each session at
 * hour boundaries into per-day and per-hour totals. All windows derive from local midnight today.
 */
package app.manager

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import app.db.sync.AppDataRepository
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.appmanager.ScreenTimeData
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Reads every installed package with its sizes and the bytes it sent and received over the last 7
 * days ([AppManagerRepository.getAppStorageStats], [AppManagerRepository.getDataUsageForUid]) and
 * its usage and screen time (UsageStatsManager). A service that refuses a query (no usage access)
 * counts as zero.
 *
 * weeklyScreenTimeMap is keyed by day, 0 = six days ago … 6 = today; dailyScreenTimeMap by the
 * hour of today (0..23); dailyClassMap by activity class for today.
 */
fun appUsageLaunchLambda(context: Context, includeSystemApps: Boolean): List<AppManagerModel> {
    val packageManager = context.packageManager
    val now = System.currentTimeMillis()
    // Midnight today in the device's time zone; day indexes and today's hours are counted from
    // here.
    val startOfToday = Calendar.getInstance().apply {
        timeInMillis = now
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    // Six days before today's midnight, giving a seven-day window that includes today. Example: if
    // today starts at T, the week starts at T − 518,400,000 ms.
    val weekStart = startOfToday - TimeUnit.DAYS.toMillis(6)
    // Events and stats are read once for all packages, not once per package.
    val usage = readUsage(context, weekStart, startOfToday, now)
    val lastUsedMap = readLastUsed(context, now)
    // One repository serves every package in the loop below.
    val repository = AppManagerRepository(context, AppDataRepository(context))

    // Packages without applicationInfo are skipped.
    return packageManager.getInstalledPackages(0).mapNotNull { info ->
        val appInfo = info.applicationInfo ?: return@mapNotNull null
        val isSystemApp = (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        // System apps are dropped unless includeSystemApps is true.
        if (isSystemApp && !includeSystemApps) return@mapNotNull null
        // Destructured in the order cache, data, app size; the repository's result must keep that
        // order.
        val (cacheSize, dataSize, appSize) = repository.getAppStorageStats(info.packageName)
        // A package with no events in the window gets an empty usage: zero opens and empty maps.
        val appUsage = usage[info.packageName] ?: PackageUsage()
        // dataUsage falls back to 0 when the query throws. canBeForceStopped is true unless the
        // app is already in the stopped state. lastUsed takes the later of the event-based and
        // yearly-stats times. Weekly screen time sums the per-day totals, and daily screen time
        // sums today's hours.
        AppManagerModel(
            packageName = info.packageName,
            appName = packageManager.getApplicationLabel(appInfo).toString(),
            cacheSize = cacheSize,
            dataSize = dataSize,
            appSize = appSize,
            dataUsage = try { repository.getDataUsageForUid(appInfo.uid) } catch (e: Exception) { 0L },
            installedOn = info.firstInstallTime,
            updatedOn = info.lastUpdateTime,
            versionName = info.versionName ?: "",
            versionCode = info.longVersionCode.toString(),
            isSystemApp = isSystemApp,
            canBeForceStopped = (appInfo.flags and ApplicationInfo.FLAG_STOPPED) == 0,
            lastUsed = maxOf(appUsage.lastUsed, lastUsedMap[info.packageName] ?: 0L),
            todayOpen = appUsage.todayOpen,
            last7DayOpen = appUsage.last7DayOpen,
            weeklyScreenTime = appUsage.weekly.values.sumOf { it.screenTime },
            dailyScreenTime = appUsage.daily.values.sum(),
            weeklyScreenTimeMap = appUsage.weekly,
            dailyScreenTimeMap = appUsage.daily,
            dailyClassMap = appUsage.dailyClasses
        )
    }
}

/**
 * Per-package accumulator filled by readUsage and addSession; every counter starts at zero.
 */
private class PackageUsage {
    var lastUsed = 0L
    var todayOpen = 0
    var last7DayOpen = 0
    /**
     * Keyed by day index from weekStart (0..6), each entry holding total and per-class time in
     * milliseconds.
     */
    val weekly = HashMap<Int, ScreenTimeData>()
    /**
     * Keyed by today's local hour, with values in milliseconds.
     */
    val daily = HashMap<Int, Long>()
    val dailyClasses = HashMap<String, Long>()
}

/** Foreground sessions of the last 7 days, from resume/pause events, split by day and hour. */
private fun readUsage(context: Context, weekStart: Long, todayStart: Long, now: Long): Map<String, PackageUsage> {
    // A package gets an entry at its first event.
    val result = HashMap<String, PackageUsage>()
    // A refused or failing query gives an empty map, so every app reads as unused.
    val events = try {
        (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
            .queryEvents(weekStart, now)
    } catch (e: Exception) {
        null
    } ?: return result
    // The open session per package: activity class and resume time. A second resume before a pause
    // replaces the first start.
    val resumedAt = HashMap<String, Pair<String, Long>>()
    // One Event object is reused; getNextEvent overwrites it each time.
    val event = UsageEvents.Event()
    while (events.hasNextEvent()) {
        events.getNextEvent(event)
        // Events with no package are skipped.
        val pkg = event.packageName ?: continue
        val usage = result.getOrPut(pkg) { PackageUsage() }
        when (event.eventType) {
            UsageEvents.Event.ACTIVITY_RESUMED -> {
                // Every resume counts as an open for the week; those at or after midnight also
                // count for today.
                usage.last7DayOpen++
                if (event.timeStamp >= todayStart) usage.todayOpen++
                usage.lastUsed = maxOf(usage.lastUsed, event.timeStamp)
                // A missing class name is stored as an empty string.
                resumedAt[pkg] = Pair(event.className ?: "", event.timeStamp)
            }
            UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED -> {
                // A pause or stop with no open session is skipped. This covers a resume before
                // weekStart, or a stop right after a pause, so time before the window is never
                // counted.
                val (className, start) = resumedAt.remove(pkg) ?: continue
                usage.lastUsed = maxOf(usage.lastUsed, event.timeStamp)
                addSession(usage, className, start, event.timeStamp, weekStart, todayStart)
            }
        }
    }
    // A session still in the foreground counts up to now.
    resumedAt.forEach { (pkg, session) ->
        addSession(result.getValue(pkg), session.first, session.second, now, weekStart, todayStart)
    }
    return result
}

/**
 * Walks a session in pieces that end at the next hour boundary or at the session end. Each piece
 * is added to its day, and a piece starting today is also added to its hour and class. Example in
 * UTC: 10:50–11:20 today adds 10 min to hour 10 and 20 min to hour 11, both under day 6.
 */
private fun addSession(usage: PackageUsage, className: String, start: Long, end: Long, weekStart: Long, todayStart: Long) {
    var from = start
    while (from < end) {
        // Whole days since weekStart: 0 is six days ago and 6 is today.
        val day = ((from - weekStart) / TimeUnit.DAYS.toMillis(1)).toInt()
        // The next whole hour counted from the epoch, so each piece stays inside one hour.
        val hourEnd = (from / TimeUnit.HOURS.toMillis(1) + 1) * TimeUnit.HOURS.toMillis(1)
        // The last piece stops at the session's end.
        val to = minOf(end, hourEnd)
        val length = to - from
        val screenTime = usage.weekly.getOrPut(day) { ScreenTimeData() }
        screenTime.screenTime += length
        screenTime.classMap[className] = (screenTime.classMap[className] ?: 0L) + length
        // Only pieces starting at or after midnight go into today's hour and class maps; the
        // weekly map gets every piece.
        if (from >= todayStart) {
            // The piece's start hour, taken from a calendar in the device's time zone.
            val hour = Calendar.getInstance().apply { timeInMillis = from }.get(Calendar.HOUR_OF_DAY)
            usage.daily[hour] = (usage.daily[hour] ?: 0L) + length
            usage.dailyClasses[className] = (usage.dailyClasses[className] ?: 0L) + length
        }
        // hourEnd is always after from, so every piece is at least 1 ms long and the loop ends.
        from = to
    }
}

/** Last use over the past year, so apps unused for more than a week still carry a date. */
private fun readLastUsed(context: Context, now: Long): Map<String, Long> = try {
    (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        .queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, now - TimeUnit.DAYS.toMillis(365), now)
        .groupBy { it.packageName }
        .mapValues { (_, stats) -> stats.maxOf { it.lastTimeUsed } }
} catch (e: Exception) {
    // Without usage access the map is empty, and lastUsed falls back to the event-based time.
    emptyMap()
}
