package app.collections

import java.util.Collections

/**
 * Reverses elements in the list in-place.
 */
public inline fun <T> MutableList<T>.reverseInPlace(): Unit {
    // Reverses this list itself, so every holder of the list sees the new order.
    Collections.reverse<T>(this)
}
