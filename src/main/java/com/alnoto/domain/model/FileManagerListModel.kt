/*
 * Groups media files under a type and title.
 */
package com.alnoto.domain.model

import com.alnoto.domain.model.dbmodel.MediaFileModel

/**
 * The count and size are not computed from fileList; callers must keep them in step.
 */
data class FileManagerListModel(
    val fileType: String = "",
    val title: String = "",
    var filesCount: Int = 0,
    var fileSize: Long = 0L,
    var fileList: ArrayList<MediaFileModel>? = null
)
