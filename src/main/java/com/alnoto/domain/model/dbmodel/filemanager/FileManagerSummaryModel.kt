/*
 * Holds the count and size totals for one file type, with optional per-file entries; @JvmOverloads
 * lets Java callers leave out childrenFiles.
 */
package com.alnoto.domain.model.dbmodel.filemanager

import app.filescan.FileType

data class FileManagerSummaryModel @JvmOverloads constructor(
    val fileType: FileType,
    val totalFiles: Long,
    val totalSize: Long,
    val childrenFiles: List<FileManagerModel> = emptyList()
)
