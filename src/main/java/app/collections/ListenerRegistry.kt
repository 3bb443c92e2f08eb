package app.collections

import java.util.NoSuchElementException

/**
 * Adds all of the given [elements] to this [MutableCollection].
 */
public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Unit {
    // A Collection goes through the bulk addAll; any other Iterable is added one element at a
    // time.
    if (elements is Collection<T>) {
        addAll(elements)
        return
    }
    for (item in elements)
        add(item)
}


/**
 * Removes single element from this [MutableList], throws exception if list is empty.
 */
public inline fun <T> MutableList<T>.removeLast(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return removeAt(lastIndex)
}

/**
 * Removes elements that match the given [predicate].
 *
 * @param [predicate] function that takes an element and returns a boolean indicating whether the element should be removed.
 */
inline public fun <T> MutableList<T>.removeAllMatching(predicate: (T) -> Boolean) {
    // Without random access, removal goes through the iterator instead of indexed calls.
    if (this !is kotlin.collections.RandomAccess) {
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            if (predicate(iterator.next())) iterator.remove()
        }
    } else {
        // Kept elements are moved to the front in order, then the tail is cut; removing evens from
        // [1,2,3,4] writes 3 to index 1, then drops indices 3 and 2, giving [1,3].
        var writeIndex = 0
        for (readIndex in 0..lastIndex) {
            val element = get(readIndex)

            if (!predicate(element)) {
                if (writeIndex != readIndex)
                    set(writeIndex, element)
                writeIndex++
            }
        }

        if (writeIndex < size) {
            // Removing from the end keeps the lower indices valid while the tail shrinks.
            for (removeIndex in lastIndex downTo writeIndex)
                removeAt(removeIndex)
        }
    }
}
