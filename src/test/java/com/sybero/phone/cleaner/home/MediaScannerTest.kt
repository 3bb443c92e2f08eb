/*
 * Checks two cases where MediaScanner.runScan does no scanning. allowAllFilesAccess sets the
 * MANAGE_EXTERNAL_STORAGE app-op for this app's uid on Robolectric's AppOpsManager. scanner builds
 * a MediaScanner from real collaborators that share one AppDataRepository and report through the
 * given ScanEventHub. With access granted and a last-scan time of now, every media stream still
 * ends FINISHED; with access denied, the photo stream reports LOADING.
 */
package com.sybero.phone.cleaner.home

import analytics.AnalyticsTracker
import androidx.test.core.app.ApplicationProvider
import app.db.sync.AppDataRepository
import app.filemanager.scan.WhatsappScanner
import app.filescan.FileScanner
import app.manager.AppManagerRepository
import app.mediascan.MediaScanner
import app.quickscan.QuickScanWorker
import app.scan.ScanEventHub
import app.scan.ScanState
import android.content.Context
import org.junit.Assert.assertEquals
import com.sybero.phone.cleaner.primaryStorageAndDeviceId
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.AppOpsManager
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MediaScannerTest {
    @After
    fun stopApp() = stopKoin()


    private fun allowAllFilesAccess(allowed: Boolean) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.primaryStorageAndDeviceId()
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
        )
    }

    private fun scanner(hub: ScanEventHub): MediaScanner {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repo = AppDataRepository(context)
        return MediaScanner(
            context, hub, FileScanner(context, repo), QuickScanWorker(context, repo),
            WhatsappScanner(repo), AppManagerRepository(context, repo), AnalyticsTracker(context)
        )
    }

    @Test
    fun scanWithinFiveMinutesOfTheLastIsSkippedAndEveryScreenStopsWaiting() {
        allowAllFilesAccess(true)
        val hub = ScanEventHub()
        val mediaScanner = scanner(hub)
        // Writing the current time under the scanner's own last-scan key puts this run inside the
        // five-minute window.
        mediaScanner.preferenceStore.saveLong(System.currentTimeMillis(), mediaScanner.lastScanKey)

        mediaScanner.runScan()

        // A skipped scan must still mark video, photo, audio and document as FINISHED, or screens
        // waiting on those streams would keep loading.
        listOf(hub.video, hub.photo, hub.audio, hub.document).forEach {
            assertEquals(ScanState.FINISHED, it.events.value.state)
        }
    }

    @Test
    fun withoutAllFilesAccessNothingRuns() {
        allowAllFilesAccess(false)
        val hub = ScanEventHub()
        scanner(hub).runScan()

        assertEquals(ScanState.LOADING, hub.photo.events.value.state)
    }
}
