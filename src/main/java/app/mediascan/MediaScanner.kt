/*
 * Decides whether a media scan may start and starts it. runScan checks a one-time flag, storage
 * access for the device's Android version, and the time since the last finished scan, then
 * launches a MediaScanJob on the default dispatcher. The class holds the scanners, event hub,
 * preference store and notification manager that the job reads directly. It also owns the
 * notification channel, the theme-based small icon, and the progress notification that listeners
 * refresh.
 */
package app.mediascan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import analytics.AnalyticsTracker
import app.filemanager.scan.WhatsappScanner
import app.filescan.FileScanner
import app.manager.AppManagerRepository
import store.PreferenceStore
import app.quickscan.QuickScanWorker
import app.scan.ScanEventHub
import com.sybero.phone.cleaner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaScanner(
    val context: Context,
    val scanState: ScanEventHub,
    val photoScanner: FileScanner,
    val videoScanner: QuickScanWorker,
    val audioScanner: WhatsappScanner,
    val documentScanner: AppManagerRepository,
    val analyticsTracker: AnalyticsTracker
) {

    /**
     * Guards runScan; once set, later runScan calls on this instance stop at the first check
     * unless something clears it.
     */
    var scanRunning = false

    val preferenceStore = PreferenceStore(context)

    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300,000); a scan runs only when strictly more
     * time has passed.
     */
    val scanIntervalMillis = 5 * 60 * 1000L
    val lastScanKey = "LAST_MEDIA_SCAN"

    val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    val channelId = "Syncing Media"
    val notificationId = 4352
    val channelName = "Syncing Media..."

    /**
     * Separate from scanRunning: MediaScanJob sets this flag at its start and clears it at its
     * end, and startNewScan does not launch while the flag is true.
     */
    var scanInProgress = false

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    fun createNotificationChannel() {
        @SuppressLint("InlinedApi")
        val CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW

        val channel = NotificationChannel(
            channelId,
            channelName,
            CHANNEL_IMPORTANCE
        )
        channel.description = "Channel for unwanted photo notifications"
        channel.setShowBadge(false)
        // Together with low importance and no badge, this keeps the progress notification quiet
        // and hidden on the lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET

        notificationManager.createNotificationChannel(channel)

    }


    fun runScan() {
        val now = System.currentTimeMillis()
        if (scanRunning) {
            Log.e("SCANNERMANAGER", "SCAN ALREADY RAN")
            return
        }
        // Below Android 11 both storage permissions must be granted; on Android 11 and later only
        // all-files access counts.
        val shouldRunScan = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            storagePermissions.all {
                ContextCompat.checkSelfPermission(
                    context, it
                ) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            Environment.isExternalStorageManager()
        }

        if (shouldRunScan) {
            // Set before the interval check, so a skipped run also marks this instance as having
            // run.
            scanRunning = true
            // Example: a finish stored at 1,000,000 ms and a current time of 1,200,000 ms give
            // 200,000, which is not above 300,000, so onSkipped is published.
            val timeSinceLast = now - preferenceStore.getLong(lastScanKey)
            if (timeSinceLast > scanIntervalMillis) {
                // The query runs on WorkManager's executor; its result is awaited here
                val queryTask = WorkManager.getInstance(context).getWorkInfosForUniqueWork("Unwanted_Photos_Worker")
                // get() blocks the calling thread until the query is done.
                // If any matching work is RUNNING, the new scan is a full scan.
                queryTask.get()
                    .any { it.state == WorkInfo.State.RUNNING }
                    .run { startNewScan(this) }
            } else {
                scanState.onSkipped()
                Log.e("SCANNERMANAGER", "SCANNER RAN 5 MIN BEFORE")
            }
        } else {
            Log.e("SCANNERMANAGER", "No PERMISSION TO RUN SCANNER")
        }

    }

    private fun startNewScan(workerRunning: Boolean) {
        // The new scope is not tied to any lifecycle, so the launched job runs until it finishes
        // on its own.
        if (!scanInProgress) {
            CoroutineScope(Dispatchers.Default).launch {
                MediaScanJob(this@MediaScanner, fullScan = workerRunning).run(this)
            }
        }
    }

    fun getThemeIcon(): Int {
        val currentTheme = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("APP_THEME_STYLE", "")
        // A missing or unknown theme name falls back to the blue icon, the same as
        // THEME_TYPE_DEFAULT.
        val appTheme = when (currentTheme) {
            "THEME_TYPE_DEFAULT" -> R.drawable.baseline_blue_notification_24
            "THEME_TYPE_GREEN" -> R.drawable.baseline_green_notification_24
            "THEME_TYPE_ORANGE" -> R.drawable.baseline_orange_notification_24
            "THEME_TYPE_PURPLE" -> R.drawable.baseline_purple_notification_24
            "THEME_TYPE_PINK" -> R.drawable.baseline_pink_notification_24
            "THEME_TYPE_BROWN" -> R.drawable.baseline_brown_notification_24
            "THEME_TYPE_CYAN"-> R.drawable.baseline_cyan_notification_24
            "THEME_TYPE_RED"-> R.drawable.baseline_red_notification_24
            "THEME_TYPE_ROSE_DUST"-> R.drawable.baseline_happy_rose_dust_notification

            else -> R.drawable.baseline_blue_notification_24
        }
        return appTheme
    }

    companion object{
        /**
         * ScanProgressListener calls this with the running total; reusing notificationId updates
         * one notification in place, with a determinate bar whose maximum is 100.
         */
        @SuppressLint("MissingPermission")
        fun showProgressNotification(scanner: MediaScanner, progress: Int) {
            val builder = NotificationCompat.Builder(scanner.context, scanner.channelId).apply {
                setContentTitle(scanner.channelName)
                setOngoing(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setSilent(true)
                setCategory(NotificationCompat.CATEGORY_PROGRESS)
                setSmallIcon(scanner.getThemeIcon())
                setProgress(100, progress, false)
            }

            if (ContextCompat.checkSelfPermission(scanner.context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {
                scanner.notificationManager.notify(
                    scanner.notificationId,
                    builder.build()
                )

            }
        }

    }

}
