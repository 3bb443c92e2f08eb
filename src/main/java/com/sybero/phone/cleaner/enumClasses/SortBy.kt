package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

/**
 * resId is the label string shown for each sort key.
 */
enum class SortBy(val resId: Int = 0){
    SIZE(resId = R_2.string.enum_size),
    NAME(resId = R_2.string.enum_name),
    DATE(resId = R_2.string.enum_date);

}
