/*
 * Pairs a total file count and size with a selected count and size.
 */
package com.alnoto.domain.model.dbmodel.whatsappmanager

data class WhatsappManagerTotalSelectedModel(
    val totalCount: Int,
    val totalSize: Long,
    val selectedCount: Int,
    val selectedSize: Long
)
