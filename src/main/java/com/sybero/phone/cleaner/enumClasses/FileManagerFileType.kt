/*
 * Lists file types the file manager can show, each with a label resource id, plus an exact-name
 * lookup that returns null on no match.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class FileManagerFileType(val resId: Int) {
    VIDEO(R.string.videos),
    IMAGE(R.string.images),
    AUDIO(R.string.audio),
    DOCUMENT(R.string.document),
    ALL_FILES(R.string.all_files);

    companion object {
        fun from(value: String): FileManagerFileType? {
            return entries.find { it.name == value }
        }
    }
}
