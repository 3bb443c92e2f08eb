/*
 * Turns a chart axis value into a label: a duration for kind 0, and for any other kind a weekday
 * counted back from today.
 */
package formatter

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Axis labels of the screen-time charts. kind 0: a duration in milliseconds, as hours or minutes;
 * kind 2: a day of the weekly map (0 = six days ago … 6 = today), as the weekday's short name.
 */
class UsageAxisValueFormatter(private val kind: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = when (kind) {
        0 -> {
            val millis = value.toLong()
            // Uses whole units, rounded down: 5,400,000 ms (1.5 h) gives "1h", and 1,800,000 ms
            // gives "30m".
            if (millis >= TimeUnit.HOURS.toMillis(1)) "${TimeUnit.MILLISECONDS.toHours(millis)}h"
            else "${TimeUnit.MILLISECONDS.toMinutes(millis)}m"
        }
        else -> {
            val day = Calendar.getInstance()
            // Rounds first, so 4.6 gives 5, which is one day back: yesterday.
            day.add(Calendar.DAY_OF_YEAR, Math.round(value) - 6)
            SimpleDateFormat("EEE", Locale.getDefault()).format(day.time)
        }
    }
}
