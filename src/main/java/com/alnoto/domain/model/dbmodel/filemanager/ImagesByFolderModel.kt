/*
 * Groups files under a folder name with a file count and total size.
 */
package com.alnoto.domain.model.dbmodel.filemanager

data class ImagesByFolderModel @JvmOverloads constructor(
    val folderName: String,
    val totalFiles: Long,
    val totalSize: Long,
    val childrenFiles: List<FileManagerModel> = emptyList()
)
