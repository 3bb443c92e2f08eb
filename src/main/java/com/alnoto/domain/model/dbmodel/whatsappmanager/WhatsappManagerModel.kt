package com.alnoto.domain.model.dbmodel.whatsappmanager

import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType

// WhatsApp manager file model
data class WhatsappManagerModel(
    var filePath: String = "",
    val fileName: String = "",
    val fileType: MediaType,
    val fileSize: Long = 0,
    val dateAdded: Long = 0,
    val lastModified: Long = 0,
    val extension: String,
    val folderType: AppSource,
    val isDirectory: Boolean,
    var isSelected: Boolean
)
