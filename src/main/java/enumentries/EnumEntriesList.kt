/*
 * Presents an enum's constants as a read-only, serializable list backed by the given array, and
 * finds constants by their ordinal instead of scanning.
 */
package enumentries

import java.io.Serializable

import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

/**
 * [EnumEntries] implementation which stores enum entries in an array, and returns enum constants
 * from this array.
 */
class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        // Only the slot at the constant's ordinal is checked, and identity must match; otherwise
        // -1.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Only one slot is checked, so the first and last index are the same.
     */
    override fun lastIndexOf(element: E): Int =
        indexOf(element)

    override operator fun contains(element: E): Boolean =
        entries.getOrNull(element.ordinal) === element
}
