/*
 * Describes one theme option by its type string, with a mutable selected flag.
 */
package app.theme

data class AppThemeData(
    val themeType: String = "THEME_TYPE_DEFAULT",
    var isSelected: Boolean = false
)
