/*
 * Helpers for a phone cleaner's UI: they format last-used timestamps, turn byte counts into
 * KB/MB/GB text, check usage-stats access, hide the keyboard, debounce clicks and show Material
 * alert dialogs. The only shared state is the current toast, which lives in
 * ToastHelper.currentToast, so only one toast from here is shown at a time. formatTime runs the
 * private Calendar tests from narrowest to widest to pick a date pattern, then formats it in the
 * language saved in TinyDB. Some size helpers use decimal units (1000) and others binary units
 * (1024), so their results differ for the same input.
 */
package com.sybero.phone.cleaner.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.CustomInfoDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import utils.ToastHelper

object UtilsMethods {
    /**
     * Reads and writes pass straight through to ToastHelper.currentToast, so any other code using
     * that property sees the same toast.
     */
    private var toast: Toast? by ToastHelper::currentToast
    fun Context.toast(message: String) {
        // Cancelling the previous toast first makes fast repeated calls replace the message
        // instead of queueing toasts.
        toast?.let {
            it.cancel()
            toast = null
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * Compares only the YEAR field, so any date in the current calendar year passes, including
     * later dates in that year.
     */
    private fun withinYear(cal1: Calendar): Boolean {

        val today = Calendar.getInstance()

        val cal2 = today[Calendar.YEAR]
        val i = cal2
        return cal1[Calendar.YEAR] == i
    }

    private fun isSameDay(cal1: Calendar): Boolean {
        val today = Calendar.getInstance()

        return cal1[Calendar.YEAR] == today[Calendar.YEAR]
                && cal1[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
    }

    private fun isYesterday(cal1: Calendar): Boolean {
        val today = Calendar.getInstance()
        // Subtracting a day rolls across year ends: on Jan 1 the result is Dec 31 of the previous
        // year, which is why both YEAR and DAY_OF_YEAR are compared.
        today.add(Calendar.DAY_OF_YEAR, -1)
        return cal1[Calendar.YEAR] == today[Calendar.YEAR]
                && cal1[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
    }

    private fun isWithinLast7Days(cal1: Calendar, time: Long): Boolean {
        val today = Calendar.getInstance()
        today.add(Calendar.DAY_OF_YEAR, -7)
        // The window starts seven days before now at the current time of day and ends at time. A
        // timestamp later than time fails.
        return cal1.timeInMillis in today.timeInMillis..time
    }

    fun formatTime(timeInMillis: Long, context: Context): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis

        // The order matters because today and yesterday also fall inside the 7-day window. For
        // example, a timestamp three days old skips the first two tests and gets the weekday-name
        // pattern.
        val pattern: String = if (isSameDay(calendar)) {
            "'Today at' hh:mm aa"
        } else if (isYesterday(calendar)) {
            "'Yesterday at' hh:mm aa"
        } else if (isWithinLast7Days(calendar, System.currentTimeMillis())) {
            "EEEE 'at' hh:mm aa"
        } else if (withinYear(calendar)) {
            "MMM dd 'at' hh:mm aa"
        } else {
            "MMM dd yyyy 'at' hh:mm aa"
        }

        lateinit var formatter: String
        val tinyDB = TinyDB(context)
        // The saved language code becomes the Locale, so month, weekday and AM/PM text follow it.
        // The quoted 'Today at' and 'Yesterday at' text stays literal.
        val selectedLanguage = tinyDB.getString("SELECTED_LANGUAGE")

        // Zero means the app was never used. The pattern chosen above for that epoch value is then
        // ignored.
        if (timeInMillis == 0L) {
            formatter = "Never Used"
        } else {
            val dateFormat = SimpleDateFormat(pattern, Locale(selectedLanguage))
            formatter = dateFormat.format(calendar.time)
        }

        return formatter
    }

    /**
     * Each test overwrites the previous result, so the largest unit above 1 wins. Example:
     * 2,500,000 gives sizeMb 2.5, which becomes "2.50" plus the MB string. Inputs of 1000 bytes or
     * less give an empty string.
     */
    fun Context.getFileSize(totalSize: Long): String {
        var data = ""
        // With no explicit symbols, the default locale decides the decimal separator.
        val df: DecimalFormat = DecimalFormat("0.00")
        val sizeKb = totalSize / 1000.0f
        val sizeMb = totalSize / 1E06f
        val sizeGb = totalSize / 1E09f
        if (sizeKb > 1.0f) data = df.format(sizeKb) + " " + getString(R.string.KB)
        if (sizeMb > 1.0f) data = df.format(sizeMb) + " " + getString(R.string.MB)
        if (sizeGb > 1.0f) data = df.format(sizeGb) + " " + getString(R.string.GB)
        return data
    }

    fun getFileSize(totalSize: Long, context: Context): String {
        // Uses the platform formatter, which picks its own units and rounding.
        return Formatter.formatFileSize(context, totalSize)
    }

    fun getFileSizeInFloat(size: Long): Pair<Float, String> {
        var data = ""
        var num = 0.0f
        // Locale.US forces a '.' separator so the formatted text parses back with toFloat. A comma
        // separator would make toFloat throw.
        val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        val sizeKb = size / 1000.0f
        val sizeMb = size / 1E06f
        val sizeGb = size / 1E09f
        if (sizeKb > 1.0f) {
            data = "KB"
            num = df.format(sizeKb).toFloat()
        }
        if (sizeMb > 1.0f) {
            data = "MB"
            num = df.format(sizeMb).toFloat()
        }
        if (sizeGb > 1.0f) {
            data = "GB"
            num = df.format(sizeGb).toFloat()
        }

        // Returns (0.0, "") when size is 1000 bytes or less.
        return Pair(num, data)
    }

    fun getFileSizeInGB(totalSize: Long): String {
        val df: DecimalFormat = DecimalFormat("0.0")
        // Always in GB with one decimal and no unit suffix. Example: 64,000,000,000 gives "64.0".
        return df.format(totalSize / 1E09f)
    }

    fun getTimeFromMillis(millis: Long, context: Context): String {
        var data = ""
        // Minutes are taken modulo 60 but hours are not capped at 24. Example: 5,400,000 ms gives
        // hours 1 and minutes 30, so the hour/and/minutes branch is used.
        val minutes: Long = millis / (60 * 1000) % 60
        val hours: Long = millis / (60 * 60 * 1000)
        if (hours > 0) {
            val hourString: String =
                if (hours > 1) context.getString(R.string.key_hours) else context.getString(R.string.key_hour)
            val andString: String =
                context.getString(R.string.key_and)
            val minuteString: String =
                if (minutes > 1) context.getString(R.string.key_minutes) else context.getString(R.string.key_minute)
            data = "$hours $hourString $andString $minutes $minuteString"
            return data
        } else if (minutes > 0) {
            val minuteString: String = if (minutes > 1) context.getString(R.string.key_minutes) else context.getString(
                R.string.key_minute
            )
            data = "$minutes $minuteString"
            return data
        }
        // Reached for anything under 60,000 ms, including zero.
        data = context.getString(R.string.less_than_minute)
        return data
    }

    fun View.handleMultipleClick() {
        this.isEnabled = false   // first disable the view
        // Posting to the main looper runs the re-enable on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed(
            { this.isEnabled = true }, 1500 // enabled again after 1500 ms
        )
    }

    fun hasUsageStatsPermission(context: Context): Boolean {
        var granted = false
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val mode = appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                context.packageName
            )
            // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission. Any other
            // mode is granted only when it is MODE_ALLOWED.
            return if (mode == AppOpsManager.MODE_DEFAULT) {
                context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            } else {
                mode == AppOpsManager.MODE_ALLOWED
            }
        }
        // Before Q, access is inferred from the data itself: an empty result for the last day, or
        // a SecurityException, counts as not granted.
        try {
            val usageStatsManager =
                context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val stats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                System.currentTimeMillis() - 86400000
                // 1 day ago
                , System.currentTimeMillis()
            )
            granted = stats.isNotEmpty()
        } catch (e: SecurityException) {
            granted = false
        }
        return granted
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // Flag 0 asks for no special hide behavior.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The positive button reports true and the negative button reports false. Button texts default
     * to empty.
     */
    fun Context.shoeBackPressDialog(
        title: String,
        message: String,
        positionButtonText: String = "",
        negativeButtonText: String = "",
        buttonCallBack: (Boolean) -> Unit
    ) {
        val alert = MaterialAlertDialogBuilder(this)
        alert.setTitle(title)
        alert.setMessage(message)
        // The dialog is cancelled before the callback runs, so the callback can open other UI
        // without this dialog still showing.
        alert.setPositiveButton(positionButtonText) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.cancel()
            buttonCallBack(true)
        }
        alert.setNegativeButton(negativeButtonText) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.cancel()
            buttonCallBack(false)
        }
        alert.show()
    }

    fun Context.showDialog(
        title: String,
        message: String,
        parent: ViewGroup? = null,
        showCustomView: Boolean = false
    ) {
        val dialog = MaterialAlertDialogBuilder(this)
        // In custom-view mode the title and message arguments are ignored and four fixed resource
        // title/description pairs are shown. parent only supplies layout params, because
        // attachToRoot is false.
        if (showCustomView) {
            val binding = CustomInfoDialogBinding.inflate(LayoutInflater.from(this), parent, false)
            binding.tvTitle1.text = this.getString(R.string.graph)
            binding.tvMessage1.text = this.getString(R.string.alert_graph_desc)
            binding.tvTitle2.text = this.getString(R.string.enum_times_opened).also {
                binding.tvMessage2.text = this.getString(R.string.alert_times_open_desc)
            }
            binding.tvTitle3.text = this.getString(R.string.enum_screen_time).also {
                binding.tvMessage3.text = this.getString(R.string.alert_screen_time_desc)
            }
            binding.tvTitle4.text = this.getString(R.string.unused_apps).also {
                binding.tvMessage4.text = this.getString(R.string.alert_unused_apps_desc)
            }
            dialog.setView(binding.root)
        } else {
            dialog.setTitle(title)
            dialog.setMessage(message)
        }
        // The only button is OK, and it just closes the dialog.
        dialog.setPositiveButton(dialog.context.getString(R.string.key_ok)) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.cancel()
        }
        dialog.show()

    }

    /**
     * Integer division truncates each unit before formatting. Example: 1,572,864 bytes gives m =
     * 1, which fails m > 1, so k = 1536 yields "1536.00 KB". Unit labels are fixed English text.
     */
    fun size(size:Long):String{
        var hrSize = ""
        val k = size / 1024
        val m = size / (1024 * 1024)
        val g = size / (1024 * 1024 * 1024)

        val dec = DecimalFormat("0.00")

        if (k > 1) {
            hrSize = dec.format(k) + " KB"
        }

        if (m > 1) {
            hrSize = dec.format(m) + " MB"
        }

        if (g > 1) {
            hrSize = dec.format(g) + " GB"
        }

        return hrSize
    }
    /**
     * The Double overload keeps fractions: 1,572,864.0 gives m = 1.5, which becomes "1.50 MB".
     */
    fun size(size: Double):String{
        var hrSize = ""
        val k = size / 1024
        val m = size / (1024 * 1024)
        val g = size / (1024 * 1024 * 1024)

        val dec = DecimalFormat("0.00")

        if (k > 1) {
            hrSize = dec.format(k) + " KB"
        }

        if (m > 1) {
            hrSize = dec.format(m) + " MB"
        }

        if (g > 1) {
            hrSize = dec.format(g) + " GB"
        }

        return hrSize
    }
}
