/*
 * Three states a screen can render: loading, error, message.
 */
package app.network

sealed class UiState<out T> {
    class LoadingState<T> : UiState<T>()
    class ErrorState<T>(e: Throwable) : UiState<T>()
    class MessageState<T>(val message: String) : UiState<T>()
}
