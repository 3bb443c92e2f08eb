/*
 * Holds one media file's path, its selection state and its blur, similar and duplicate flags, plus
 * group ids that link it to other files in the same similar or duplicate set.
 */
package com.alnoto.domain.model.dbmodel

/**
 * All properties are mutable, so a model can be changed in place; both group ids default to 0 when
 * not given.
 */
data class MediaFileModel(
    var id: Int,
    var similarGroupId: Int = 0,
    var duplicateGroupId: Int = 0,
    var filePath: String = "",
    var isSelected: Boolean = false,
    var isBlurImage: Boolean = false,
    var isSimilarImage: Boolean = false,
    var isDuplicateImage: Boolean = false,
) {
    // Builds a model whose id is 0.
    constructor(
        similarGroupId: Int = 0,
        duplicateGroupId: Int = 0,
        filePath: String = "",
        isSelected: Boolean = false,
        isBlurImage: Boolean = false,
        isSimilarImage: Boolean = false,
        isDuplicateImage: Boolean = false,
    ) : this(0, similarGroupId, duplicateGroupId, filePath, isSelected, isBlurImage, isSimilarImage, isDuplicateImage)
}
