/*
 * Folder choices, each carrying the string resource id used as its label.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class Folder(val resId: Int = 0){
    PRIVATE(resId = R.string.enum_private),
    SENT(resId = R.string.enum_sent),
    OTHER(resId = R.string.enum_other),
    ALL(resId = R.string.enum_all),
}
