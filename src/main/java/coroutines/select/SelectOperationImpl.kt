/*
 * Bundles a clause owner, block and processResFunc as plain values; it stores the owner typed as
 * Any, and onCancellation is always null.
 */
package coroutines.select

import core.ClauseOwner

class SelectOperationImpl<Q>(
    clauseObject: ClauseOwner,
    val block: (Any, SelectBuilder<*>, Any) -> Unit,
    val processResFunc: (Any, Any, Any) -> Any
)  : SelectOperation<Q>{
    val clauseObject: Any = clauseObject
    val onCancellation: ((SelectBuilder<*>, Any, Any) -> (Throwable) -> Unit)? = null
}
