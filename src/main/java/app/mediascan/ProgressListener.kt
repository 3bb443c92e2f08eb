/*
 * Called with one stage's progress, it rebuilds the worker's progress notification and sets the
 * overall position on a 120-step bar. Stage 0 covers 0–40, stage 1 covers 40–80 and stage 2 covers
 * 80–120. The notification is posted only while POST_NOTIFICATIONS is granted.
 */
package app.mediascan

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.workmanager.UnwantedPhotoWorkerNew

/**
 * Shows the progress of one stage of the unwanted-photo work (0 blur, 1 duplicates, 2 similar) on
 * the worker's foreground notification; each stage takes a third of the bar.
 */
class ProgressListener(
    private val worker: UnwantedPhotoWorkerNew,
    private val notificationManager: NotificationManagerCompat,
    private val stage: Int
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        val builder = worker.buildProgressNotification(worker.context.getString(R.string.folder_process_string))
        // Progress is clamped to 0..40 so one stage never spills into the next. Example: stage 1
        // at progress 25 gives 65 of 120.
        builder.setProgress(3 * 40, stage * 40 + progress.coerceIn(0, 40), false)
        // Without the permission the update is dropped, not queued.
        if (ContextCompat.checkSelfPermission(worker.context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Posting under the worker's NOTIFICATION_ID replaces the notification with that id
            // rather than adding one.
            notificationManager.notify(worker.NOTIFICATION_ID, builder.build())
        }
    }
}
