/*
 * Sealed set of sync states in which every case but SyncError is an object without data.
 */
package app.state

sealed class SyncState {
    object Syncing : SyncState()
    object Synced : SyncState()
    object Unsynced : SyncState()
    object Paused : SyncState()
    object Resumed : SyncState()
    object Queued : SyncState()
    object Cleared : SyncState()
    object Retrying : SyncState()
    object Aborted : SyncState()
    object Conflicted : SyncState()
    /**
     * The default on message lets callers build SyncError without passing any text.
     */
    data class SyncError(val message: String = "") : SyncState()
    object Merged : SyncState()
    object Reset : SyncState()
    object Finished : SyncState()
}
