/*
 * Show-only choices, each holding the string resource id of its label.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class ShowOnly(val resId: Int = 0){
    ALL(resId = R.string.enum_all_size),
    LARGE(resId = R.string.enum_large_20);
}
