/*
 * Posts a randomly chosen reminder notification from the background, but only if notifications are
 * switched on in the default preferences. One index picks both the title and the content, a
 * high-importance channel is created, and AppUtils builds the notification. Nothing is posted
 * while the process is foreground or visible, or when the application object is not CacheCleanApp,
 * and both of those cases report success.
 */
package com.sybero.phone.cleaner.workmanager

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.CacheCleanApp
import app.helpers.AppUtils
import java.util.Random

class Periodic24HoursWorkManager(val mContext: Context, workerParameters: WorkerParameters) : Worker(mContext, workerParameters) {

    override fun doWork(): Result {
        // Gives an index from 1 to 8, so both string arrays need at least nine entries, and entry
        // 0 is never chosen.
        val randomInt = Random().nextInt(8) + 1


        val application = mContext.applicationContext
        val titleArray = mContext.resources.getStringArray(R.array.notification_titles)
        val subtitleArray = mContext.resources.getStringArray(R.array.notification_contents)
        if (application != null && application is CacheCleanApp) {
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            // Fills the record with this process's importance, which is read next to skip posting
            // while the user can see the app.
            ActivityManager.getMyMemoryState(appProcessInfo)

			if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
				appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
			) {
                return Result.success()
            }
			return try {
				val notificationManager =
					mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				val channel = NotificationChannel(
	                "24Hours",
	                "Engagement",
					NotificationManager.IMPORTANCE_HIGH
	            )

				notificationManager.createNotificationChannel(channel)
				val title = titleArray[randomInt]
				val subTitle = subtitleArray[randomInt]
				val notification: Notification =
					AppUtils.buildReminderNotification(mContext, title, subTitle, randomInt)
				// Dismiss the notification when the user taps it.
				notification.flags = Notification.FLAG_AUTO_CANCEL
				val isEnabled =
					PreferenceManager.getDefaultSharedPreferences(mContext)
						.getBoolean("SHOW_NOTIFICATION", false)
				// With notifications switched off the work reports retry rather than success. Any
				// exception while building or posting also reports retry.
				if (isEnabled) {
					notificationManager.notify(115, notification)
					Result.success()
				} else
					Result.retry()
			} catch (e: Throwable) {
				Log.e("SyncWorker", "$e Error applying blur")
				Result.retry()
			}
        }
		return Result.success()
	}



}
