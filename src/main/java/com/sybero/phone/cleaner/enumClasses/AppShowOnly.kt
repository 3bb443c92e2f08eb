package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

enum class AppShowOnly(val resId: Int) {
    SHOW_ALL(R_2.string.enum_show_all),
    LARGE(R_2.string.enum_large_50),
    CAN_BE_STOPPED(R_2.string.string_can_be_stopped);

    companion object {
        /**
         * Needs the exact case-sensitive constant name, so renaming a constant turns a stored
         * value into null.
         */
        fun from(value: String): AppShowOnly? {
            return entries.find { it.name == value }
        }
    }
}
