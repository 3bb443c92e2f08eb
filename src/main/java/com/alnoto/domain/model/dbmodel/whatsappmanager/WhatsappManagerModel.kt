package com.alnoto.domain.model.dbmodel.whatsappmanager

import com.sybero.phone.cleaner.enumClasses.Folder as AppSource
import com.sybero.phone.cleaner.enumClasses.FileType as MediaType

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
