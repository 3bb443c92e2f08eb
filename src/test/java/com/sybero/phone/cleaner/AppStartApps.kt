/*
 * A Robolectric run on a device prepared with three other apps, their storage sizes and usage
 * history, and files the scanners should flag: a 25 MB download, an old photo, an indexed
 * installer, and a photo with its copy. The single test walks home's app card, the clean guide, a
 * home file card and the app manager in that order, returning to home after each step. Sizes in
 * the asserts come straight from the apps table: Maps 120 + 60 + 25 = 205 million bytes, the game
 * 92 million, Chat 78 million.
 */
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
import android.widget.CompoundButton
import android.widget.FrameLayout
import app.deviceinfo.HomeViewModel
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.adapter.ZalmeNiaAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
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
 * Home's cards, the clean guide and the app manager on a phone with other apps on it: home's app
 * card opens its apps, a file card's files are cleaned and the file cards reload; the guide (the
 * sticky toolbar's button) shows the apps' sizes, the unused app, a large old download and an old photo and a
 * duplicated photo (for pro users: a free user meets the paywall), and opens the large files, one of which is cleaned; the Tools tab's app manager lists the apps by size, sorts them by screen
 * time, opens one with its charts and hands its uninstall to the system; two apps ticked and deleted
 * are uninstalled by the system through the result screen, which shows the size they took.
 */
class AppStartApps : StartRun() {
    private val root = Environment.getExternalStorageDirectory()
    private val day = TimeUnit.DAYS.toMillis(1)
    private val hour = TimeUnit.HOURS.toMillis(1)
    /**
     * One timestamp for the whole run, so every age below is measured from the same instant.
     */
    private val now = System.currentTimeMillis()
    // (package, label, app code, data without cache, cache) as the system measures them.
    private val apps = listOf(
        listOf("com.example.maps", "Maps", 120_000_000L, 60_000_000L, 25_000_000L),
        listOf("com.example.game", "Old Game", 80_000_000L, 10_000_000L, 2_000_000L),
        listOf("com.example.chat", "Chat", 40_000_000L, 30_000_000L, 8_000_000L))
    private lateinit var backup: File
    private lateinit var oldPhoto: File
    private lateinit var beach: File

