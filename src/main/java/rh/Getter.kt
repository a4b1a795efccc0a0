/*
 * A Callable2 returning V; adds no members beyond that contract.
 */
package rh

interface Getter<out V> : Callable2<V>
