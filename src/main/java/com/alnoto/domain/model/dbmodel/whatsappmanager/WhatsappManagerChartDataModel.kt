/*
 * Carries video, image and other file sizes plus a combined total, for chart display.
 */
package com.alnoto.domain.model.dbmodel.whatsappmanager

data class WhatsappManagerChartDataModel(
    val videoFilesSize: Long,
    val imageFilesSize: Long,
    val otherFilesSize: Long,
    val combinedTotalSize: Long
)
