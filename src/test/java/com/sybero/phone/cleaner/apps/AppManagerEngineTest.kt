/*
 * Drives the app manager's data path without screens. The test installs three fake packages with
 * storage stats and gives one of them usage events, then reads them back through
 * RecommendedUseCase. AppManagerViewModel then filters and sorts that data; filtered waits for
 * each new list and keeps only the three test packages. ZalmeNiaViewModel's largest and unused
 * lists come from the same use case. Removing an uninstalled app must drop it from the next
 * filtered list.
 */
package com.sybero.phone.cleaner.apps

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import androidx.test.core.app.ApplicationProvider
import com.alnoto.domain.interacter.RecommendedUseCase
import com.alnoto.domain.model.AppDataList
import com.sybero.phone.cleaner.enumClasses.AppShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.ListViewType
import com.sybero.phone.cleaner.primaryVolume
import com.sybero.phone.cleaner.viewmodels.AppManagerViewModel
import com.sybero.phone.cleaner.viewmodels.ZalmeNiaViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppManagerEngineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val mb = 1_000_000L
    /**
     * Only these packages are compared; the filter drops any other package the device lists, such
     * as the test app itself.
     */
    private val ours = listOf("com.example.big", "com.example.small", "com.example.sys")

    @After
    fun stopApp() = stopKoin()

    private fun install(pkg: String, label: String, system: Boolean, code: Long, data: Long, cache: Long) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
        // StorageStats counts cache inside dataBytes, so the test stores data + cache there. For
        // big that is 30 + 10 = 40 MB, which the use case must read back as 30 MB of data and 10
        // MB of cache.
        shadowOf(context.getSystemService(StorageStatsManager::class.java)).addStorageStats(
            StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(),
            StorageStats().apply { codeBytes = code; dataBytes = data + cache; cacheBytes = cache }
        )
    }

    private fun filtered(vm: AppManagerViewModel, type: AppType, sort: AppSortBy, show: AppShowOnly): List<String> {
        // The old list is kept so the wait below can tell, by identity, when applyFilter has
        // posted a new one.
        val old = vm.filteredList.value
        vm.applyFilter(type, sort, AppSpecifyBy.TOTAL_SIZE, show, AppTimePeriod.LAST_7_DAYS, null, ListViewType.Original)
        val end = System.currentTimeMillis() + 5000
        // This polls for up to 5 s and idles the main looper each round so posted values land. On
        // timeout it falls through with the old list, and the comparison that follows fails.
        while (vm.filteredList.value === old && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return vm.filteredList.value!!.map { it.packageName }.filter { it in ours }
    }

    private fun List<AppDataList>.names() = map { it.packageName }.filter { it in ours }

    @Test
    fun listsInstalledAppsFiltersSortsAndGuidesLargestAndUnused() {
        context.primaryVolume()
        install("com.example.big", "Zeta Big", false, 100 * mb, 30 * mb, 10 * mb)
        install("com.example.small", "Alpha Small", false, 5 * mb, 2 * mb, 1 * mb)
        install("com.example.sys", "Sys Core", true, 300 * mb, 0, 0)
        val now = System.currentTimeMillis()
        val usage = shadowOf(context.getSystemService(UsageStatsManager::class.java))
        // Resumed 60 s ago and paused 30 s ago: one open and 30,000 ms of screen time.
        usage.addEvent("com.example.big", now - 60_000, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.example.big", now - 30_000, UsageEvents.Event.ACTIVITY_PAUSED)

        val useCase = RecommendedUseCase(context)
        val big = useCase.getAllApps().single { it.packageName == "com.example.big" }
        assertEquals(listOf(100 * mb, 30 * mb, 10 * mb), listOf(big.appSize, big.dataSize, big.cacheSize))
        // Opened a minute ago: today, unless the test runs in the first minute after midnight.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(if (now - 60_000 >= today.timeInMillis) 1 else 0, big.appUsage.todayOpen)
        assertEquals(30_000L, big.appUsage.getTotalWeekScreenTime())

        val vm = AppManagerViewModel(useCase)
        // INSTALLED leaves out the system app. By size, big (140 MB) comes before small (8 MB).
        assertEquals(listOf("com.example.big", "com.example.small"),
            filtered(vm, AppType.INSTALLED, AppSortBy.SIZE, AppShowOnly.SHOW_ALL))
        // Sorted by label: Alpha Small, Sys Core, Zeta Big.
        assertEquals(listOf("com.example.small", "com.example.sys", "com.example.big"),
            filtered(vm, AppType.ALL_APPS, AppSortBy.NAME, AppShowOnly.SHOW_ALL))
        // LARGE drops small; the system app stays in, at 300 MB.
        assertEquals(listOf("com.example.sys", "com.example.big"),
            filtered(vm, AppType.ALL_APPS, AppSortBy.SIZE, AppShowOnly.LARGE))
        assertEquals(listOf("com.example.sys", "com.example.big"),
            filtered(vm, AppType.ALL_APPS, AppSortBy.NAME, AppShowOnly.LARGE))

        val guide = ZalmeNiaViewModel(useCase)
        // The expected first is big, even though sys is larger, so the guide's storage list does
        // not lead with the system app.
        assertEquals("com.example.big", guide.first10StorageApps.first().packageName)
        // Both installed non-system apps are expected, small (never opened) ahead of big (30 s of
        // use). The system app is not expected.
        assertEquals(listOf("com.example.small", "com.example.big"), guide.last10WeeklyUnUsedApps.names())

        // Uninstalled through the system: the app leaves the list.
        shadowOf(context.packageManager).deletePackage("com.example.small")
        // The entry is looked up again by package name and handed to the view model, which drops
        // it from its own list.
        vm.removeAppFromList(useCase.getAllApps().single { it.packageName == "com.example.small" })
        assertEquals(listOf("com.example.big"),
            filtered(vm, AppType.INSTALLED, AppSortBy.SIZE, AppShowOnly.SHOW_ALL))
    }
}
