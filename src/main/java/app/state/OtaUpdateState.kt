/*
 * Eight singleton cases and two data cases: OtaUpdateDownloading holds an Int status and
 * OtaUpdateFailed holds a message.
 */
package app.state

sealed class OtaUpdateState {

    object OtaUpdateIdle : OtaUpdateState()
    object OtaUpdateChecking : OtaUpdateState()
    object OtaUpdateAvailable : OtaUpdateState()
    object OtaUpdateStarted : OtaUpdateState()
    /**
     * status is a plain Int; this type places no range on it.
     */
    data class OtaUpdateDownloading(val status: Int) : OtaUpdateState()
    object OtaUpdateInstalled : OtaUpdateState()
    object OtaUpdateRebooting : OtaUpdateState()
    data class OtaUpdateFailed(val errorMessage: String) : OtaUpdateState()
    object OtaUpdateCancelled : OtaUpdateState()
    object OtaUpdateDismissed : OtaUpdateState()
}
