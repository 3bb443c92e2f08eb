/*
 * Runs one media scan by launching the video, photo, audio and document scanners as four parallel
 * coroutines in the caller's scope, and waits for all of them to finish. Each scanner gets its own
 * ScanProgressListener with a private counter. All four listeners share one atomic total, which
 * drives the progress notification. After the join, the job posts a completion notification,
 * clears the in-progress flag, stores the finish time that MediaScanner.runScan checks, and
 * schedules two unique periodic WorkManager jobs.
 */
package app.mediascan

import android.Manifest
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.helpers.AppUtils
import app.scan.ProgressEvent
import app.scan.ScanState
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.workmanager.Periodic24HoursWorkManager
import com.sybero.phone.cleaner.workmanager.UnwantedPhotoWorkerNew
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class MediaScanJob(
    val scanner: MediaScanner,
    val fullScan: Boolean
) {

    suspend fun run(scope: CoroutineScope) {
        // Set before any work starts so that MediaScanner.startNewScan does not launch a second
        // job; it is cleared after all four scanners and the notification are done.
        scanner.scanInProgress = true
        scanner.createNotificationChannel()

        val start = System.currentTimeMillis()
        val jobs = mutableListOf<Job>()
        // The four listeners may update this concurrently, so it must be atomic, while each IntRef
        // below belongs to exactly one listener.
        val scannedTotal = AtomicInteger(0)

        // Each starts at 0 and holds the last value its scanner reported, so the listener can turn
        // absolute progress into deltas.
        val videos = IntRef()
        val photos = IntRef()
        val audios = IntRef()
        val documents = IntRef()

        // The failure is caught inside this coroutine, so the sibling scans keep running;
        // publishing FINISHED at 100 still lets observers of the video state see the scan end.
        jobs += scope.launch {
            try {
                scanner.videoScanner.runQuickScan(
                    fullScan,
                    scanner.scanState.video,
                    ScanProgressListener(videos, scanner, scannedTotal)
                )
            } catch (e: Exception) {
                AppUtils.uploadErrorLog(scanner.context, e, scanner.analyticsTracker)
                scanner.scanState.video.publish(
                    ProgressEvent(state = ScanState.FINISHED, progress = 100)
                )
            }
        }

        jobs += scope.launch {
            try {
                scanner.photoScanner.scanFiles(
                    fullScan,
                    scanner.scanState.photo,
                    ScanProgressListener(photos, scanner, scannedTotal)
                )
            } catch (e: Exception) {
                AppUtils.uploadErrorLog(scanner.context, e, scanner.analyticsTracker)
                // The photo failure path reports through the hub's onError rather than publishing
                // FINISHED on the photo channel.
                scanner.scanState.onError()
            }
        }

        jobs += scope.launch {
            try {
                scanner.audioScanner.scanAll(
                    fullScan,
                    scanner.scanState.audio,
                    ScanProgressListener(audios, scanner, scannedTotal)
                )
            } catch (e: Exception) {
                AppUtils.uploadErrorLog(scanner.context, e, scanner.analyticsTracker)
                scanner.scanState.audio.publish(
                    ProgressEvent(state = ScanState.FINISHED, progress = 100)
                )
            }
        }

        jobs += scope.launch {
            try {
                scanner.documentScanner.scanApps(
                    fullScan,
                    scanner.scanState.document,
                    ScanProgressListener(documents, scanner, scannedTotal)
                )
            } catch (e: Exception) {
                AppUtils.uploadErrorLog(scanner.context, e, scanner.analyticsTracker)
                scanner.scanState.document.publish(
                    ProgressEvent(state = ScanState.FINISHED, progress = 100)
                )
            }
        }

        // Suspends until all four launches complete, either normally or through their catch
        // blocks.
        jobs.joinAll()

        val elapsed = System.currentTimeMillis() - start
        Log.e("MediaScannerWorkerNEW", "Time taken = $elapsed")

        scanner.createNotificationChannel()

        val ctx = scanner.context
        val intent = Intent(ctx, MainActivity::class.java)
        // Builds a back stack from MainActivity's declared parents so that the tap opens it with
        // Up navigation; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val resultPendingIntent = TaskStackBuilder.create(ctx).run {
            addNextIntentWithParentStack(intent)
            val flags =
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            getPendingIntent(0, flags)
        }

        val notification =
            NotificationCompat.Builder(ctx, scanner.channelId).apply {
                // Integer division truncates, so 12,750 ms shows as 12 Seconds and anything under
                // one second shows as 0.
                setContentTitle("Media Scan Completed in ${elapsed / 1000} Seconds")
                setContentText("Tap to view")
                setSmallIcon(scanner.getThemeIcon())
                setAutoCancel(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(resultPendingIntent)
            }.build()

        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Uses the same id as the progress notification, so this replaces the ongoing bar
            // instead of adding a second entry.
            scanner.notificationManager.notify(
                scanner.notificationId,
                notification
            )
        }

        scanner.scanInProgress = false
        val now = System.currentTimeMillis()
        // runScan subtracts this value from the current time to skip scans started within five
        // minutes of this completion.
        scanner.preferenceStore.saveLong(now, scanner.lastScanKey)

        val constraints = Constraints.Builder()
            .build()

        // KEEP leaves an already scheduled worker with this name untouched, so finishing another
        // scan does not reset the hourly period; runScan queries this same name.
        WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(
            "Unwanted_Photos_Worker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UnwantedPhotoWorkerNew>(
                1,
                TimeUnit.HOURS
            ).setConstraints(constraints)
                .addTag("Unwanted_Photos_Worker")
                .build()
        )

        // Also KEEP; the first run comes about a day after the first scheduling, and later runs
        // follow every 24 hours.
        WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(
            "Engagement",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<Periodic24HoursWorkManager>(
                24,
                TimeUnit.HOURS
            ).setConstraints(constraints)
                .setInitialDelay(24,TimeUnit.HOURS)
                .addTag("Engagement")
                .build()
        )
    }
}
