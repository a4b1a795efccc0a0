/*
 * Orders values by their own compareTo; reversed() returns ReverseOrderComparator, so reversing
 * twice gives back this object.
 */
package util.order

object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrderComparator
    }
}
