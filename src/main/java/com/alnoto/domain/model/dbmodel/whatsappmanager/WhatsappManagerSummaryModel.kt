package com.alnoto.domain.model.dbmodel.whatsappmanager

import app.filemanager.scan.MediaType

// WhatsApp manager summary model
data class WhatsappManagerSummaryModel @JvmOverloads constructor(
    val fileType: MediaType,
    val totalFiles: Long,
    val totalSize: Long,
    val childrenFiles: List<WhatsappManagerModel> = emptyList()
)
