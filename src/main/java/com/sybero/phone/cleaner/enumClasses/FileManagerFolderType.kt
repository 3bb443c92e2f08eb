package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

enum class FileManagerFolderType(val resId: Int) {
    ALL_FOLDER(R_2.string.all_folder),
    CAMERA(R_2.string.camera),
    DOWNLOAD(R_2.string.download),
    /**
     * from() needs the spelling "SCREEN_SHORT", even though the label resource is screenshots.
     */
    SCREEN_SHORT(R_2.string.screenshots);

    companion object {
        fun from(value: String): FileManagerFolderType? {
            return entries.find { it.name == value }
        }
    }
}
