/*
 * Lists folder choices for the file manager with label resource ids; from finds the entry whose
 * name equals the given string exactly.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class FileManagerFolderType(val resId: Int) {
    ALL_FOLDER(R.string.all_folder),
    CAMERA(R.string.camera),
    DOWNLOAD(R.string.download),
    SCREEN_SHORT(R.string.screenshots);

    companion object {
        fun from(value: String): FileManagerFolderType? {
            return entries.find { it.name == value }
        }
    }
}
