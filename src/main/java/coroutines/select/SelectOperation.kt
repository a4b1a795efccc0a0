/*
 * Marker interface with a type parameter and no members, implemented by SelectOperationImpl.
 */
package coroutines.select

interface SelectOperation<Q> {
}
