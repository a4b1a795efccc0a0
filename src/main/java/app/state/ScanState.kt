/*
 * Lists scan phases. Only the two failure states carry data, an Int, which is nullable for
 * ConfigurationFailed but never null for ScanningFailed.
 */
package app.state

sealed class ScanState {
    object Idle : ScanState()
    object Scanning : ScanState()
    object Cancelled : ScanState()
    object Stopped : ScanState()
    object Success : ScanState()
    object Loading : ScanState()
    data class ScanningFailed(val errorMessage: Int) : ScanState()
    object Ready : ScanState()
    data class ConfigurationFailed(val errorMessage: Int?) : ScanState()
    object Done : ScanState()
}
