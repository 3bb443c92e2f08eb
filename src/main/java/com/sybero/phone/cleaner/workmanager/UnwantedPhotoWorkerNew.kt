/*
 * Scans all images for blurry photos, exact duplicates and similar photos, then tells the user how
 * many it found. The worker first runs in the foreground with an ongoing progress notification and
 * stops early if that fails. The ImageScanner from Koin runs its three passes in order on one
 * image list, each with a ProgressListener tagged 0, 1 or 2, and the counts come from a fresh
 * query of the images. The summary notification opens FileManagerActivity and is posted at most
 * once per 24 hours, and only with notification permission granted.
 */
package com.sybero.phone.cleaner.workmanager

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.FileManagerActivity
import app.filescan.FileType
import app.imagescan.ImageScanner
import app.mediascan.ProgressListener
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext

class UnwantedPhotoWorkerNew(
    val context: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Resolved lazily from the global Koin instance that getKoin returns, so Koin must be started
     * before the first scan.
     */
    private val repository by lazy {
        get<ImageScanner>()
    }

    private val CHANNEL_ID = "UnwantedPhotoChannel"
    val NOTIFICATION_ID = 6789
    private val CHANNEL_NAME = "UnwantedPhoto"
    private val notificationManagerCompat = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun doWork(): Result {


        // An early return inside processUnwantedPhotos, including a failed setForeground, still
        // ends as success, so the work is not retried.
        processUnwantedPhotos()

        return Result.success()

    }


    /**
     * Re-creating a channel with the same ID does not add a second one, so the later call in
     * processUnwantedPhotos still leaves a single channel.
     */
    fun createChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = "Channel for unwanted photo notifications"
        channel.setShowBadge(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        notificationManagerCompat.createNotificationChannel(channel)
    }


    suspend fun processUnwantedPhotos() {

        val notificationManager = NotificationManagerCompat.from(context)
        createChannel()
        var ntCompatBuilder = buildProgressNotification(context.getString(R.string.folder_process_string))
        val progressNotification = ntCompatBuilder.build()
        try {
            // The service type is passed only from Android Q, where foreground service types
            // exist. If setForeground throws, the whole scan is skipped.
            setForeground(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ForegroundInfo(NOTIFICATION_ID, progressNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                } else {
                    ForegroundInfo(NOTIFICATION_ID, progressNotification)
                })
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }


        // Inside with, this.context is the scanner's own context, not the worker's. The three
        // passes run one after another on the same list.
        with(repository) {
            val imageList = this.context.queryFilterFiles(FileType.IMAGE,null,null,null,null, null)
            detectBlurImages(imageList, ProgressListener(this@UnwantedPhotoWorkerNew, notificationManager,0))
            Log.e("PrintWorkerProgress","blurry image finish")
            findExactDuplicates(imageList, ProgressListener(this@UnwantedPhotoWorkerNew, notificationManager,1))
            Log.e("PrintWorkerProgress","Duplicate image finish")
            findSimilarImages(imageList, ProgressListener(this@UnwantedPhotoWorkerNew, notificationManager,2))
            Log.e("PrintWorkerProgress","Similar image finish")

        }



        val fileManagerList = repository.context.queryFilterFiles(FileType.IMAGE,null,null,null,null, null)

        val blurCount = fileManagerList.count { it.isBlurImage}

        val similarGroups = fileManagerList.groupBy { it.similarGroupId }.filter { it.key != 0 }
        val duplicateCount = fileManagerList.groupBy { it.duplicateGroupId }.filter { it.key != 0 }

        // Similar and duplicate sets count as groups, not photos, and group id 0 means ungrouped.
        // For example, 3 blurry images, similar ids 4, 4, 7 and duplicate ids 0, 9, 9 give 3 + 2 +
        // 1 = 6.
        val totalUnwantedPhotos = blurCount + similarGroups.keys.size + duplicateCount.keys.size


        createChannel()
        val notificationIntent = Intent(context, FileManagerActivity::class.java)


        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(notificationIntent)
        // FLAG_IMMUTABLE is required from Android 12. FLAG_UPDATE_CURRENT lets request code 0
        // reuse one PendingIntent, and the task stack gives the activity its declared parent for
        // Back.
        val pendingIntent: PendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)



        val builder =
            NotificationCompat.Builder(context, CHANNEL_ID).apply {
                setContentTitle(
                    context.getString(
                        R.string.unwantedphoto, totalUnwantedPhotos)
                )
                setContentText(context.getString(R.string.select))
                setSmallIcon(getThemeIconRes())
                setAutoCancel(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(pendingIntent)
            }
        val notification = builder.build()

        val resultNotificationManager = NotificationManagerCompat.from(context)
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Get the current time in milliseconds
            val currentTimeMillis = System.currentTimeMillis()
            // With the default stored time of 0, the first run always passes the 86,400,000 ms
            // test. The time is saved only when a notification is posted.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Retrieve the last notification time from shared preferences
            val lastNotificationTime =
                sharedPreferences.getLong("UNWANTED PHOTO NOTIFICATION TIME", 0)

            // Calculate the time difference between the current time and the last notification time
            val timeDifferenceMillis = currentTimeMillis - lastNotificationTime
            // Check if 24 hours (1 day) have passed
            if (timeDifferenceMillis >= 24 * 60 * 60 * 1000) {
                // Save the current time as the last notification time in shared preferences
                val editor = sharedPreferences.edit()
                val temp = System.currentTimeMillis()
                editor.putLong("UNWANTED PHOTO NOTIFICATION TIME", temp)
                editor.apply()
                // ID 79 differs from NOTIFICATION_ID, so the summary and the progress notification
                // are separate entries.
                resultNotificationManager.notify(79, notification)
            }
        }

    }



    /**
     * Builds the ongoing, silent, low-priority progress notification on the same channel; the
     * caller builds it for the foreground info.
     */
    fun buildProgressNotification(title: String?): NotificationCompat.Builder {
        val progressBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
        progressBuilder.setContentTitle(title)
        progressBuilder.setTicker(title)
        progressBuilder.setOngoing(true)
        progressBuilder.setColor(-0x1)
        progressBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
        progressBuilder.setSilent(true)
        progressBuilder.setCategory(NotificationCompat.CATEGORY_PROGRESS)
        progressBuilder.setSmallIcon(getThemeIconRes())
        return progressBuilder
    }


    /**
     * Maps the stored APP_THEME_STYLE name to a tinted small icon. A missing, empty or unknown
     * value falls back to the default icon, as THEME_TYPE_DEFAULT does.
     */
    fun getThemeIconRes(): Int {
        return when (PreferenceManager.getDefaultSharedPreferences(context)
            .getString("APP_THEME_STYLE", "")) {
            "THEME_TYPE_DEFAULT" -> R.drawable.ic_notification
            "THEME_TYPE_PURPLE" -> R.drawable.ic_notification_purple
            "THEME_TYPE_ROSE_DUST" -> R.drawable.ic_notification_rose
            "THEME_TYPE_RED" -> R.drawable.ic_notification_red
            "THEME_TYPE_CYAN" -> R.drawable.ic_notification_cyan
            "THEME_TYPE_BROWN" -> R.drawable.ic_notification_brown
            "THEME_TYPE_GREEN" -> R.drawable.ic_notification_green
            "THEME_TYPE_ORANGE" -> R.drawable.ic_notification_orange
            "THEME_TYPE_PINK" -> R.drawable.ic_notification_pink
            else -> R.drawable.ic_notification
        }
    }


}
