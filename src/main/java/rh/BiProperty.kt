/*
 * Joins MutableBiProperty and Getter without adding any members of its own.
 */
package rh

interface BiProperty<T, V> : MutableBiProperty<T, V>, Getter<V>
