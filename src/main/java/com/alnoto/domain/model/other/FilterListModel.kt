/*
 * Groups filter options under one title; the list itself is mutable.
 */
package com.alnoto.domain.model.other

data class FilterListModel(val filterTitle: String, val filterList: ArrayList<FilerList>)
