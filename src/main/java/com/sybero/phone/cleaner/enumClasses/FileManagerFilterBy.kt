package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

enum class FileManagerFilterBy(val resId: Int) {
    NONE(R_2.string.enum_none),
    SIMILAR(R_2.string.enum_similar),
    DUPLICATE(R_2.string.enum_duplicate),
    BLUR(R_2.string.enum_blur);

    companion object {
        /**
         * Null for any string that isn't exactly a constant name, NONE included only when spelled
         * "NONE".
         */
        fun from(value: String): FileManagerFilterBy? {
            return entries.find { it.name == value }
        }
    }
}
