package utils

import android.content.Context
import com.sybero.phone.cleaner.util.UtilsMethods

/** The date of this time in milliseconds as the app shows dates ("Today at …", "Never Used"). */
fun Long.toFormattedStartDate(context: Context): String = UtilsMethods.formatTime(this, context)

/** This duration in milliseconds as hours and minutes. */
fun Long.toTimeString(context: Context): String = UtilsMethods.getTimeFromMillis(this, context)
