/*
 * Compares Comparable values in natural order when order is 0 and in reverse for any other value;
 * reversed returns the shared instance for the opposite direction.
 */
package app.util.sort

class ComparableComparator(val order: Int) : Comparator<Comparable<Any>> {

    override fun reversed(): Comparator<Comparable<Any>> {
        return if (this.order == 0) REVERSE_ORDER else NATURAL_ORDER
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return if (this.order == 0) a.compareTo(b) else b.compareTo(a)
    }

    companion object {
        @JvmField
        val NATURAL_ORDER = ComparableComparator(0)

        @JvmField
        val REVERSE_ORDER = ComparableComparator(1)
    }
}
