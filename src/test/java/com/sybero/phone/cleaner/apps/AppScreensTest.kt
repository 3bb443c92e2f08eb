/*
 * Drives the app list, its detail pager and the clean guide under Robolectric, over three packages
 * installed into the shadow package manager with matching storage stats and usage events. The one
 * test starts a Koin module, opens AppListActivity, changes its filter and sort fields and
 * reloads, then opens AppDetailsActivity at the position Zeta Big holds in
 * AppListActivity.appItems. Last, it stores an app scan in the database and loads the guide view
 * model from it. Every step goes through waitFor, which idles the main looper until its check
 * holds, and Koin is stopped after the test.
 */
package com.sybero.phone.cleaner.apps

import android.app.Application
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.text.format.Formatter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.guide.ZalmeNiaCategory
import app.manager.appUsageLaunchLambda
import app.sollelio.ZalmeNiaViewModel
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.interacter.RecommendedUseCase
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.color.MaterialColors
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.primaryVolume
import com.sybero.phone.cleaner.ui.activity.AppDetailsActivity
import com.sybero.phone.cleaner.ui.activity.AppListActivity
import com.sybero.phone.cleaner.viewmodels.AppManagerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app list, its filter and sort, the detail and the clean guide's app cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppScreensTest {
    /**
     * One application context is shared by the shadows, Koin and the view models, so the packages
     * and stats installed here are the ones the screens read.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A decimal megabyte, so 100 * mb is 100,000,000 bytes, the unit that Formatter.formatFileSize
     * is compared against below.
     */
    private val mb = 1_000_000L
    /**
     * rows keeps only these titles, so any other package the shadow package manager reports never
     * enters a comparison.
     */
    private val labels = listOf("Zeta Big", "Alpha Small", "Sys Core")

    /**
     * startKoin fails if a Koin application is still running, so each test must stop the one it
     * started.
     */
    @After
    fun stopApp() = stopKoin()

    /**
     * Registers a package and its stats; code plus data is the total the list shows, e.g. Zeta Big
     * gives 100 + 40 = 140 MB, with cache kept at 0.
     */
    private fun install(pkg: String, label: String, system: Boolean, code: Long, data: Long) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                // FLAG_SYSTEM is what makes Sys Core drop out once the list is filtered to
                // INSTALLED apps.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
        // The stats are keyed by default storage UUID, package and current user, and a lookup has
        // to use the same key to find them.
        shadowOf(app.getSystemService(StorageStatsManager::class.java)).addStorageStats(
            StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(),
            StorageStats().apply { codeBytes = code; dataBytes = data; cacheBytes = 0 }
        )
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms each round, then
     * asserts once more so a timeout fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    /** Title and size of each of our rows, as the list binds them. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: AppListActivity): List<Pair<String, String>> {
        // Creates and binds a fresh holder for every adapter position instead of reading attached
        // views, so rows outside the visible area are read too.
        val rv = list.findViewById<RecyclerView>(R.id.rvApps)
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(rv, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text.toString() to
                holder.itemView.findViewById<TextView>(R.id.tvFileSize).text.toString()
        }.filter { it.first in labels }
    }

    private fun titles(list: AppListActivity) = rows(list).map { it.first }

    @Test
    fun listFiltersSortsShowsDetailAndGuidesTheLargestAndUnused() {
        app.primaryVolume()
        install("com.example.big", "Zeta Big", false, 100 * mb, 40 * mb)
        install("com.example.small", "Alpha Small", false, 5 * mb, 3 * mb)
        install("com.example.sys", "Sys Core", true, 50 * mb, 0)
        // Zeta Big was resumed 60 s ago and paused 30 s ago, which later keeps it off the
        // unused-apps card; Sys Core has no events.
        val now = System.currentTimeMillis()
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        usage.addEvent("com.example.big", now - 60_000, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.example.big", now - 30_000, UsageEvents.Event.ACTIVITY_PAUSED)
        // RecommendedUseCase is one shared instance, while each request for AppManagerViewModel
        // builds a new one with that use case injected.
        startKoin {
            androidContext(app)
            modules(module {
                single { RecommendedUseCase(androidContext()) }
                factory { AppManagerViewModel(get()) }
            })
        }

        val list = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        // The default order is by total size, largest first: 140 MB, 50 MB, 8 MB.
        waitFor { titles(list) == listOf("Zeta Big", "Sys Core", "Alpha Small") }
        // The first row's size text is the formatted sum of code and data bytes, 140 MB.
        assertEquals(Formatter.formatFileSize(app, 140 * mb), rows(list).first().second)

        // A changed filter or sort field has no effect until reloadAppList is called.
        list.appTypeFilter = AppType.INSTALLED
        list.reloadAppList()
        waitFor { titles(list) == listOf("Zeta Big", "Alpha Small") }
        // The INSTALLED filter stays in force under the name sort, so only Alpha Small and Zeta
        // Big remain.
        list.sortBy = AppSortBy.NAME
        list.reloadAppList()
        waitFor { titles(list) == listOf("Alpha Small", "Zeta Big") }

        // The detail of the row at Zeta Big's position shows Zeta Big's figures.
        val position = AppListActivity.appItems.indexOfFirst { it.packageName == "com.example.big" }
        // The extra's key must match the one AppDetailsActivity reads, or the pager would not open
        // at Zeta Big.
        val detail = Robolectric.buildActivity(AppDetailsActivity::class.java,
            Intent(app, AppDetailsActivity::class.java).putExtra("SELECTED_APP_POSITION", position)).setup()
        // The pager opens at that position; each page is tagged "f" + its position.
        val page = { detail.get().supportFragmentManager.findFragmentByTag("f$position")?.view }
        waitFor { page()?.findViewById<TextView>(R.id.tvAppName)?.text == "Zeta Big" }
        // The size line starts with the code bytes, 100 MB, not the 140 MB total shown in the
        // list.
        assertTrue(page()!!.findViewById<TextView>(R.id.tvAppSize).text.startsWith(Formatter.formatFileSize(app, 100 * mb)))
        // The size chart's slices, added as app, data, cache, take the app, user and cache colours.
        val slices = page()!!.findViewById<PieChart>(R.id.pieChart).data!!.getDataSetByIndex(0).colors
        // The attribute colours are resolved against the page's theme, so the comparison is
        // between resolved colour ints in app, user, cache order.
        assertEquals(listOf(R.attr.colorPieChartApp, R.attr.colorPieChartUser, R.attr.colorPieChartCache)
            .map { MaterialColors.getColor(page()!!, it) }, slices)
        // Turned, the screen is made anew, and its page shows the same app.
        detail.recreate()
        // The fragment is looked up again by its tag, since recreate replaces the activity and its
        // fragments.
        waitFor { page()?.findViewById<TextView>(R.id.tvAppName)?.text == "Zeta Big" }

        // The clean guide, over the stored app scan: the largest apps first, and the unused ones.
        runBlocking { CleanMasterDbClient.getInstance(app).appManagerDao.upsertAppsAndCleanAbsent(appUsageLaunchLambda(app, true)) }
        // The guide is built only after the scan is stored, so it reads the apps installed above.
        val guide = ZalmeNiaViewModel(app)
        guide.loadGuides(app)
        // Exactly two cards carry an app list, the largest apps and the unused apps.
        waitFor { guide.items.value.orEmpty().count { it.appList != null } == 2 }
        val cards = guide.items.value!!.associateBy { it.fileType }
        // Zeta Big, at 140 MB, must head the largest-apps card.
        assertEquals("com.example.big", cards.getValue(ZalmeNiaCategory.LARGE_APPS).appList!!.first().packageName)
        val unused = cards.getValue(ZalmeNiaCategory.UNUSED_APPS).appList!!.map { it.packageName }
        // Sys Core has no usage events and counts as unused, while Zeta Big's recent resume keeps
        // it off the card.
        assertTrue("com.example.sys" in unused && "com.example.big" !in unused)
    }
}
