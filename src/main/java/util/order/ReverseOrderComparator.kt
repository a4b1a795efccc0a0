/*
 * Swaps the operands of compareTo for descending order; reversed() returns NaturalOrderComparator,
 * closing the pair.
 */
package util.order

object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }
}
