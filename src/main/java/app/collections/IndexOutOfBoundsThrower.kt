/*
 * Function object that ignores its argument and always throws, naming the constructor's index.
 */
package app.collections

class IndexOutOfBoundsThrower(val index: Int) : (Int) -> Nothing {
    override fun invoke(value: Int): Nothing {
        throw IndexOutOfBoundsException("Collection doesn't contain element at index $index.")
    }
}
