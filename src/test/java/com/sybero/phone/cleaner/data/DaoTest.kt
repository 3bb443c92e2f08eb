/*
 * Drives each DAO reached from CleanMasterDbClient with small hand-made rows and checks inserts,
 * filters, summaries and the replace calls that follow a rescan. Most tests call a DAO directly
 * inside runBlocking. The quick-scan and notification tests also go through AppDataRepository, and
 * the media test goes only through LocalRepositoryImpl, so both layers are checked against the
 * same tables. Query methods take long positional filter lists. A null argument leaves that filter
 * off, as the nearly all-null NAME query returns every row, so each assertion shows which argument
 * narrows the result.
 */
package com.sybero.phone.cleaner.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.database.query.loadQuickScanParents
import app.db.sync.AppDataRepository
import app.filescan.FileType
import app.quickscan.CategoryType
import app.quickscan.ScanCategory
import com.alnoto.data.repository.LocalRepositoryImpl
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerTotalSelectedModel
import com.alnoto.domain.model.dbmodel.appmanager.ScreenTimeData
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.alnoto.domain.model.dbmodel.notificationmanager.UntrackedNotificationAppsModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel.QuickScanParentWithChild
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileType as MediaType
import com.sybero.phone.cleaner.enumClasses.Folder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Writes and reads of each table through the app's DAO classes, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so getInstance is called again on every use of db.
     */
    private val db get() = CleanMasterDbClient.getInstance(context)

    /**
     * Stopping Koin after each test lets the next test's application start it again.
     */
    @After
    fun stopApp() = stopKoin()

    /**
     * Builds a file row with a fixed Camera parent, the compressible flag and a jpg extension. The
     * name is the text after the last slash, so /f/a.jpg becomes a.jpg, and the modified time
     * defaults to 1.
     */
    private fun file(path: String, type: FileType, size: Long, modified: Long = 1L) = FileManagerModel(
        filePath = path, fileName = path.substringAfterLast('/'), fileParentName = "Camera", canBeCompressed = true,
        fileType = type, fileSize = size, lastModified = modified, extension = "jpg", folderType = FileManagerFolderType.CAMERA,
    )

    @Test
    fun fileManagerTableAndCompressQuery() = runBlocking {
        val dao = db.fileManagerDao()
        // The three rows are two images of 30,000,000 and 10 bytes and one 5-byte video.
        dao.insertAll(listOf(file("/f/a.jpg", FileType.IMAGE, 30_000_000), file("/f/b.jpg", FileType.IMAGE, 10), file("/f/c.mp4", FileType.VIDEO, 5)))
        // An image filter plus a 20,000,000 size floor keeps only a.jpg. b.jpg is too small and
        // c.mp4 has the wrong type.
        val large = dao.queryFiles(FileType.IMAGE, null, 20_000_000L, null, null, null, null, "SIZE", null)
        assertEquals(listOf("/f/a.jpg"), large.map { it.filePath })
        // The image summary adds both images, 30,000,000 + 10, and leaves out the video's 5 bytes.
        assertEquals(30_000_010L, dao.querySummary(FileType.IMAGE, null, null, null, null, null, null).totalSize)
        dao.setBlur("/f/a.jpg", true)
        // Filtering on the blur flag alone returns only the row just marked.
        assertEquals(listOf("/f/a.jpg"), dao.queryFiles(null, null, null, null, true, null, null, null, null).map { it.filePath })
        // Both Camera images are compression candidates. The result is untyped, so it is cast
        // before counting.
        assertEquals(2, (db.tempFilePathDao.queryImagesForCompression("Camera", null, null) as List<*>).size)

        // A rescan without c.mp4 and with a newer b.jpg drops c.mp4 and updates b.jpg.
        dao.setDuplicate(7, "/f/b.jpg")
        // b.jpg comes back with size 99 and a newer modified time of 2, after being marked as a
        // duplicate in group 7.
        dao.replaceAllFiles(listOf(file("/f/a.jpg", FileType.IMAGE, 30_000_000), file("/f/b.jpg", FileType.IMAGE, 99, modified = 2L)))
        val all = dao.queryFiles(null, null, null, null, null, null, null, "NAME", null)
        assertEquals(listOf("/f/a.jpg" to 30_000_000L, "/f/b.jpg" to 99L), all.map { it.filePath to it.fileSize })
        // The duplicate mark set before the replace does not survive it on the updated row.
        assertFalse(all[1].isDuplicateImage)
    }

    @Test
    fun appManagerTable() = runBlocking {
        val dao = db.appManagerDao()
        // Screen time is keyed by 1 and holds a per-screen map and a total of 60. The read-back
        // below checks that the total survives storage.
        val week = hashMapOf(1 to ScreenTimeData(hashMapOf("Main" to 5L), 60L))
        dao.upsertAppsAndCleanAbsent(listOf(
            AppManagerModel("p.big", "Big", appSize = 60_000_000, isSelected = true, weeklyScreenTimeMap = week),
            AppManagerModel("p.small", "Small", appSize = 1_000, isSystemApp = true),
        ))
        val big = dao.getAppManagerDataByPackageName("p.big")!!
        assertEquals(60L, big.weeklyScreenTimeMap[1]!!.screenTime)
        assertEquals(listOf("Big", "Small"), dao.getFilteredApps(null, null, null, null, null, null, null, "NAME", null).map { it.appName })
        // The SYSTEM filter keeps only the app built with isSystemApp = true.
        assertEquals(listOf("Small"), dao.getFilteredApps("SYSTEM", null, null, null, null, null, null, null, null).map { it.appName })
        // A 50,000,000 floor with APP_SIZE and LARGE keeps only the 60,000,000-byte app.
        assertEquals(listOf("Big"), dao.getFilteredApps(null, null, 50_000_000L, "APP_SIZE", null, null, "LARGE", null, null).map { it.appName })
        // Two apps total 60,000,000 + 1,000 = 60,001,000 bytes, and one of them, Big, is selected
        // with 60,000,000 bytes.
        assertEquals(AppManagerTotalSelectedModel(2, 60_001_000L, 1, 60_000_000L),
            dao.querySummary(null, null, null, null, null, "APP_SIZE", "APP_SIZE", "APP_SIZE", "APP_SIZE"))

        // Apps missing from a new scan are removed; the others are updated in place.
        dao.upsertAppsAndCleanAbsent(listOf(AppManagerModel("p.small", "Small 2")))
        // Only the renamed p.small remains, so its name was updated in place and p.big was
        // removed.
        assertEquals(listOf("Small 2"), dao.getFilteredApps(null, null, null, null, null, null, null, null, null).map { it.appName })
        // Deleting by a model that carries the same package name removes the row, and the lookup
        // then returns null.
        dao.delete(AppManagerModel("p.small", "Small 2"))
        assertEquals(null, dao.getAppManagerDataByPackageName("p.small"))
    }

    @Test
    fun quickScanTables() = runBlocking {
        val dao = db.quickScanDao()
        // Sets up one UNNEEDED category with id 1, and Trash and Cache parents that both belong to
        // it.
        dao.insertCategoriesAndParents(
            listOf(QuickScanCategoryModel(1, CategoryType.UNNEEDED)),
            listOf(QuickScanParentModel(1, 1, ScanCategory.Trash), QuickScanParentModel(2, 1, ScanCategory.Cache)),
        )
        // Both children are joined to parent 1, which is Trash; only /t/x is selected.
        AppDataRepository(context).updateDatabase(
            arrayListOf(QuickScanChildModel("/t/x", ScanCategory.Trash, fileSize = 4, isSelected = true), QuickScanChildModel("/t/y", ScanCategory.Trash, fileSize = 6)),
            arrayListOf(QuickScanChildParentJoinModel(1, "/t/x"), QuickScanChildParentJoinModel(1, "/t/y")),
        )
        assertEquals(listOf(CategoryType.UNNEEDED), dao.getCategories().map { it.categoryType })
        // The selection summary covers just /t/x: one file of 4 bytes.
        val selected = dao.getSelectedQuickScanChildData()!!
        assertEquals(1 to 4L, selected.count to selected.totalSize)
        // loadQuickScanParents returns an untyped list, so each element is cast to the
        // parent-with-children relation.
        val parents = (dao.loadQuickScanParents() as List<*>).map { it as QuickScanParentWithChild }
        val trash = parents.single { it.parent.parentCategory == ScanCategory.Trash }
        // The Trash parent reports the sum and the count of its joined children: 4 + 6 = 10 bytes
        // and 2 files.
        assertEquals(10L to 2L, trash.parent.totalFileSize to trash.parent.totalFileCount)
        assertEquals(setOf("/t/x", "/t/y"), trash.children.map { it.filePath }.toSet())

        // After the selected children are deleted, the summary still returns a non-null row, with
        // a count of 0.
        dao.deleteAll(dao.listSelected())
        assertEquals(0, dao.getSelectedQuickScanChildData()!!.count)
    }

    @Test
    fun whatsappTable() = runBlocking {
        val dao = db.whatsappManagerDao()
        // The path fills the first two fields, and the remaining fixed values keep the rows alike
        // apart from type, size and folder.
        fun wa(path: String, type: MediaType, size: Long, folder: Folder) = WhatsappManagerModel(path, path, type, size, 0, 0, "x", folder, false, false)
        dao.upsert(listOf(wa("/w/1", MediaType.IMAGE, 30_000_000, Folder.SENT), wa("/w/2", MediaType.VIDEO, 10, Folder.PRIVATE)))
        assertEquals(listOf("/w/1"), dao.queryWhatsappMedia(folderType = Folder.SENT).map { it.filePath })
        assertEquals(listOf("/w/2"), dao.queryWhatsappMedia(fileType = MediaType.VIDEO).map { it.filePath })
        // The update replaces the stored /w/2 with a selected copy.
        dao.update(wa("/w/2", MediaType.VIDEO, 10, Folder.PRIVATE).copy(isSelected = true))
        val summary = dao.getWhatsappMediaCountSummary()!!
        assertEquals(listOf(2, 1), listOf(summary.totalCount, summary.selectedCount))
        // With a 20,000,000 floor, only the 30,000,000-byte image counts.
        assertEquals(30_000_000L, dao.getWhatsappMediaCountSummary(minFileSize = 20_000_000L)!!.totalSize)
        // The image size in the chart data leaves out the 10-byte video.
        assertEquals(30_000_000L, dao.getChartData()!!.imageFilesSize)
        // Deleting the selected rows removes /w/2 and keeps /w/1.
        dao.deleteAll(dao.queryWhatsappMedia(isSelected = true))
        assertEquals(listOf("/w/1"), dao.queryWhatsappMedia().map { it.filePath })
    }

    @Test
    fun notificationTables() = runBlocking {
        val dao = db.untrackedNotificationAppsDao()
        dao.insert(NotificationsModel("k1", "Title", "Body", "App", "p.app", 5))
        // An upsert with the same key, k1, replaces the row, so one notification remains, with the
        // new title.
        dao.upsert(NotificationsModel("k1", "New title", "Body", "App", "p.app", 6))
        assertEquals(listOf("New title"), dao.getAllNotifications().map { it.notificationTitle })
        dao.insertUntrackedApp(UntrackedNotificationAppsModel("p.quiet", "Quiet"))
        // The repository sees the row the DAO inserted, so both read the same table.
        assertTrue(AppDataRepository(context).isAppUntracked("p.quiet"))
        dao.deleteUntrackedApp("p.quiet")
        assertFalse(AppDataRepository(context).isAppUntracked("p.quiet"))
        dao.clearNotifications()
        assertTrue(dao.getAllNotifications().isEmpty())
    }

    @Test
    fun mediaImageTableThroughLocalRepository() = runBlocking {
        val repository = LocalRepositoryImpl(context)
        repository.insertMediaImage(listOf(MediaFileModel(filePath = "/m/1"), MediaFileModel(filePath = "/m/2")))
        // The ids are read back from the repository, not assumed.
        val ids = repository.getAllMediaImages().map { it.id }
        // Marks both rows as similar in group 3. Every row then carries both the flag and the
        // group.
        repository.updateSimilarMedia(ArrayList(ids), 3, true)
        assertTrue(repository.getAllMediaImages().all { it.isSimilarImage && it.similarGroupId == 3 })
    }
}
