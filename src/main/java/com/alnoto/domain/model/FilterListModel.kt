/*
 * A titled group of filter options, each with its own selection state.
 */
package com.alnoto.domain.model

data class FilterListModel(
    val filterTitle: String,
    val filterList: ArrayList<FilerList>
)
