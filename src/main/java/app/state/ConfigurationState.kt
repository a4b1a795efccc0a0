/*
 * Defines the closed set of states for the configuration screen. They cover progress, requests,
 * Wi-Fi and location errors, the socket connection, and refresh or dismiss outcomes. Error cases
 * carry an Int message, and the two shared error states default to string resource ids from
 * R.string.
 */
package app.state

import com.lorriro.smartv2.R

/**
 * ConfigurationState represents the UI state of the configuration screen.
 */
sealed class ConfigurationState {
    object ConfigurationLoading : ConfigurationState()


    data class ConfigurationApiError(
        val message: String,
    ) : ConfigurationState()


    object ConfigurationSuccess : ConfigurationState()
    /**
     * errorMessage is a bare Int with no default, unlike WifiNotEnabled and LocationNotEnabled, so
     * each caller must pass the value itself.
     */
    data class ConfigurationFailed(val errorMessage: Int) : ConfigurationState()

    object ConfigurationRetry : ConfigurationState()

    object ConfigurationStarted  : ConfigurationState()

    object ConfigurationCancelled : ConfigurationState()

    object ConfigurationSkipped   : ConfigurationState()


    object ConfigurationReset : ConfigurationState()

    // === Requests ===
    object WifiCheckRequested              : ConfigurationState()


    // === Shared error states ===
    data class WifiNotEnabled(val errorMessage: Int = R.string.wifi_enable_required) : ConfigurationState()

    /**
     * Distinct from LocationState.LocationNotEnabled, which carries a String instead of an Int
     * resource id.
     */
    data class LocationNotEnabled(val errorMessage: Int = R.string.location_permission_needed) : ConfigurationState()

    // === Socket states ===
    object SocketConnecting : ConfigurationState()

    object SocketConnected : ConfigurationState()

    /**
     * As with ConfigurationFailed, errorMessage has no default and must be passed by the caller.
     */
    data class SocketConnectionFailed(val errorMessage: Int) : ConfigurationState()


    object SocketClosed : ConfigurationState()


    object SocketReconnecting : ConfigurationState()

    // === Refresh ===
    object ConfigurationRefreshRequested : ConfigurationState()

    // === Failure interactions ===
    object ConfigurationDismissed   : ConfigurationState()

    object ConfigurationUpdated : ConfigurationState()


}
