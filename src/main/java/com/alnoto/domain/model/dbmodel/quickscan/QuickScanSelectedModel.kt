/*
 * Pairs an Int count with a Long total size, neither having a default.
 */
package com.alnoto.domain.model.dbmodel.quickscan

data class QuickScanSelectedModel (
    val count : Int,
    val totalSize : Long
)
