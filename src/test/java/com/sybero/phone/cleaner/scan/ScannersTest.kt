/*
 * Drives the junk scan, the MediaStore file scan, the image scanners, the filter queries and the
 * cleanup against Robolectric's external storage and the app's Room database. Each test writes
 * real files under the storage root, stores or scans FileManagerModel rows, runs one component and
 * then checks both the disk and the stored rows. Components share state only through that
 * database, so a selection written by one step is what a later cleanup acts on. The tables are
 * emptied before every test so each test counts only the rows it stores itself.
 */
package com.sybero.phone.cleaner.scan

import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import app.cleanup.CleanupViewModel
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import app.filescan.FileType
import app.imagescan.ImageScanner
import app.quickscan.QuickScanWorker
import app.quickscan.ScanCategory
import app.scan.ScanProgressListener
import app.database.query.loadQuickScanParents
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel.QuickScanParentWithChild
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val repository = AppDataRepository(app)
    /**
     * Every helper path is resolved against this root, so scanners that walk external storage find
     * the test's files.
     */
    private val root = Environment.getExternalStorageDirectory()

    @Before
    fun startFromEmptyTables() {
        // The join table is listed before the child and parent tables it links.
        val db = CleanMasterDbClient.getInstance(app).openHelper.writableDatabase
        listOf("file_manager_model", "temp_file_path_model", "quick_scan_child_parent_join", "quick_scan_child_model",
            "quick_scan_parent_model", "quick_scan_category_model").forEach { db.execSQL("DELETE FROM $it") }
    }

    /**
     * Fills the file with size copies of byte; the duplicate test relies on this, since equal
     * sizes with different bytes must not count as copies.
     */
    private fun file(path: String, size: Int, byte: Int = 1) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { byte.toByte() }) }

    /**
     * Size and modification time default to the file on disk; the filter test overrides them, so
     * the stored values can differ from the real 1-byte files.
     */
    private fun model(file: File, type: FileType, size: Long = file.length(), modified: Long = file.lastModified()) =
        FileManagerModel(filePath = file.path, fileName = file.name, fileType = type, fileSize = size, lastModified = modified,
            extension = file.extension, folderType = FileScanner.classifyFolder(file.path))

    @Test
    fun junkScanFindsEachCategoryAndCleaningDeletesOnlyTheSelected() = runBlocking {
        val trash = file("Android/.Trash/old.jpg", 100)
        file("DCIM/.thumbnails/t1.jpg", 50)
        val download = file("Download/doc.pdf", 200)
        val log = file("logs/app.log", 30)
        file("misc/data.cache", 40)
        file("Documents/.templates/letter.docx", 60) // a user's file, though its folder's name holds ".temp"
        val empty = File(root, "EmptyDir").apply { mkdirs() }

        // The scan writes its categories, parents and children to the quick scan tables, which the
        // checks below read back through the DAO.
        QuickScanWorker(app, repository).runQuickScan(true, ScanProgressListener()) {}

        val dao = CleanMasterDbClient.getInstance(app).quickScanDao()
        @Suppress("UNCHECKED_CAST")
        val parents = (dao.loadQuickScanParents() as List<QuickScanParentWithChild>).associateBy { it.parent.parentCategory }
        // Maps each child's file name to its stored size, so a category's contents can be compared
        // as a whole.
        fun children(c: ScanCategory) = parents.getValue(c).children.associate { File(it.filePath).name to it.fileSize }
        assertEquals(mapOf("old.jpg" to 100L), children(ScanCategory.Trash))
        // The thumbnails category lists the .thumbnails folder itself, carrying the 50 bytes of
        // the file inside it.
        assertEquals(mapOf(".thumbnails" to 50L), children(ScanCategory.Thumbnails))
        assertEquals(mapOf("doc.pdf" to 200L), children(ScanCategory.Downloads))
        assertEquals(mapOf("app.log" to 30L), children(ScanCategory.TempFiles))
        assertEquals(mapOf("data.cache" to 40L), children(ScanCategory.Cache))
        // Only membership is checked here, because other folders under the root can also be empty.
        assertTrue("EmptyDir" in children(ScanCategory.EmptyFolders))
        assertEquals(200L, parents.getValue(ScanCategory.Downloads).parent.totalFileSize)
        assertEquals(1L, parents.getValue(ScanCategory.Trash).parent.totalFileCount)

        // the user selects the trash file and the log; the clean deletes those two only
        val db = CleanMasterDbClient.getInstance(app).openHelper.writableDatabase
        // Marks the selection directly in the table with bound arguments, standing in for the user
        // ticking the two rows on screen.
        db.execSQL("UPDATE quick_scan_child_model SET isSelected = 1 WHERE filePath IN (?, ?)", arrayOf(trash.path, log.path))
        val cleanup = CleanupViewModel(app)
        var done = false
        cleanup.deleteScannedFiles { done = true }
        val until = System.currentTimeMillis() + 20_000
        // Idles the main looper while waiting, because the completion callback can be posted
        // there.
        while (!done && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(done)
        assertFalse(trash.exists())
        assertFalse(log.exists())
        assertTrue(download.exists() && empty.exists())
        // Worked figure: the trash file is 100 bytes and the log is 30 bytes, so 130 bytes were
        // cleaned.
        assertEquals(130L, cleanup.totalSize)
        // No child row stays selected after the clean.
        assertEquals(0, dao.getSelectedQuickScanChildData()!!.count)
        @Suppress("UNCHECKED_CAST")
        val left = (dao.loadQuickScanParents() as List<QuickScanParentWithChild>).flatMap { it.children }.map { it.filePath }
        assertFalse(trash.path in left || log.path in left)
        // The unselected download keeps its row, so the clean removes rows only for the files it
        // deleted.
        assertTrue(download.path in left)
    }

    @Test
    fun fileScanStoresTheMediaStoreFilesWithTheirSizes() = runBlocking {
        val resolver = app.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "shot.jpg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })!!
        // Robolectric's provider assigns the DATA path; the test then writes 1234 bytes there so
        // the scan reads a real size.
        val path = resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        File(path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1234)) }
        // The row points at a file that has already been deleted, so the scan must drop it.
        val gone = model(file("Download/gone.mp4", 10), FileType.VIDEO).also { File(it.filePath).delete() }
        val dao = CleanMasterDbClient.getInstance(app).fileManagerDao()
        dao.insertAll(listOf(gone))

        FileScanner(app, repository).scanFiles(true, ScanProgressListener()) {}

        @Suppress("UNCHECKED_CAST")
        val stored = dao.queryFiles(null, null, null, null, null, null, null, null, null) as List<FileManagerModel>
        // Robolectric's media provider answers every collection from one table, so the row's type
        // is whichever job stored it last; its path, size and folder are what the scan must get.
        val shot = stored.single { it.fileName.startsWith("shot") }
        // The size has to come from the 1234 bytes on disk, because the inserted MediaStore row
        // carried no size.
        assertEquals(1234L, shot.fileSize)
        assertEquals(FileManagerFolderType.CAMERA, shot.folderType)
        assertFalse(stored.any { it.filePath == gone.filePath })
    }

    @Test
    fun deletingTheFileManagerSelectionRemovesOnlyThoseFilesAndRows() = runBlocking {
        val keep = model(file("Download/keep.pdf", 10), FileType.DOCUMENT)
        // Two selected documents in two folders are set against one unselected document in
        // Download.
        val picked = listOf(file("Download/a.pdf", 20), file("Documents/b.pdf", 30)).map { model(it, FileType.DOCUMENT).apply { isSelected = true } }
        val dao = CleanMasterDbClient.getInstance(app).fileManagerDao()
        dao.insertAll(picked + keep)
        val cleanup = CleanupViewModel(app)
        var done = false
        cleanup.deleteSelectedFiles(FileType.DOCUMENT, FileManagerFilterBy.NONE, FileManagerFolderType.ALL_FOLDER, FileManagerShowOnly.ALL) { done = true }
        val until = System.currentTimeMillis() + 20_000
        while (!done && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(done)
        // Worked figure: 20 + 30 = 50 bytes from the two selected files; keep.pdf's 10 bytes are
        // not counted.
        assertEquals(50L, cleanup.totalSize)
        assertTrue(picked.none { File(it.filePath).exists() } && File(keep.filePath).exists())
        // Only the unselected row is left in the table.
        assertEquals(listOf(keep.filePath), dao.queryFiles(null, null, null, null, null, null, null, null, null).map { it.filePath })
    }

    @Test
    fun imageScannerGroupsTwoCopiesOfAPhotoAsDuplicates() = runBlocking {
        val a = file("DCIM/Camera/a.jpg", 300, 7)
        val copy = file("Pictures/copy.jpg", 300, 7)
        // Same 300-byte size as the two copies but a different fill byte, so only content can set
        // it apart.
        val other = file("DCIM/Camera/b.jpg", 300, 9)
        val images = listOf(a, copy, other).map { model(it, FileType.IMAGE) }
        CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(images)
        val files = FileScanner(app, repository)

        ImageScanner(files).findExactDuplicates(images) {}

        val duplicates = files.queryFilterFiles(FileType.IMAGE, FileManagerFilterBy.DUPLICATE, null, null, null, null)
        assertEquals(setOf(a.path, copy.path), duplicates.map { it.filePath }.toSet())
        // Both copies carry one shared group id.
        assertEquals(1, duplicates.map { it.duplicateGroupId }.distinct().size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageScannerMarksPhotosShotWithASlowShutterAsBlurred() = runBlocking {
        fun photo(path: String, color: Int) = File(root, path).apply {
            parentFile!!.mkdirs()
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            // Half of the image is colored and half is black, so both photos have the same sharp
            // edge in their pixels.
            for (x in 0 until 64) for (y in 0 until 64) bitmap.setPixel(x, y, if (x < 32) color else Color.BLACK)
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val sharp = photo("DCIM/Camera/p1.jpg", Color.RED)
        val blurred = photo("DCIM/Camera/p3.jpg", Color.WHITE).also {
            // Gives the second photo a half-second exposure time in its EXIF data; the first photo
            // carries none.
            ExifInterface(it.path).apply { setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.5"); saveAttributes() }
        }
        val images = listOf(sharp, blurred).map { model(it, FileType.IMAGE) }
        CleanMasterDbClient.getInstance(app).fileManagerDao().insertAll(images)
        val files = FileScanner(app, repository)

        ImageScanner(files).detectBlurImages(images) {}

        val blurry = files.queryFilterFiles(FileType.IMAGE, FileManagerFilterBy.BLUR, null, null, null, null)
        // Only the two inserted paths are compared, and of those only the one with the slow
        // exposure is expected.
        assertEquals(listOf(blurred.path), blurry.map { it.filePath }.filter { it in images.map { m -> m.filePath } })
    }

    @Test
    fun filterQueriesReturnWhatTheirNamesSay() = runBlocking {
        val dao = CleanMasterDbClient.getInstance(app).fileManagerDao()
        val now = System.currentTimeMillis()
        // Sizes are set on the row; the file on disk is a single byte, so every query below works
        // on stored sizes.
        val big = model(file("Download/big.mp4", 1), FileType.VIDEO, size = 30_000_000, modified = now)
        val bigger = model(file("Movies/bigger.mp4", 1), FileType.VIDEO, size = 40_000_000, modified = now)
        val small = model(file("Download/small.mp4", 1), FileType.VIDEO, size = 1_000, modified = now)
        // Modified 40 days before now, while the other three rows are modified now.
        val old = model(file("Download/old.pdf", 1), FileType.DOCUMENT, size = 5_000, modified = now - 40L * 24 * 60 * 60 * 1000)
        dao.insertAll(listOf(big, bigger, small, old))
        val files = FileScanner(app, repository)
        val none = FileManagerFilterBy.NONE

        val large = files.queryFilterFiles(FileType.ALL_FILES, none, FileManagerFolderType.ALL_FOLDER, FileManagerSortBy.SIZE, FileManagerShowOnly.LARGE, null)
        // Worked example: only the 40,000,000 and 30,000,000 byte rows count as large, listed
        // largest first; the 1,000 and 5,000 byte rows are left out.
        assertEquals(listOf(bigger.filePath, big.filePath), large.map { it.filePath })
        val olderDownloads = files.queryFilterFiles(FileType.ALL_FILES, none, FileManagerFolderType.DOWNLOAD, null, FileManagerShowOnly.OLDER, null)
        // Of the three Download rows, only the 40-day-old document is returned as older.
        assertEquals(listOf(old.filePath), olderDownloads.map { it.filePath })
        val byName = files.queryFilterFiles(FileType.VIDEO, none, FileManagerFolderType.DOWNLOAD, FileManagerSortBy.NAME, FileManagerShowOnly.ALL, null)
        // bigger.mp4 is in Movies, so the Download folder holds big.mp4 and small.mp4, in name
        // order.
        assertEquals(listOf(big.filePath, small.filePath), byName.map { it.filePath })
        val summary = files.queryFilterFilesWith(FileType.VIDEO, none, FileManagerFolderType.ALL_FOLDER, FileManagerShowOnly.ALL)
        assertEquals(3, summary.totalCount)
        // Worked figure: 30,000,000 + 40,000,000 + 1,000 = 70,001,000 bytes across the three
        // videos; the document is excluded by type.
        assertEquals(70_001_000L, summary.totalSize)
    }
}
