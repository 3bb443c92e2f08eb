package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

enum class FileManagerFileType(val resId: Int) {
    VIDEO(R_2.string.videos),
    IMAGE(R_2.string.images),
    AUDIO(R_2.string.audio),
    DOCUMENT(R_2.string.document),
    /**
     * ALL_FILES is the only constant here that FileManagerCategory lacks.
     */
    ALL_FILES(R_2.string.all_files);

    companion object {
        fun from(value: String): FileManagerFileType? {
            return entries.find { it.name == value }
        }
    }
}
