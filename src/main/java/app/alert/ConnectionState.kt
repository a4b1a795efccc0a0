/*
 * Models each step and outcome of device pairing as a sealed hierarchy, so a `when` over it can be
 * exhaustive. States that carry no data are singleton objects. EspTouchConnectionSuccess carries a
 * BSSID and an IP address as strings. The failure cases carry an Int errorMessage, which
 * WifiNotEnabled and LocationNotEnabled default to string resource ids. ConfigurationApiError
 * carries raw message text.
 */
package app.alert

import com.lorriro.smartv2.R

/**
 * ConnectionState represents the connection states for device pairing.
 */
sealed class ConnectionState {

    object IdleState : ConnectionState()

    object PendingState : ConnectionState()

    data class EspTouchConnectionSuccess(
        val bssid: String,
        val ipAddress: String
    ) : ConnectionState()

    /**
     * No default here, so every caller must supply the message id itself.
     */
    data class ConfigurationFailed(
        val errorMessage: Int
    ) : ConnectionState()

    data class WifiNotEnabled(
        val errorMessage: Int = R.string.wifi_enable_required
    ) : ConnectionState()

    data class LocationNotEnabled(
        val errorMessage: Int = R.string.location_permission_needed
    ) : ConnectionState()

    data class SocketConnectionFailed(val errorMessage: Int) : ConnectionState()
    object ConnectingState : ConnectionState()
    object SearchingState : ConnectionState()
    object ReadyState : ConnectionState()
    object RetryState : ConnectionState()
    object DisconnectedState : ConnectionState()

    object ScanningState : ConnectionState()

    data class ConfigurationApiError(val message: String) : ConnectionState()
    object SuccessState : ConnectionState()
    object CompletedState : ConnectionState()

    object StoppedState : ConnectionState()
    object PausedState : ConnectionState()
    object ResumedState : ConnectionState()
    object CancelledState : ConnectionState()
    object TimeoutState : ConnectionState()
}
