/*
 * Carries the total and selected counts and sizes for a set of files.
 */
package com.alnoto.domain.model.dbmodel.filemanager

data class FileManagerTotalSelectedModel(
    val totalCount: Int,
    val totalSize: Long,
    val selectedCount: Int,
    val selectedSize: Long
)
