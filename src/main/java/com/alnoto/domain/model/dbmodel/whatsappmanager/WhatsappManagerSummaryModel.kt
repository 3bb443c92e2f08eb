package com.alnoto.domain.model.dbmodel.whatsappmanager

import com.sybero.phone.cleaner.enumClasses.FileType as MediaType

// WhatsApp manager summary model
data class WhatsappManagerSummaryModel @JvmOverloads constructor(
    val fileType: MediaType,
    val totalFiles: Long,
    val totalSize: Long,
    val childrenFiles: List<WhatsappManagerModel> = emptyList()
)
