/*
 * Lists app time periods with label resource ids; from matches names exactly, so it needs
 * "Last_24_HOURS" in that casing.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class AppTimePeriod(val resId: Int) {
    Last_24_HOURS(R.string.enum_last_24_hrs),
    LAST_7_DAYS(R.string.enum_last_7_days);

    companion object {
        fun from(value: String): AppTimePeriod? {
            return entries.find { it.name == value }
        }
    }
}