    /**
     * Everything the test later asserts on is created here, before start runs.
     */
    @Before
    fun appsAndOldFiles() {
        // A fresh device runs a fresh process: WorkManager's process-wide instance belongs to this run's application.
        val config = (app as Configuration.Provider).workManagerConfiguration
        // Uses the application's own WorkManager configuration, its task executor included.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        // Stats are registered for the default volume and this process's user.
        val storage = shadowOf(app.getSystemService(StorageStatsManager::class.java))
        // Destructuring a List gives its first five elements; the Any values are cast back where
        // they are used.
        apps.forEachIndexed { i, (pkg, label, code, data, cache) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg as String
                versionName = "2.$i"
                longVersionCode = 20L + i
                // The index i ages each app a day apart: installed 90, 91 and 92 days ago, updated
                // 40, 41 and 42 days ago.
                firstInstallTime = now - (90 + i) * day
                lastUpdateTime = now - (40 + i) * day
                // Distinct uids 10100, 10101 and 10102, one per app.
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label as String; uid = 10_100 + i }
            })
            storage.addStorageStats(StorageManager.UUID_DEFAULT, pkg as String, Process.myUserHandle(), StorageStats().apply {
                // dataBytes includes the cache, so Maps records 120 M of code and 85 M of data, of
                // which 25 M is cache.
                codeBytes = code as Long; cacheBytes = cache as Long; dataBytes = (data as Long) + cache
            })
        }
        // Chat is used an hour every day, Maps half an hour yesterday; the game last 20 days ago.
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // k runs from 0 to 5: six one-hour sessions, each starting 2 h before now on successive
        // days, 6 h in total.
        for (k in 0..5) session(usage, "com.example.chat", now - k * day - 2 * hour, hour)
        // One 30-minute session that starts 27 h ago.
        session(usage, "com.example.maps", now - day - 3 * hour, hour / 2)
        // The cleaner itself was opened for ten minutes before this start, as the system records it.
        session(usage, app.packageName, now - 5 * hour, hour / 6)
        // A yearly record ending 20 days ago gives the game no use in the last week.
        usage.addUsageStats(UsageStatsManager.INTERVAL_YEARLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
            .setPackageName("com.example.game").setFirstTimeStamp(now - 30 * day).setLastTimeStamp(now - 20 * day)
            .setLastTimeUsed(now - 20 * day).build())
        // A large backup downloaded weeks ago, an old photo, and the installer the media scanner indexed.
        backup = File(root, "Download/backup-2024.zip").apply { parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(25_000_000) } }
        // setLength gave the backup 25,000,000 bytes without writing any data; this dates it 45
        // days back.
        backup.setLastModified(now - 45 * day)
        media.index(backup, "application/zip")
        oldPhoto = File(root, "DCIM/Camera/IMG_20240101.jpg").apply { writeBytes(ByteArray(80_000) { (it % 199).toByte() }) }
        // 120 days back, the oldest of the files.
        oldPhoto.setLastModified(now - 120 * day)
        media.index(oldPhoto, "image/jpeg")
        // Nothing here writes the installer file; it is only indexed.
        media.index(File(root, "Download/old-installer.apk"), "application/vnd.android.package-archive")
        // A photo and its copy in another folder.
        beach = File(root, "DCIM/Camera/beach.jpg")
        // 640 by 480: the top half is blue and the rest yellow, because the clip limits the second
        // fill.
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { Canvas(this).apply { drawColor(Color.YELLOW); clipRect(0, 0, 640, 240); drawColor(Color.BLUE) } }
        // JPEG at quality 90; copyTo then makes a byte-identical second file in Pictures/Backup.
        beach.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val copy = File(root, "Pictures/Backup/beach.jpg").also { it.parentFile!!.mkdirs(); beach.copyTo(it) }
        for (image in listOf(beach, copy)) media.index(image, "image/jpeg")
    }

    /**
     * Records one foreground span as a resume event at start and a pause event at start plus
     * length.
     */
    private fun session(usage: ShadowUsageStatsManager, pkg: String, start: Long, length: Long) {
        usage.addEvent(pkg, start, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent(pkg, start + length, UsageEvents.Event.ACTIVITY_PAUSED)
    }

    @Test
    fun start() {
        // A var, because homeFileCard may restart home and return the new activity.
        var home = firstRunIntoHome()
        // cleanGuide runs before homeFileCard because it asserts the old photo still exists, and
        // homeFileCard may delete that photo.
        homeAppCard(home)
        cleanGuide(home)
        home = homeFileCard(home)
        appManager(home)
    }

    private fun cards(home: Activity) = home.findViewById<RecyclerView>(R.id.recommendedList)

    /** Home's view model, which holds the cards the loaders published. */
    private fun cardsModel(home: Activity) = (home as ComponentActivity).getViewModel<HomeViewModel>()

    /**
     * The cards home's adapter currently shows; empty while it has none.
     */
    private fun shown(home: Activity) = (cards(home).adapter as ZalmeNiaAdapter).data.orEmpty()

    /** Taps [button] on home's card at [position] and returns the screen the card started for a result. */
    private fun tapCard(home: Activity, position: Int, button: Int): Intent {
        // Drains activities started earlier, so the one returned is the card's own.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // Scrolling first makes the view holder exist before it is looked up.
        cards(home).scrollToPosition(position)
        idle(1)
        cards(home).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button).performClick()
        idle(1)
        return shadowOf(home).nextStartedActivity
    }

    /**
     * Home's app card, from the loader's random pick: the apps by size, or the app unused for a
     * week. Its tap opens those apps in the app list; coming back loads the app card again.
     */
    private fun homeAppCard(home: Activity) {
        // Waits for any card with an app list; home's other cards may carry files instead.
        waitUntil { shown(home).any { it.appList != null } }
        shot(home, "home-cards")
        println("home cards: " + shown(home).map { "${it.fileType} ${it.title}: ${it.message}" })
        val card = shown(home).first { it.appList != null }
        // A card with fileType "7" is checked as the large-apps card; the other branch is the
        // unused-apps card.
        if (card.fileType == "7") {
            assertEquals(home.getString(R.string.guide_large_apps), card.title)
            // Largest first: Maps 205 M, the game 92 M, Chat 78 M, then the cleaner itself.
            assertEquals(listOf("com.example.maps", "com.example.game", "com.example.chat", app.packageName), card.appList!!.map { it.packageName })
            // The message starts with the count, 4 apps, then " | ".
            assertTrue(card.message.startsWith("4 | "))
        } else {
            assertEquals(home.getString(R.string.guide_unused_apps), card.title)
            assertEquals(listOf("com.example.game"), card.appList!!.map { it.packageName })
            // Only the game is unused, with 80 + 10 + 2 = 92 million bytes.
            assertEquals("1 | ${UtilsMethods.getFileSize(92_000_000L, home)}", card.message)
        }
        val intent = tapCard(home, shown(home).indexOf(card), R.id.btnShowAll)
        val list = open(intent, "home-card-apps") as AppListActivity
        assertEquals(if (card.fileType == "7") "SIZE" else "LAST_USED", intent.getStringExtra("APP_SORT_BY_EXTRA"))
        // appItems is the shared list that the app list fills and the pager adapter reads.
        waitUntil { AppListActivity.appItems.isNotEmpty() }
        backToHome(home, intent, list) { cardsModel(home).appCards.value }
        // Destroyed only after home has the result, through its controller.
        controllers.getValue(list).pause().stop().destroy()
    }

    /** Back from a card's [screen] to [home]: its result reaches home, which loads those [cards] again. */
    private fun backToHome(home: Activity, intent: Intent, screen: Activity, cards: () -> Any?) {
        (screen as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1)
        // Back must finish the screen; otherwise no result would be delivered.
        assertTrue(screen.isFinishing)
        // The current value is kept to compare by identity: the wait ends only when home sets a
        // new object, even an equal one.
        val before = cards()
        // Robolectric does not route results between activities, so the screen's result code is
        // handed to home by hand.
        shadowOf(home).receiveResult(intent, shadowOf(screen).resultCode, null)
        waitUntil { cards() !== before }
    }

    /**
     * A file card of old photos or downloads (each start of home draws two kinds at random: home is
     * started again until one shows). Its tap opens those files in the file listing; they are
     * cleaned through the result screen, and back on home the file cards are loaded again,
     * without them.
     */
    private fun homeFileCard(first: Activity): Activity {
        var home = first
        var starts = 0
        // Card fileTypes "2" and "6" are the ones this step handles; up to 19 restarts look for
        // one of them.
        while (shown(home).none { it.fileType in listOf("2", "6") }) {
            assertTrue(++starts < 20)
            // The old home is torn down before a new one is built and registered, so only one home
            // is live.
            controllers.getValue(home).pause().stop().destroy()
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            home = controller.get()
            @Suppress("UNCHECKED_CAST")
            controllers[home] = controller as ActivityController<Activity>
            // A new home is ready for the check once its scanResult is true.
            waitUntil { cardsModel(home).scanResult.value == true }
            idle(1)
        }
        shot(home, "home-file-card")
        val card = shown(home).first { it.fileType in listOf("2", "6") }
        // btnReview opens the card's files; tapCard returns the intent it started.
        val intent = tapCard(home, shown(home).indexOf(card), R.id.btnReview)
        val listing = open(intent, "home-card-files") as FileListingActivity
        val files = listing.findViewById<RecyclerView>(R.id.rvWhatsApp)
        // Paths the listing adapter shows; empty until the adapter is attached.
        fun listed(): List<String> = ((files.adapter as? FileManagerListingAdapter)?.data.orEmpty()).map { (it as MediaFileModel).filePath }
        waitUntil { listed().isNotEmpty() }
        val cleaned = listed()
        // A "2" card must list exactly the old photo, and a "6" card exactly the installer; the
        // backup is already gone by now.
        assertEquals(if (card.fileType == "2") listOf(oldPhoto.path) else listOf(File(root, "Download/old-installer.apk").path), cleaned)
        // All of them ticked and cleaned through the result screen.
        val all = listing.findViewById<CompoundButton>(R.id.checkBoxAll)
        // Pressed is set around the click, as a finger tap would set it.
        all.isPressed = true
        all.performClick()
        all.isPressed = false
        idle(1)
        // Drains earlier starts, so the next one found is the result screen.
        while (shadowOf(listing).nextStartedActivity != null) Unit
        listing.findViewById<View>(R.id.fileManagerCleanButton).performClick()
        waitUntil { shadowOf(listing).peekNextStartedActivity() != null }
        val result = open(shadowOf(listing).nextStartedActivity, "home-card-cleaning")
        // The result layout turning visible marks the cleaning as done.
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "home-card-cleaned")
        // Every listed file is deleted from disk, not just marked.
        assertTrue(cleaned.none { File(it).exists() })
        controllers.getValue(result).pause().stop().destroy()
        backToHome(home, intent, listing) { cardsModel(home).fileCards.value }
        idle(1)
        shot(home, "home-cards-reloaded")
        println("home cards again: " + shown(home).map { "${it.fileType} ${it.title}: ${it.message}" })
        assertTrue(shown(home).none { c -> c.fileList.orEmpty().any { it.file.path in cleaned } })
        controllers.getValue(listing).pause().stop().destroy()
        // Returns the home in use, which may be a newer activity than the one passed in.
        return home
    }

    private fun cleanGuide(home: Activity) {
        // The scan hands the unwanted-photo worker to WorkManager; its summary is notification 79.
        waitUntil(240) { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(79) != null }
        // The sticky toolbar's clean guide button, routed by the splash.
        val sticky = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10)
        // The notification's big content view is inflated into a throwaway FrameLayout only to
        // click its button.
        sticky.bigContentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.btnBattery).performClick()
        // The click starts the splash, which forwards to the guide.
        val splash = open(shadowOf(app).nextStartedActivity, "clean-guide-splash")
        val guide = follow(splash, "clean-guide") { idle(8) } as ZalmeNiaNewActivity
        // The splash is destroyed directly, without pause and stop, once the guide is open.
        controllers.getValue(splash).destroy()
        // zalmeNiaItems holds the guide's cards; each is cast to ZalmeNiaDataNewModel.
        fun models() = guide.zalmeNiaItems.map { it as ZalmeNiaDataNewModel }
        fun card(category: ZalmeNiaCategory) = models().firstOrNull { it.fileType == category }
        // Waits until those three cards exist; the remaining cards are asserted afterwards.
        waitUntil { card(ZalmeNiaCategory.LARGE_FILES) != null && card(ZalmeNiaCategory.LARGE_APPS) != null && card(ZalmeNiaCategory.DUPLICATE_IMAGES) != null }
        idle(2)
        shot(guide, "clean-guide-loaded")
        println("clean guide: " + models().map { "${it.fileType} ${it.title} (${it.files})" })
        // The apps' sizes, the unused game, the large backup, the old photo and the downloads.
        val total = apps.sumOf { (it[2] as Long) + (it[3] as Long) + (it[4] as Long) }
        assertEquals(Formatter.formatFileSize(guide, total), card(ZalmeNiaCategory.LARGE_APPS)!!.title)
        assertEquals(listOf("com.example.game"), card(ZalmeNiaCategory.UNUSED_APPS)!!.appList!!.map { it.packageName })
        // Only the 25 MB backup counts as a large file; the 80 KB photo does not.
        assertEquals(listOf(backup.path), card(ZalmeNiaCategory.LARGE_FILES)!!.fileList!!.map { it.filePath })
        assertEquals(listOf(oldPhoto.path), card(ZalmeNiaCategory.OLD_PHOTOS)!!.fileList!!.map { it.filePath })
        // Downloads holds both the backup and the installer, compared as sets because their order
        // is not checked.
        assertEquals(setOf(backup.path, File(root, "Download/old-installer.apk").path),
            card(ZalmeNiaCategory.DOWNLOADS)!!.fileList!!.map { it.filePath }.toSet())
        // The photo and its copy in another folder make up the duplicate card, with order ignored.
        assertEquals(setOf(beach.path, File(root, "Pictures/Backup/beach.jpg").path), card(ZalmeNiaCategory.DUPLICATE_IMAGES)!!.fileList!!.map { it.filePath }.toSet())
        val content = guide.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        // The guide's root layout ends with the clean-guide action text.
        assertEquals(guide.getString(R.string.clean_guide_action), (content.getChildAt(content.childCount - 1) as TextView).text.toString())

        // Reviewing the duplicates is for pro users: a free user meets the paywall.
        val list = guide.findViewById<RecyclerView>(R.id.zalmeNiaList)
        // Scrolls to a card, taps its actionButton and returns the screen that tap started.
        fun review(category: ZalmeNiaCategory, name: String): Activity {
            val position = models().indexOf(card(category))
            list.scrollToPosition(position)
            idle(1)
            return follow(guide, name) { list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.actionButton).performClick(); idle(1) }
        }
        val paywall = review(ZalmeNiaCategory.DUPLICATE_IMAGES, "duplicates-paywall")
        // A free user's duplicate review lands on PurchaseActivity, not on the listing.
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
        // The listing starts the result screen for a result, so the intent is taken from the
        // for-result record.
        val result = open(shadowOf(listing).nextStartedActivityForResult.intent, "large-files-cleaning")
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "large-files-cleaned")
        // The size freed is the backup's 25,000,000 bytes.
        assertEquals(Formatter.formatFileSize(result, 25_000_000L), result.findViewById<TextView>(R.id.sizeText).text.toString())
        assertFalse(backup.exists())
        // The old photo survives, because only the backup was ticked.
        assertTrue(oldPhoto.exists())
        controllers.getValue(result).pause().stop().destroy()
        controllers.getValue(listing).pause().stop().destroy()
        controllers.getValue(guide).pause().stop().destroy()
    }

    private fun appManager(home: Activity) {
        // Switches to Tools the same way a tap on the bar item would.
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.toolsFragment
        idle(2)
        // Drains earlier starts before the tile is tapped.
        while (shadowOf(home).nextStartedActivity != null) Unit
        val manager = follow(home, "app-manager") { tap(home, R.id.appManagerTile) } as AppListActivity
        fun listed() = AppListActivity.appItems.map { it.packageName }
        // Waits for all three test apps; the cleaner itself is listed too.
        waitUntil { listed().containsAll(apps.map { it[0] }) }
        idle(2)
        shot(manager, "app-manager-loaded")
        // Largest first: total of app, data and cache.
        assertEquals(listOf("com.example.maps", "com.example.game", "com.example.chat", app.packageName), listed())
        val rows = manager.findViewById<RecyclerView>(R.id.rvApps)
        // Spaces are stripped on both sides, so "205 MB" and "205MB" compare equal.
        assertEquals(Formatter.formatFileSize(manager, 205_000_000L).replace(" ", ""),
            rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFileSize).text.toString().replace(" ", ""))

        // Sort by screen time over the last 7 days: Chat (6 h), Maps (30 min), the cleaner (10 min), the game.
        tap(manager, R.id.cvFilter)
        val sheet = ShadowDialog.getLatestDialog()
        // chip finds the option by its text; the sheet is the latest dialog shown.
        chip(sheet, manager.getString(R.string.enum_screen_time)).performClick()
        idle(1)
        shot(sheet, "sort-sheet")
        sheet.findViewById<View>(R.id.btnApplyFilter).performClick()
        // The list reorders after apply; waiting for this exact order checks the sort.
        waitUntil { listed() == listOf("com.example.chat", "com.example.maps", app.packageName, "com.example.game") }
        idle(1)
        shot(manager, "app-manager-by-screen-time")

        // Chat's details: sizes, a week of screen time in the chart.
        val detailIntent = run { rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle(1); shadowOf(manager).nextStartedActivity }
        val detail = open(detailIntent, "app-detail") as AppDetailsActivity
        // The pager builds its fragments later; Chat's page counts once its view exists.
        waitUntil { detail.supportFragmentManager.fragments.any { it is AppDetailFragment && it.appData.packageName == "com.example.chat" && it.view != null } }
        idle(2)
        shot(detail, "app-detail-loaded")
        val page = detail.supportFragmentManager.fragments.first { it is AppDetailFragment && it.appData.packageName == "com.example.chat" } as AppDetailFragment
        val binding = page.binding
        assertEquals("Chat", binding.tvAppName.text.toString())
        // Starts with Chat's 40,000,000-byte code size; whatever follows is not checked.
        assertTrue(binding.tvAppSize.text.toString().startsWith(Formatter.formatFileSize(detail, 40_000_000L)))
        // k from 0 to 5 gives six one-hour sessions: 6 h.
        assertEquals(UtilsMethods.getTimeFromMillis(6L * hour, detail), binding.tvTimeSpentValue.text.toString())
        assertEquals(View.VISIBLE, binding.barChart.visibility)
        // The chart's bars add up to the same 6 h, in milliseconds.
        assertEquals(6L * hour, binding.barChart.data!!.dataSets[0].let { set -> (0 until set.entryCount).sumOf { set.getEntryForIndex(it).y.toDouble() } }.toLong())

        // Uninstall goes through the system's uninstaller for that package.
        binding.btnUninstallApp.performClick()
        idle(1)
        // The uninstall is started for a result; its intent must be ACTION_DELETE with Chat's
        // package URI.
        val uninstall = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.action)
        assertEquals("package:com.example.chat", uninstall.intent.dataString)
        // The system removes the app and returns; back in the list it is gone.
        shadowOf(app.packageManager).removePackage("com.example.chat")
        shadowOf(detail).receiveResult(uninstall.intent, Activity.RESULT_OK, null)
        (detail as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1)
        assertTrue(detail.isFinishing)
        // The detail's result code goes to the manager, which then reloads without Chat.
        shadowOf(manager).receiveResult(detailIntent, shadowOf(detail).resultCode, null)
        // Also requires a non-empty list, so a list that is briefly empty during the reload
        // doesn't pass.
        waitUntil { !listed().contains("com.example.chat") && listed().isNotEmpty() }
        idle(1)
        shot(manager, "app-manager-after-uninstall")

        // Maps and the game ticked and deleted: the result screen has the system uninstall each.
        for (pkg in listOf("com.example.maps", "com.example.game")) {
            // Row positions come from the current list, because Chat's removal shifted them.
            val box = rows.findViewHolderForAdapterPosition(listed().indexOf(pkg))!!.itemView.findViewById<View>(R.id.cbCheck)
            box.isPressed = true
            box.performClick()
            box.isPressed = false
            idle(1)
        }
        shot(manager, "app-manager-selected")
        // Drains earlier starts, so the next one is the result screen.
        while (shadowOf(manager).nextStartedActivity != null) Unit
        tap(manager, R.id.btnDelete)
        waitUntil { shadowOf(manager).peekNextStartedActivity() != null }
        val deleting = shadowOf(manager).nextStartedActivity
        // PACKAGE_MANAGER is the job sent for app uninstalls.
        assertEquals("PACKAGE_MANAGER", deleting.getStringExtra("FROM_ENUM"))
        val result = open(deleting, "uninstalling")
        // The result screen asks for one uninstall at a time, and each is answered before the next
        // appears.
        val asked = (1..2).map {
            waitUntil { shadowOf(result).peekNextStartedActivity() != null }
            val request = shadowOf(result).nextStartedActivity
            assertEquals(Intent.ACTION_DELETE, request.action)
            // The system removes the app and says so.
            shadowOf(app.packageManager).removePackage(request.data!!.schemeSpecificPart)
            shadowOf(result).receiveResult(request, Activity.RESULT_OK, null)
            request.dataString
        }
        // Compared as a set, since the order of the two requests is not checked.
        assertEquals(setOf("package:com.example.maps", "package:com.example.game"), asked.toSet())
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "uninstalled")
        // Maps 205 M plus the game 92 M gives 297,000,000 bytes freed.
        assertEquals(Formatter.formatFileSize(result, 297_000_000L), result.findViewById<TextView>(R.id.sizeText).text.toString())
        // Back in the list, the two are gone.
        (result as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1)
        shadowOf(manager).receiveResult(deleting, shadowOf(result).resultCode, null)
        // Of the four apps, only the cleaner itself remains.
        waitUntil { listed() == listOf(app.packageName) }
        idle(1)
        shot(manager, "app-manager-after-delete")
    }
}
