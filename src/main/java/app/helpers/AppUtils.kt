/*
 * Gathers app-wide helpers in one object. It holds an install-source check that closes the app's
 * screens when the installer is not the Play Store, and notification builders for the cleaner
 * summary and daily reminders. It also has bitmap conversion, error upload and thin wrappers over
 * UtilsMethods. setupActivity runs the install check, so every activity that calls it is closed on
 * a non-Play install. The enum lookups convert between enums that share entry names.
 */
package app.helpers

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.util.UtilsMethods
import com.sybero.phone.cleaner.util.UtilsMethods.showDialog
import org.json.JSONObject

/**
 * Top-level so it can be called without AppUtils; AppUtils.showToast forwards here.
 */
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Helpers shared by the screens, workers and notifications. */
object AppUtils {

    /**
     * Compared with the installer package name by exact string equality.
     */
    const val PLAY_STORE_PACKAGE = "com.android.vending"
    /**
     * Used as both the notification id and the PendingIntent request code, so a new summary
     * replaces the old one along with its tap intent.
     */
    const val CLEANER_NOTIFICATION_ID = 105
    /**
     * Creating the channel again with the same id keeps a single channel rather than adding one.
     */
    const val CLEANER_CHANNEL_ID = "NotificationCleaner"

    /** The package that installed this app, or null when the system does not know one. */
    fun installerPackage(context: Context): String? {
        val pm = context.packageManager
        return try {
            // From API 30 (R) the installer comes from InstallSourceInfo; older versions use the
            // deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Thrown when the package is not found; the installer is then unknown and reported as
            // null.
            null
        }
    }

    /**
     * The app must have been installed by the Play Store. Any other installer (or none) counts as
     * a tampered install: the user is told and the app's screens are closed. Returns true when
     * the install was tampered with.
     */
    fun checkTamperedInstall(context: Context): Boolean {
        // A null installer also fails this test, so sideloaded or unknown installs count as
        // tampered.
        if (installerPackage(context) == PLAY_STORE_PACKAGE) return false
        Toast.makeText(context, R.string.install_from_play_store, Toast.LENGTH_LONG).show()
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity; a non-activity context only gets the toast.
        if (context is Activity) context.finishAffinity()
        return true
    }

    fun setupActivity(activity: Activity) {
        // The result is ignored; the toast and finish are the only effects here.
        checkTamperedInstall(activity)
    }

    fun showToast(context: Context, message: String) = app.helpers.showToast(context, message)

    /** Posts the sticky toolbar notification (id 10) with its five tool shortcuts. */
    fun showStickyNotification(context: Context) = com.sybero.phone.cleaner.util.AppConstants.notificationToolbar(context)

    fun hasUsageAccess(context: Context): Boolean = UtilsMethods.hasUsageStatsPermission(context)

    fun formatDuration(millis: Long, context: Context): String = UtilsMethods.getTimeFromMillis(millis, context)

    fun showInfoDialog(context: Context, title: String, message: String, parent: ViewGroup?, showCustomView: Boolean) =
        context.showDialog(title, message, parent, showCustomView)

    /**
     * Returns a BitmapDrawable's own bitmap rather than a copy, so the result may be shared with
     * the drawable.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size report -1 and get a 1×1 bitmap, because createBitmap
        // throws on zero or negative sizes.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds must cover the canvas before draw, otherwise the drawable paints into whatever
        // bounds it had before.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Posts the notification cleaner's summary: how many notifications were caught, with the
     * given app icons (the first one as the large icon).
     */
    fun showCleanerNotification(context: Context, count: Int, icons: List<Bitmap>) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The low-importance channel is registered before posting and again on every call; the
        // same id keeps one channel.
        manager.createNotificationChannel(
            NotificationChannel(CLEANER_CHANNEL_ID, context.getString(R.string.notification_cleaner), NotificationManager.IMPORTANCE_LOW)
        )
        // Null when the package has no launcher activity; the notification then has no tap action.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, CLEANER_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.notification_cleaner))
            .setContentText(context.getString(R.string.notifications_caught, count))
            .setSilent(true)
        // Only the first icon is used, and an empty list leaves no large icon.
        icons.firstOrNull()?.let { builder.setLargeIcon(it) }
        if (launch != null) {
            // Apps targeting API 31 and later must state the PendingIntent's mutability;
            // FLAG_IMMUTABLE does.
            builder.setContentIntent(PendingIntent.getActivity(context, CLEANER_NOTIFICATION_ID, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        // Reusing the same id replaces any earlier summary instead of adding another.
        manager.notify(CLEANER_NOTIFICATION_ID, builder.build())
    }

    /**
     * Builds the daily reminder on the "24Hours" channel; tapping it opens the splash screen with
     * the reminder's type, which routes to the tool the reminder names.
     */
    fun buildReminderNotification(context: Context, title: String, text: String, index: Int): android.app.Notification =
        com.sybero.phone.cleaner.util.AppConstants.getNotification(context, title, text, "24Hours", index)

    /** Logs the error and sends it to analytics as an ERROR_LOG event. */
    fun uploadErrorLog(context: Context, error: Throwable, tracker: AnalyticsTracker) {
        Log.e(context.packageName, "error", error)
        // The full stack trace goes in the Description property.
        tracker.track("ERROR_LOG", JSONObject().put("Description", Log.getStackTraceString(error)))
        // Flushed after each error rather than left for a later flush.
        tracker.flush()
    }

    // The lookups map one enum to the enum of the same name that the caller's parameter takes.
    inline fun <reified T : Enum<T>> findStatusByName(value: Enum<*>): T = enumValueOf(value.name)

    /**
     * enumValueOf throws IllegalArgumentException when T has no entry with that name. Example: a
     * value named IMAGE maps to the IMAGE entry of T.
     */
    inline fun <reified T : Enum<T>> findModeByName(value: Enum<*>): T = enumValueOf(value.name)

    inline fun <reified T : Enum<T>> findLevelByName(value: Enum<*>): T = enumValueOf(value.name)

    inline fun <reified T : Enum<T>> findTypeByName(value: Enum<*>): T = enumValueOf(value.name)

    inline fun <reified T : Enum<T>> findKindByName(value: Enum<*>): T = enumValueOf(value.name)
}
