package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

/**
 * resId is the string resource shown for each folder choice.
 */
enum class Folder(val resId: Int = 0){
    PRIVATE(resId = R_2.string.enum_private),
    SENT(resId = R_2.string.enum_sent),
    OTHER(resId = R_2.string.enum_other),
    ALL(resId = R_2.string.enum_all),
}
