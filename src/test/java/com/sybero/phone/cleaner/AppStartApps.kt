package com.sybero.phone.cleaner

import android.app.Activity
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.guide.ZalmeNiaCategory
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sybero.phone.cleaner.ui.activity.AppDetailsActivity
import com.sybero.phone.cleaner.ui.activity.AppListActivity
import com.sybero.phone.cleaner.ui.activity.FileListingActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.sybero.phone.cleaner.ui.adapter.FileManagerListingAdapter
import com.sybero.phone.cleaner.ui.fragments.AppDetailFragment
import com.sybero.phone.cleaner.util.UtilsMethods
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowUsageStatsManager

/**
 * The clean guide and the app manager on a phone with other apps on it: the guide (home's first
 * recommendation) shows the apps' sizes, the unused app, a large old download and an old photo and a
 * duplicated photo (for pro users: a free user meets the paywall), and opens the large files, one of which is cleaned; the Tools tab's app manager lists the apps by size, sorts them by screen
 * time, opens one with its charts and hands its uninstall to the system.
 */
class AppStartApps : StartRun() {
    private val root = Environment.getExternalStorageDirectory()
    private val day = TimeUnit.DAYS.toMillis(1)
    private val hour = TimeUnit.HOURS.toMillis(1)
    private val now = System.currentTimeMillis()
    // (package, label, app code, data without cache, cache) as the system measures them.
    private val apps = listOf(
        listOf("com.example.maps", "Maps", 120_000_000L, 60_000_000L, 25_000_000L),
        listOf("com.example.game", "Old Game", 80_000_000L, 10_000_000L, 2_000_000L),
        listOf("com.example.chat", "Chat", 40_000_000L, 30_000_000L, 8_000_000L))
    private lateinit var backup: File
    private lateinit var oldPhoto: File
    private lateinit var beach: File

