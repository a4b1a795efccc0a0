package coroutines.select

import core.ClauseOwner

class SelectClauseImpl(
    clauseObject: ClauseOwner,
    val block: (Any, SelectBuilder<*>, Any) -> Unit
) : SelectClause {
    val clauseObject: Any = clauseObject
    /**
     * Always null, so this clause installs no cancellation callback.
     */
    val onCancellation: ((SelectBuilder<*>, Any, Any) -> (Throwable) -> Unit)? = null

    init {
        // touches SelectStates so its shared states are set up
        SelectStates.NULL_PROCESSOR
    }
}
