/*
 * Sort keys for size, name and date, each holding its label's string resource id.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class SortBy(val resId: Int = 0){
    SIZE(resId = R.string.enum_size),
    NAME(resId = R.string.enum_name),
    DATE(resId = R.string.enum_date);

}
