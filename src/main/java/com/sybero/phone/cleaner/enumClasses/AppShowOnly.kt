/*
 * Lists app show-only choices with their string resource ids; from maps an exact, case-sensitive
 * name back to a choice, or to null.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class AppShowOnly(val resId: Int) {
    SHOW_ALL(R.string.enum_show_all),
    LARGE(R.string.enum_large_50),
    CAN_BE_STOPPED(R.string.string_can_be_stopped);

    companion object {
        fun from(value: String): AppShowOnly? {
            return entries.find { it.name == value }
        }
    }
}
