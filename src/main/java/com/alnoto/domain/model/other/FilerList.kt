/*
 * A named filter option whose selection flag can be changed in place.
 */
package com.alnoto.domain.model.other

data class FilerList(val filterName: String, var isSelected: Boolean = false)
