/*
 * Getter also callable as a T-to-V function, plus a reset operation.
 */
package rh

interface MutableBiProperty<T, V> : Getter<V>, Function1<T, V> {

    fun reset()
}
