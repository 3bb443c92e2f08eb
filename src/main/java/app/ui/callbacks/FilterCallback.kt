/*
 * A single-method callback, so a Kotlin lambda can implement it.
 */
package app.ui.callbacks

/** Tells a list's owner which row was clicked and the item it shows. */
fun interface FilterCallback {
    fun onItemClick(position: Int, item: Any?)
}
