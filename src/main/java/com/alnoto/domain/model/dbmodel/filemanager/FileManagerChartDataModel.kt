/*
 * Holds four size totals, for video, image and audio files plus a combined figure.
 */
package com.alnoto.domain.model.dbmodel.filemanager

data class FileManagerChartDataModel(
    val videoFilesSize: Long,
    val imageFilesSize: Long,
    val audioFilesSize: Long,
    val combinedTotalSize: Long
)
