/*
 * Immutable record of four per-category sizes and a combined size, all required at construction.
 */
package com.alnoto.domain.model.dbmodel.zalmenia

data class ZalmeNiaQuickScanModel(
    val totalDownloadFileSize : Long,
    val totalCacheFileSize : Long,
    val totalTrashFileSize : Long,
    val totalOtherFileSize : Long,
    val combinedTotalSize : Long
)
