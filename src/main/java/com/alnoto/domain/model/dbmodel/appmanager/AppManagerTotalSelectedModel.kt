/*
 * Immutable pair of total and selected counts with their Long sizes.
 */
package com.alnoto.domain.model.dbmodel.appmanager

data class AppManagerTotalSelectedModel(
        val totalCount: Int,
        val totalSize:Long,
        val selectedCount: Int,
        val selectedSize:Long
)
