/*
 * Lists file manager show-only choices with label resource ids, and maps an exact entry name back
 * to its choice or null.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class FileManagerShowOnly(val resId: Int) {
    ALL(R.string.enum_all),
    LARGE(R.string.enum_large_20),
    OLDER(R.string.enum_one_month_older);

    companion object {
        fun from(value: String): FileManagerShowOnly? {
            return entries.find { it.name == value }
        }
    }
}