    @Before
    fun appsAndOldFiles() {
        // A fresh device runs a fresh process: WorkManager's process-wide instance belongs to this run's application.
        val config = (app as Configuration.Provider).workManagerConfiguration
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        val storage = shadowOf(app.getSystemService(StorageStatsManager::class.java))
        apps.forEachIndexed { i, (pkg, label, code, data, cache) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg as String
                versionName = "2.$i"
                longVersionCode = 20L + i
                firstInstallTime = now - (90 + i) * day
                lastUpdateTime = now - (40 + i) * day
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label as String; uid = 10_100 + i }
            })
            storage.addStorageStats(StorageManager.UUID_DEFAULT, pkg as String, Process.myUserHandle(), StorageStats().apply {
                codeBytes = code as Long; cacheBytes = cache as Long; dataBytes = (data as Long) + cache
            })
        }
        // Chat is used an hour every day, Maps half an hour yesterday; the game last 20 days ago.
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        for (k in 0..5) session(usage, "com.example.chat", now - k * day - 2 * hour, hour)
        session(usage, "com.example.maps", now - day - 3 * hour, hour / 2)
        // The cleaner itself was opened for ten minutes before this start, as the system records it.
        session(usage, app.packageName, now - 5 * hour, hour / 6)
        usage.addUsageStats(UsageStatsManager.INTERVAL_YEARLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
            .setPackageName("com.example.game").setFirstTimeStamp(now - 30 * day).setLastTimeStamp(now - 20 * day)
            .setLastTimeUsed(now - 20 * day).build())
        // A large backup downloaded weeks ago, an old photo, and the installer the media scanner indexed.
        backup = File(root, "Download/backup-2024.zip").apply { parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(25_000_000) } }
        backup.setLastModified(now - 45 * day)
        media.index(backup, "application/zip")
        oldPhoto = File(root, "DCIM/Camera/IMG_20240101.jpg").apply { writeBytes(ByteArray(80_000) { (it % 199).toByte() }) }
        oldPhoto.setLastModified(now - 120 * day)
        media.index(oldPhoto, "image/jpeg")
        media.index(File(root, "Download/old-installer.apk"), "application/vnd.android.package-archive")
        // A photo and its copy in another folder.
        beach = File(root, "DCIM/Camera/beach.jpg")
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { Canvas(this).apply { drawColor(Color.YELLOW); clipRect(0, 0, 640, 240); drawColor(Color.BLUE) } }
        beach.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val copy = File(root, "Pictures/Backup/beach.jpg").also { it.parentFile!!.mkdirs(); beach.copyTo(it) }
        for (image in listOf(beach, copy)) media.index(image, "image/jpeg")
    }

    private fun session(usage: ShadowUsageStatsManager, pkg: String, start: Long, length: Long) {
        usage.addEvent(pkg, start, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent(pkg, start + length, UsageEvents.Event.ACTIVITY_PAUSED)
    }

    @Test
    fun start() {
        val home = firstRunIntoHome()
        cleanGuide(home)
        appManager(home)
    }

    private fun cleanGuide(home: Activity) {
        // The scan hands the unwanted-photo worker to WorkManager; its summary is notification 79.
        waitUntil(240) { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(79) != null }
        val cards = home.findViewById<RecyclerView>(R.id.recommendedList)
        waitUntil { cards.adapter!!.itemCount > 0 }
        val guide = follow(home, "clean-guide") {
            cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnShowAll).performClick(); idle(1)
        } as ZalmeNiaNewActivity
        fun models() = guide.zalmeNiaItems.map { it as ZalmeNiaDataNewModel }
        fun card(category: ZalmeNiaCategory) = models().firstOrNull { it.fileType == category }
        waitUntil { card(ZalmeNiaCategory.LARGE_FILES) != null && card(ZalmeNiaCategory.LARGE_APPS) != null && card(ZalmeNiaCategory.DUPLICATE_IMAGES) != null }
        idle(2)
        shot(guide, "clean-guide-loaded")
        println("clean guide: " + models().map { "${it.fileType} ${it.title} (${it.files})" })
        // The apps' sizes, the unused game (and the Play Store, never opened), the large backup, the old photo and the downloads.
        val total = apps.sumOf { (it[2] as Long) + (it[3] as Long) + (it[4] as Long) }
        assertEquals(Formatter.formatFileSize(guide, total), card(ZalmeNiaCategory.LARGE_APPS)!!.title)
        assertEquals(listOf("com.example.game", "com.android.vending"), card(ZalmeNiaCategory.UNUSED_APPS)!!.appList!!.map { it.packageName })
        assertEquals(listOf(backup.path), card(ZalmeNiaCategory.LARGE_FILES)!!.fileList!!.map { it.filePath })
        assertEquals(listOf(oldPhoto.path), card(ZalmeNiaCategory.OLD_PHOTOS)!!.fileList!!.map { it.filePath })
        assertEquals(setOf(backup.path, File(root, "Download/old-installer.apk").path),
            card(ZalmeNiaCategory.DOWNLOADS)!!.fileList!!.map { it.filePath }.toSet())
        assertEquals(setOf(beach.path, File(root, "Pictures/Backup/beach.jpg").path), card(ZalmeNiaCategory.DUPLICATE_IMAGES)!!.fileList!!.map { it.filePath }.toSet())
        val content = guide.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        assertEquals(guide.getString(R.string.clean_guide_action), (content.getChildAt(content.childCount - 1) as TextView).text.toString())

        // Reviewing the duplicates is for pro users: a free user meets the paywall.
        val list = guide.findViewById<RecyclerView>(R.id.zalmeNiaList)
        fun review(category: ZalmeNiaCategory, name: String): Activity {
            val position = models().indexOf(card(category))
            list.scrollToPosition(position)
            idle(1)
            return follow(guide, name) { list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.actionButton).performClick(); idle(1) }
        }
        val paywall = review(ZalmeNiaCategory.DUPLICATE_IMAGES, "duplicates-paywall")
        assertTrue(paywall is PurchaseActivity)
        controllers.getValue(paywall).pause().stop().destroy()
        // Review the large files: the file listing opens with the backup.
        val listing = review(ZalmeNiaCategory.LARGE_FILES, "large-files")
        assertTrue(listing is FileListingActivity)
        val files = listing.findViewById<RecyclerView>(R.id.rvWhatsApp)
        fun listed(): List<String> = ((files.adapter as? FileManagerListingAdapter)?.data.orEmpty()).map { (it as MediaFileModel).filePath }
        waitUntil { listed().isNotEmpty() }
        shot(listing, "large-files-loaded")
        assertEquals(listOf(backup.path), listed())
        // Tick it and clean: the result screen deletes it and tells what was freed.
        val box = files.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cbCheck)
        box.isPressed = true
        box.performClick()
        box.isPressed = false
        idle(1)
        shot(listing, "large-files-selected")
        listing.findViewById<View>(R.id.fileManagerCleanButton).performClick()
        waitUntil { shadowOf(listing).peekNextStartedActivity() != null }
        val result = open(shadowOf(listing).nextStartedActivityForResult.intent, "large-files-cleaning")
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "large-files-cleaned")
        assertEquals(Formatter.formatFileSize(result, 25_000_000L), result.findViewById<TextView>(R.id.sizeText).text.toString())
        assertFalse(backup.exists())
        assertTrue(oldPhoto.exists())
        controllers.getValue(result).pause().stop().destroy()
        controllers.getValue(listing).pause().stop().destroy()
        controllers.getValue(guide).pause().stop().destroy()
    }

    private fun appManager(home: Activity) {
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.toolsFragment
        idle(2)
        while (shadowOf(home).nextStartedActivity != null) Unit
        val manager = follow(home, "app-manager") { tap(home, R.id.appManagerTile) } as AppListActivity
        fun listed() = AppListActivity.appItems.map { it.packageName }
        waitUntil { listed().containsAll(apps.map { it[0] }) }
        idle(2)
        shot(manager, "app-manager-loaded")
        // Largest first: total of app, data and cache (the Play Store, measured at nothing, last).
        assertEquals(listOf("com.example.maps", "com.example.game", "com.example.chat", app.packageName, "com.android.vending"), listed())
        val rows = manager.findViewById<RecyclerView>(R.id.rvApps)
        assertEquals(Formatter.formatFileSize(manager, 205_000_000L).replace(" ", ""),
            rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFileSize).text.toString().replace(" ", ""))

        // Sort by screen time over the last 7 days: Chat (6 h), Maps (30 min), the cleaner (10 min), then the game and the Play Store.
        tap(manager, R.id.cvFilter)
        val sheet = ShadowDialog.getLatestDialog()
        chip(sheet, manager.getString(R.string.enum_screen_time)).performClick()
        idle(1)
        shot(sheet, "sort-sheet")
        sheet.findViewById<View>(R.id.btnApplyFilter).performClick()
        waitUntil { listed().take(3) == listOf("com.example.chat", "com.example.maps", app.packageName) && listed().drop(3).toSet() == setOf("com.example.game", "com.android.vending") }
        idle(1)
        shot(manager, "app-manager-by-screen-time")

        // Chat's details: sizes, a week of screen time in the chart.
        val detailIntent = run { rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle(1); shadowOf(manager).nextStartedActivity }
        val detail = open(detailIntent, "app-detail") as AppDetailsActivity
        waitUntil { detail.supportFragmentManager.fragments.any { it is AppDetailFragment && it.appData.packageName == "com.example.chat" && it.view != null } }
        idle(2)
        shot(detail, "app-detail-loaded")
        val page = detail.supportFragmentManager.fragments.first { it is AppDetailFragment && it.appData.packageName == "com.example.chat" } as AppDetailFragment
        val binding = page.binding
        assertEquals("Chat", binding.tvAppName.text.toString())
        assertTrue(binding.tvAppSize.text.toString().startsWith(Formatter.formatFileSize(detail, 40_000_000L)))
        assertEquals(UtilsMethods.getTimeFromMillis(6L * hour, detail), binding.tvTimeSpentValue.text.toString())
        assertEquals(View.VISIBLE, binding.barChart.visibility)
        assertEquals(6L * hour, binding.barChart.data!!.dataSets[0].let { set -> (0 until set.entryCount).sumOf { set.getEntryForIndex(it).y.toDouble() } }.toLong())

        // Uninstall goes through the system's uninstaller for that package.
        binding.btnUninstallApp.performClick()
        idle(1)
        val uninstall = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.action)
        assertEquals("package:com.example.chat", uninstall.intent.dataString)
        // The system removes the app and returns; back in the list it is gone.
        shadowOf(app.packageManager).removePackage("com.example.chat")
        shadowOf(detail).receiveResult(uninstall.intent, Activity.RESULT_OK, null)
        (detail as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1)
        assertTrue(detail.isFinishing)
        shadowOf(manager).receiveResult(detailIntent, shadowOf(detail).resultCode, null)
        waitUntil { !listed().contains("com.example.chat") && listed().isNotEmpty() }
        idle(1)
        shot(manager, "app-manager-after-uninstall")
    }
}
