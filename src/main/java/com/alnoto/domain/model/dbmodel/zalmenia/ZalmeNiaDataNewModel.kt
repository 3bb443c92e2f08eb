/*
 * Groups one ZalmeNiaCategory with display text, counts and optional app or file lists; only size,
 * files and fileList can be reassigned later.
 */
package com.alnoto.domain.model.dbmodel.zalmenia

import app.guide.ZalmeNiaCategory
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel

/**
 * appList and fileList default to null rather than empty lists, so readers must handle null.
 */
data class ZalmeNiaDataNewModel(
    val fileType: ZalmeNiaCategory,
    val title: String="",
    val message: String="",
    var size: Long = 0, // Mutable (var) size value
    var files: Int = 0, // Mutable (var) files number
    val folders: Int = 0,
    val appList: List<AppManagerModel>? = null,
    var fileList: List<FileManagerModel>? = null
)
