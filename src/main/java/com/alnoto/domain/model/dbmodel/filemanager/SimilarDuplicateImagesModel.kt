/*
 * Holds one numbered group of files with a mutable selection flag.
 */
package com.alnoto.domain.model.dbmodel.filemanager

data class SimilarDuplicateImagesModel(
    var isSelected: Boolean = false,
    val groupId: Int,
    val childList: ArrayList<FileManagerModel>
)
