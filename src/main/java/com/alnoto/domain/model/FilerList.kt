/*
 * A filter name with a mutable selection flag.
 */
package com.alnoto.domain.model

/**
 * Equality includes isSelected, so toggling it changes equals and hashCode.
 */
data class FilerList(
    val filterName: String,
    var isSelected: Boolean = false
)
