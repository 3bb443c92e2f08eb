/*
 * Wraps a File with mutable flags for selection and image classification, plus duplicate and
 * similar group ids.
 */
package com.alnoto.domain.model

import java.io.File

data class FileListModel(
    val file: File,
    var isSelected: Boolean = false,
    var isDirectory: Boolean = true,
    var isBlurImage: Boolean = false,
    var isSimilarImage: Boolean = false,
    var isDuplicateImage: Boolean = false,
    var duplicateGroupId: Int = 0,
    var similarImageGroupId: Int = 0
)
