/*
 * Sealed state with three singleton cases and an error case whose message may be null.
 */
package app.state

sealed class DeleteProductState {
    object DeleteProductIdle : DeleteProductState()
    object DeleteProductDeleting : DeleteProductState()
    object DeleteProductDeleted : DeleteProductState()
    data class DeleteProductApiError(val message: String?) : DeleteProductState()
}
