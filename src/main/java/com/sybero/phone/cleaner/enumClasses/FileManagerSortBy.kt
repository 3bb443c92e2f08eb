/*
 * Lists the three file sort keys with label resource ids; from returns the entry named exactly as
 * given, else null.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class FileManagerSortBy(val resId: Int) {
    SIZE(R.string.enum_size),
    NAME(R.string.enum_name),
    DATE(R.string.enum_date);

    companion object {
        fun from(value: String): FileManagerSortBy? {
            return entries.find { it.name == value }
        }
    }
}
