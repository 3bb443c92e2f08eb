/*
 * Lists app filter choices, each tied to a string resource id for its label, and turns a stored
 * name back into its choice.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class AppFilterBy(val resId: Int) {
    LAST_7_DAYS(R.string.enum_last_7_days),
    LAST_15_DAYS(R.string.enum_last_15_days),
    LAST_1_MONTH(R.string.enum_last_1_month);

    companion object {
        fun from(value: String): AppFilterBy? {
            return entries.find { it.name == value }
        }
    }
}
