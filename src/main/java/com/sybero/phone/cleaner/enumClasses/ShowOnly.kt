package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

/**
 * resId is the label string shown for each size filter.
 */
enum class ShowOnly(val resId: Int = 0){
    ALL(resId = R_2.string.enum_all_size),
    LARGE(resId = R_2.string.enum_large_20);
}
