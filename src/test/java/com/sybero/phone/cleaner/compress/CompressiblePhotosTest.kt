/*
 * Checks that a file scan, run over a MediaStore holding two JPEGs and a PNG in shared storage,
 * records only the JPEGs as candidates for compression. The scan runs to completion inside
 * runBlocking before the query reads the stored candidates back.
 */
package com.sybero.phone.cleaner.compress

import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import app.scan.ScanProgressListener
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.sybero.phone.cleaner.mediaStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompressiblePhotosTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theFileScanOffersTheJpegPhotosToTheCompressor() = runBlocking {
        val media = mediaStore()
        val root = Environment.getExternalStorageDirectory()
        // Two JPEGs, one with an upper-case extension, and one PNG that must not be offered.
        for (path in listOf("DCIM/Camera/a.jpg", "DCIM/Camera/b.JPEG", "Pictures/logo.png")) {
            val file = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(100)) }
            // Only the .png extension gets image/png; "JPEG" is not "png", so b.JPEG is indexed as
            // image/jpeg.
            media.index(file, if (file.extension == "png") "image/png" else "image/jpeg")
        }
        FileScanner(app, AppDataRepository(app)).scanFiles(true, ScanProgressListener()) {}
        @Suppress("UNCHECKED_CAST")
        val offered = CleanMasterDbClient.getInstance(app).tempFilePathDao.queryImagesForCompression(null, null, null) as List<FileManagerModel>
        // Sorted, because the query's order is not asserted.
        assertEquals(listOf("a.jpg", "b.JPEG"), offered.map { it.fileName }.sorted())
    }
}
