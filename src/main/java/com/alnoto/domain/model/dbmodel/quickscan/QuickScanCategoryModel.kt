/*
 * Holds a CategoryType with a Long id that defaults to 0.
 */
package com.alnoto.domain.model.dbmodel.quickscan

import app.quickscan.CategoryType

data class QuickScanCategoryModel (
    val id :  Long = 0L,
    val categoryType: CategoryType,
) : QuickScanRelationModel()
