/*
 * Describes one scanned file by its path, name, size, timestamps, type and folder kind, plus flags
 * for selection, compression and image checks.
 */
package com.alnoto.domain.model.dbmodel.filemanager

import app.filescan.FileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType

/**
 * The var fields still count in the generated equals and hashCode, so changing them in place
 * changes how instances compare.
 */
data class FileManagerModel(
    var filePath: String = "",
    val fileName: String = "",
    val fileParentName: String = "Other",
    var similarGroupId: Int = 0,
    var duplicateGroupId: Int = 0,
    var isSelected: Boolean = false,
    var isSelectedForCompress: Boolean = false,
    var isBlurImage: Boolean = false,
    var isSimilarImage: Boolean = false,
    var isDuplicateImage: Boolean = false,
    var canBeCompressed: Boolean = false,
    val fileType: FileType,
    val fileSize: Long = 0L,
    val dateAdded: Long = 0L,
    val lastModified: Long = 0L,
    val extension: String,
    val folderType: FolderType
)
