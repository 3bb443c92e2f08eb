package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

enum class AppType(val resId: Int) {
    ALL_APPS(R_2.string.enum_all_apps),
    INSTALLED(R_2.string.installed),
    SYSTEM(R_2.string.system);

    companion object {
        /**
         * Matching is by constant name and is case-sensitive; anything else returns null.
         */
        fun from(value: String): AppType? {
            return entries.find { it.name == value }
        }
    }
}
