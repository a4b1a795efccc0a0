package app.ui.error

/**
 * The states of a list load: loading, empty, or an API error carrying its message.
 */
sealed class StateListResult {
    object LoadingState : StateListResult()
    object EmptyState : StateListResult()
    data class StateListApiErrorSolar(val message: String) : StateListResult()
}
