package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

enum class FileManagerSortBy(val resId: Int) {
    SIZE(R_2.string.enum_size),
    NAME(R_2.string.enum_name),
    DATE(R_2.string.enum_date);

    companion object {
        /**
         * Case-sensitive name match; unknown input returns null.
         */
        fun from(value: String): FileManagerSortBy? {
            return entries.find { it.name == value }
        }
    }
}
