/*
 * Runs UnwantedPhotoWorkerNew through a real WorkManager and checks the duplicate groups it
 * writes. Two photos share identical bytes and a third has the same size but different content.
 * The test stores their rows, builds WorkManager from the application's own configuration,
 * enqueues a one-time request and polls its state while draining the main looper. It then reads
 * duplicateGroupId back for each path.
 */
package com.sybero.phone.cleaner.scan

import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.filescan.FileScanner
import app.filescan.FileType
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.sybero.phone.cleaner.workmanager.UnwantedPhotoWorkerNew
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnwantedPhotoWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stopApp() = stopKoin()

    @Test
    fun theWorkerRunByWorkManagerGroupsTwoCopiesOfAPhotoAsDuplicates() = runBlocking {
        val root = Environment.getExternalStorageDirectory()
        // Gives the two copies the same 5000 bytes; the third file has the same length but is
        // filled with 3s, so it differs only in content.
        val photo = ByteArray(5000) { (it * 7).toByte() }
        val files = listOf("DCIM/Camera/a.jpg" to photo, "Pictures/Backup/a.jpg" to photo, "Pictures/b.jpg" to ByteArray(5000) { 3 })
            .map { (path, bytes) -> File(root, path).apply { parentFile!!.mkdirs(); writeBytes(bytes) } }
        val db = CleanMasterDbClient.getInstance(app)
        // Clears the table so the query below returns only the three rows stored here.
        db.openHelper.writableDatabase.execSQL("DELETE FROM file_manager_model")
        db.fileManagerDao().insertAll(files.map {
            FileManagerModel(filePath = it.path, fileName = it.name, fileType = FileType.IMAGE, fileSize = it.length(),
                lastModified = it.lastModified(), extension = it.extension, folderType = FileScanner.classifyFolder(it.path))
        })
        // This device's WorkManager, with the app's configuration, runs the worker as the app enqueues it.
        val config = (app as Configuration.Provider).workManagerConfiguration
        // The cast requires the test application to implement Configuration.Provider; the executor
        // is built from that configuration's task executor.
        val workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor))
        val request = OneTimeWorkRequestBuilder<UnwantedPhotoWorkerNew>().build()
        workManager.enqueue(request)
        val until = System.currentTimeMillis() + 30_000
        // get() blocks on the WorkInfo future; the loop gives up after 30 seconds, and the state
        // assertion below reports it.
        while (!workManager.getWorkInfoById(request.id).get().state.isFinished && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get().state)
        val groups = db.fileManagerDao().queryFiles(null, null, null, null, null, null, null, null, null).associate { it.filePath to it.duplicateGroupId }
        // A group id of 0 marks a file with no duplicate, so the copies must share one non-zero id
        // and the third must stay at 0.
        assertNotEquals(0, groups.getValue(files[0].path))
        assertEquals(groups.getValue(files[0].path), groups.getValue(files[1].path))
        assertEquals(0, groups.getValue(files[2].path))
    }
}
