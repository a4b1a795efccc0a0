/*
 * Lists loading phases as eleven singleton objects with no data, so every state compares by
 * identity and carries nothing.
 */
package app.state

sealed class LoadState {
    object Initial : LoadState()
    object Loading : LoadState()
    object Refreshing : LoadState()
    object Retrying : LoadState()
    object Error : LoadState()
    object Offline : LoadState()
    object Stale : LoadState()
    object Empty : LoadState()
    object Content : LoadState()
    object Paged : LoadState()
    object Complete : LoadState()
}
