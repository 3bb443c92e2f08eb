/*
 * Lists app type choices with label resource ids, and maps an exact entry name back to its choice
 * or null.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class AppType(val resId: Int) {
    ALL_APPS(R.string.enum_all_apps),
    INSTALLED(R.string.installed),
    SYSTEM(R.string.system);

    companion object {
        fun from(value: String): AppType? {
            return entries.find { it.name == value }
        }
    }
}
