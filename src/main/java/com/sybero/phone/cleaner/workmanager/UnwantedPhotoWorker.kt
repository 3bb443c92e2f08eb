/*
 * Runs as a background CoroutineWorker that copies the device's MediaStore image list into
 * MediaRepository and has ImageGroupProcessor look for blurry, duplicate and similar images,
 * updating a progress notification as it goes. It then totals the results and may post a summary
 * notification. Control runs doWork, then processImages, then loadUnwantedPhotos and
 * scanMediaStore, then the three find passes in a fixed order, and finally reads the repository
 * again. The repository, cleaner and processor are resolved from Koin on first access, and the
 * channel is created before either notification is posted.
 */
package com.sybero.phone.cleaner.workmanager

import processor.ImageGroupProcessor

import H.N_2

import I.g_2

import repository.MediaRepository
import repository.PhotoCleaner

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.FileManagerActivity
import com.alnoto.domain.model.dbmodel.MediaFileModel

import d1.i_2
import d1.q_2

import e1.t_2

import j0.o_2

import java.io.File

import kotlin.LazyThreadSafetyMode

import m8.a_2

import org.koin.java.KoinJavaComponent

class UnwantedPhotoWorker(
    val context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), a_2 {

    /**
     * Resolved from Koin on first use; SYNCHRONIZED means threads that reach it at the same time
     * still share one instance.
     */
    val mediaRepository: MediaRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinJavaComponent.get(MediaRepository::class.java)
    }

    val photoCleaner: PhotoCleaner by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinJavaComponent.get(PhotoCleaner::class.java)
    }

    val imageGroupProcessor: ImageGroupProcessor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinJavaComponent.get(ImageGroupProcessor::class.java)
    }

    val channelId = "UnwantedPhotoChannel"
    /**
     * Identifies the foreground and progress notification, which stays separate from the summary
     * notification posted under id 79.
     */
    val notificationId = 6789
    val channelName = "UnwantedPhoto"
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun a(): o_2 {
        return t_2.h()
    }

    /**
     * Returns q_2.a() whenever processImages returns, including its early return after
     * setForeground fails.
     */
    override suspend fun doWork(): Result {
        processImages()
        return q_2.a()
    }


    /**
     * Reads image paths newest first by DATE_MODIFIED and returns without touching the repository
     * if the query yields no cursor. Ids start at 1 and count only kept files, so rows sized 10, 0
     * and 5 produce ids 1 and 2.
     */
    suspend fun scanMediaStore(contentResolver: ContentResolver) {
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED),
            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        ) ?: return

        cursor.use {
            val mutableList = mutableListOf<MediaFileModel>()
            var sizeCounter = 0
            val pathIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            while (it.moveToNext()) {
                val path = it.getString(pathIndex)
                val file = File(path)
                val fileSize = file.length()
                // File.length() also returns 0 for a path that does not exist or cannot be read,
                // so such rows are skipped as well.
                if (fileSize <= 0) continue // Skip empty files
                mutableList.add(MediaFileModel(id = ++sizeCounter, filePath = path))
            }
            // Runs once after the loop, so an empty list is passed when no file is kept.
            mediaRepository.insertAll(mutableList)
        }
    }

    /**
     * Creating a channel again with an existing id does not add a second channel, so processImages
     * can call this both at the start and before the summary.
     */
    fun createNotificationChannel() {
        val channel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        channel.apply {
            description = "Channel for unwanted photo notifications"
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_SECRET
        }
        notificationManager.createNotificationChannel(channel)
    }

    suspend fun processImages() {
        val notificationCompat = N_2(context)

        createNotificationChannel()
        val contentText: String = context.getString(R.string.txt_unwanted_photo_tracking)
        val notification = buildNotification(contentText).a()

        // If setForeground throws, the stack trace is printed and the whole scan is skipped.
        try {
            // The type is 1 on Android Q and later, 0 on older releases.
            val foregroundServiceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                1
            } else {
                0
            }
            setForeground(i_2(notificationId, notification, foregroundServiceType))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val allImages: List<MediaFileModel> = loadUnwantedPhotos()

        // Each progress callback reposts under notificationId with text such as "40%", replacing
        // the foreground notification's text.
        imageGroupProcessor.findBlurryImages(
            allImages,
            { progress -> notificationCompat.a(notificationId, buildNotification("$progress%").a()) }
        )
        Log.e("PrintWorkerProgress", "blurry image finish")
        imageGroupProcessor.findDuplicateImages(
            allImages,
            { progress -> notificationCompat.a(notificationId, buildNotification("$progress%").a()) }
        )
        Log.e("PrintWorkerProgress", "Duplicate image finish")

        imageGroupProcessor.findSimilarImages(
            allImages,
            { progress -> notificationCompat.a(notificationId, buildNotification("$progress%").a()) }
        )
        Log.e("PrintWorkerProgress", "Similar image finish")


        // The summary reads the stored rows with getAll after all three passes rather than reusing
        // allImages.
        val all = mediaRepository.getAll()
        var i = 0
        all.forEach {
            if (it.isBlurImage) i = i.plus(1)
        }

        // Group id 0 is dropped as ungrouped. Duplicates and similars are counted by group, not by
        // image.
        val similarImages = all.groupBy { it.similarGroupId }.filterKeys { it != 0 }
        val duplicateImages = all.groupBy { it.duplicateGroupId }.filterKeys { it != 0 }
        photoCleaner.updateCategories(
            "IMAGE", "DUPLICATE_IMAGE",
            "SIMILAR_IMAGE", "BAD_PHOTO", true
        )

        // Example: 3 blurry rows plus duplicate group ids {0, 4, 4, 7} plus no similar groups
        // gives 3 + 2 + 0 = 5.
        val totalUnwantedCount = i + duplicateImages.keys.size + similarImages.keys.size
        createNotificationChannel()
        val notificationIntent =
            Intent(context, FileManagerActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(notificationIntent)
        // Both flags are distinct single bits, so adding them gives the same value as a bitwise
        // or.
        val contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE)

        val builder = H.w_2(context, channelId)
        builder.e = H.w_2.b(
            context.getString(R.string.title_unwanted_photo_notification, totalUnwantedCount)
        )
        builder.f = H.w_2.b(context.getString(R.string.txt_clean_up_unwanted_photos_size))
        builder.B.icon = getThemeIcon()
        builder.c(16, true)
        builder.j = 1
        builder.g = contentIntent

        val finalNotification = builder.a()

        val notificationManager = N_2(context)

        // The summary is sent only when this check returns PERMISSION_GRANTED and at least 24
        // hours have passed since the stored time. A missing key reads as 0, so the first run
        // passes the time check.
        if (g_2.a(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val getDefaultMillis = preferences.getLong("UNWANTED PHOTO NOTIFICATION TIME", 0L)
            val dayInMillis: Long = 24 * 60 * 60 * 1000 // 24 hours
            // Check if 24 hours have passed since the last save
            if ((System.currentTimeMillis() - getDefaultMillis) >= dayInMillis) {
                val millis = System.currentTimeMillis()
                // The new time is stored before the post, so the next 24-hour window starts now.
                preferences.edit().putLong("UNWANTED PHOTO NOTIFICATION TIME", millis).apply()
                // Send the notification
                notificationManager.a(79, finalNotification)
            }
        }

    }

    /**
     * Scans first so that getAll returns rows that include this run's insertAll.
     */
    suspend fun loadUnwantedPhotos(): List<MediaFileModel> {
        val contentResolver = context.contentResolver
        scanMediaStore(contentResolver)
        return mediaRepository.getAll()
    }

    /**
     * Builds a new w_2 on each call, using the text as both content and ticker, with the icon
     * taken from the current theme.
     */
    fun buildNotification(content: String): H.w_2 {
        val builder = H.w_2(applicationContext, channelId)
        builder.e = H.w_2.b(content)
        builder.B.tickerText = H.w_2.b(content)
        builder.c(2, true)
        builder.w = -1
        builder.j = -1
        builder.C = true
        builder.t = "progress"
        builder.B.icon = getThemeIcon()
        return builder
    }

    fun getThemeIcon(): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key reads as "", which falls through to the blue icon, as does any unlisted
        // theme name.
        val theme = prefs.getString("APP_THEME_STYLE", "")

        return when (theme) {
            "THEME_TYPE_ORANGE" -> R.drawable.ic_theme_notification_orange
            "THEME_TYPE_GREEN" -> R.drawable.ic_theme_notification_green
            "THEME_TYPE_RED" -> R.drawable.ic_theme_notification_red
            "THEME_TYPE_CYAN" -> R.drawable.ic_theme_notification_cyan
            "THEME_TYPE_PINK" -> R.drawable.ic_theme_notification_pink
            "THEME_TYPE_BROWN" -> R.drawable.ic_theme_notification_brown
            "THEME_TYPE_ROSE_DUST" -> R.drawable.ic_theme_notification_rose_dust
            "THEME_TYPE_PURPLE" -> R.drawable.ic_theme_notification_purple
            else -> R.drawable.ic_theme_notification_blue
        }
    }
}
