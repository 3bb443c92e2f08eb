/*
 * Mutable record for one entry in a grouped, expandable list. It holds display text, a file,
 * selection and expansion flags, and several integer type codes.
 */
package com.alnoto.domain.model

import java.io.File

/**
 * Every property has a default, so callers pass only what they need. Most properties are var, and
 * a data class compares all of them, so equality and hashCode shift as flags change.
 */
data class JunkCategory(
    val categoryName: String = "",
    val parentName: String = "",
    var message: String = "",
    var parentChecked: Boolean = false,
    var isExpand: Boolean = false,
    val file: File = File(""),
    var isSelected: Boolean = false,
    var type: Int = 1,
    var isTypeChange: Boolean = false,
    var childPosition: Pair<Int, Int> = Pair(first = 0, second = 0),
    var isChildVisible: Boolean = false,
    var categoryType: Int = 0,
    var dataType: Int = 1,
    var isParentIndeterminate: Boolean = false,
    val header: String = "",
    val title: String = "",
    var info: String = "",
    var viewType: Int = 0,
    var groupType: Int = 0,
    var isChecked: Boolean = false,
    var arrowViewVisible: Boolean = false,
    var isTest: Boolean = false,
    var isDownloadExpend: Boolean = false
)
