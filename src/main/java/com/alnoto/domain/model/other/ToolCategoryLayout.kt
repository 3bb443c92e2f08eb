/*
 * A closed set of list rows, either a category header or a tool item, so a when over them needs
 * only two branches.
 */
package com.alnoto.domain.model.other

sealed class ToolCategoryLayout {
    data class CategoryTitle(val title: Int, val icon: Int): ToolCategoryLayout()
    /**
     * Items default to neither new nor premium.
     */
    data class Item(val title: Int, val body: Int, val icon: Int, val isNew: Boolean = false, val isPremium: Boolean = false): ToolCategoryLayout()
}
