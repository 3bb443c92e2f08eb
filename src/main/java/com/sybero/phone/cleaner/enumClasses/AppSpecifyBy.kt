/*
 * Lists the size or usage measures an app can be specified by, each paired with a string resource
 * id for display.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class AppSpecifyBy(val resId: Int) {
    TOTAL_SIZE(R.string.enum_total_size),
    APP_SIZE(R.string.enum_app_size),
    USAGE_DATA(R.string.enum_usage_data),
    CACHE_SIZE(R.string.enum_cache_size);

    companion object {
        fun from(value: String): AppSpecifyBy? {
            return entries.find { it.name == value }
        }
    }
}
