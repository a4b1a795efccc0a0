/*
 * Enumerates the states of a manufacture list and download flow; most cases are plain objects,
 * while the two downloading cases carry an Int status and the list error carries an optional
 * message.
 */
package app.state2

sealed class ManufactureState {
    object Initial : ManufactureState()
    object Ready : ManufactureState()
    object Complete : ManufactureState()
    object Unavailable : ManufactureState()
    object Pending : ManufactureState()
    object Loaded : ManufactureState()
    object Empty : ManufactureState()
    object Refreshing : ManufactureState()
    object Stopped : ManufactureState()
    object Paused : ManufactureState()
    object Resumed : ManufactureState()
    object Timeout : ManufactureState()
    data class ManufactureDownloading(val status: Int) : ManufactureState()
    data class RemoteModelDownloading(val status: Int) : ManufactureState()
    /**
     * errorMessage is nullable, so this failure may arrive with no text at all.
     */
    data class ManufactureListError(val errorMessage: String?) : ManufactureState()
}
