/*
 * Sealed state with five singleton cases; only ApiError carries data, a title and a message.
 */
package app.state

sealed class ApiErrorState {
    object ApiErrorIdle : ApiErrorState()
    object ApiErrorDismissed : ApiErrorState()
    object ApiErrorRetrying : ApiErrorState()
    object ApiErrorCleared : ApiErrorState()
    object ApiErrorHidden : ApiErrorState()
    data class ApiError(val title: String, val message: String) : ApiErrorState()
}
