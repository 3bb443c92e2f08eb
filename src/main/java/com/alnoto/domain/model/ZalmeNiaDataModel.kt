/*
 * Bundles a file type's title, message, size and counts; size, files and fileList stay changeable
 * after construction.
 */
package com.alnoto.domain.model

import java.util.ArrayList

data class ZalmeNiaDataModel(
    val fileType: String = "",
    val title: String = "",
    val message: String = "",
    var size: Long=0,
    var files: Int =0,
    val folders: Int =0,
    val appList : ArrayList<AppDataList>? = null,
    var fileList : ArrayList<FileListModel>? = null
)
