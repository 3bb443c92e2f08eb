/*
 * Links a parent by Long id to a child by String id.
 */
package com.alnoto.domain.model.dbmodel.quickscan

data class QuickScanChildParentJoinModel (
    val parentID : Long,
    val childID : String
)
