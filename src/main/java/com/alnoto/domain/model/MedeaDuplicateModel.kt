package com.alnoto.domain.model

import com.alnoto.domain.model.dbmodel.MediaFileModel

/** One group of similar or duplicate images, with the group's selection flag. */
data class MedeaDuplicateModel(
    var isSelected: Boolean = false,
    val fileList: ArrayList<MediaFileModel>
)
