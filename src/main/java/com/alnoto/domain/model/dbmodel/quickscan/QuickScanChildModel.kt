/*
 * Describes one scanned item under a ScanCategory, carrying file fields and app fields whose
 * defaults are blank, false or zero when unused.
 */
package com.alnoto.domain.model.dbmodel.quickscan

import app.quickscan.ScanCategory

/**
 * Only isSelected is mutable, and because it is a constructor property, toggling it changes equals
 * and hashCode.
 */
data class QuickScanChildModel(
    val filePath: String,
    val parentCategory: ScanCategory,
    val fileName: String = "",
    val fileExtension: String = "",
    val fileSize: Long = 0L,
    val isFileDirectory: Boolean = false,   //Is this item a file or folder

    val isAppData: Boolean = false,
    val appName: String = "",
    val appPackage: String = "",
    val appTotalSize: Long = 0L,
    val appCacheSize: Long = 0L,
    val appDataSize: Long = 0L,

    var isSelected: Boolean = false
) : QuickScanRelationModel()
