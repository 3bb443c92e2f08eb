/*
 * Walks a source of the form named by kind, moving index forward by one on each next call, while
 * hasNext compares index to the source's size. The source must match kind, or the casts throw
 * ClassCastException.
 */
package app.collections

import collection.IndexedSet
import java.util.NoSuchElementException
import kotlin.collections.AbstractList

// kind 0 iterates a read-only list, 1 an indexed set, anything else an array
open class ArrayIterator(val source: Any?, val kind: Int) : Iterator<Any?> {

    var index = 0

    constructor(array: Array<out Any?>) : this(array, 2)

    final override fun hasNext(): Boolean = when (kind) {
        0 -> index < (source as AbstractList<*>).size
        1 -> index < (source as IndexedSet<*>).size()
        else -> index < (source as Array<*>).size
    }

    final override fun next(): Any? = when (kind) {
        0 -> {
            if (!hasNext()) throw NoSuchElementException()
            (source as AbstractList<*>).get(index++)
        }
        1 -> (source as IndexedSet<*>).valueAt(index++)
        else -> try {
            (source as Array<*>)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so that a failed read past the end leaves index where it was.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
