/*
 * Pairs a theme type string with whether it is currently selected.
 */
package com.sybero.phone.cleaner.model

data class AppThemeData(var themeType: String = "THEME_TYPE_DEFAULT", var isSelected: Boolean = false)
