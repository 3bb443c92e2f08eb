/*
 * Lists the eight app sort keys, each with a string resource id for its label.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class AppSortBy(val resId: Int) {
    SIZE(R.string.enum_size),
    NAME(R.string.enum_name),
    SCREEN_TIME(R.string.enum_screen_time),
    DATA_USE(R.string.enum_data_use),
    LAST_USED(R.string.enum_last_used),
    TIMES_OPENED(R.string.enum_times_opened),
    INSTALL_DATE(R.string.enum_install_date),
    LAST_UPDATED(R.string.enum_last_updated);

    companion object {
        /**
         * Compares against name exactly, case included, so "size" gives null while "SIZE" gives
         * SIZE.
         */
        fun from(value: String): AppSortBy? {
            return entries.find { it.name == value }
        }
    }
}
