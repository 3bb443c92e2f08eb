/*
 * Summarises one ScanCategory group with its category id, file totals defaulting to 0, and mutable
 * selection and expansion flags.
 */
package com.alnoto.domain.model.dbmodel.quickscan

import app.quickscan.ScanCategory

data class QuickScanParentModel(
    val id: Long = 0L,
    val categoryID: Long,
    val parentCategory: ScanCategory,
    val totalFileSize: Long = 0L,
    val totalFileCount: Long = 0L,
    var isAllSelected: Boolean = false,
    var isExpanded: Boolean = false,
    var isPartiallySelected: Boolean = false
) : QuickScanRelationModel()
