/*
 * Lists file manager filters, NONE first, with label resource ids; from turns an exact,
 * case-sensitive name back into a filter or null.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class FileManagerFilterBy(val resId: Int) {
    NONE(R.string.enum_none),
    SIMILAR(R.string.enum_similar),
    DUPLICATE(R.string.enum_duplicate),
    BLUR(R.string.enum_blur);

    companion object {
        fun from(value: String): FileManagerFilterBy? {
            return entries.find { it.name == value }
        }
    }
}
