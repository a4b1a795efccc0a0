/*
 * Lists the location permission, settings and fetch states for one screen. Its error states carry
 * ready String messages rather than the Int resource ids used by ConfigurationState.
 */
package app.state

sealed class LocationState {
    // === Location state ===

    object LocationCheckRequested : LocationState()

    object LocationPermissionGranted : LocationState()

    object LocationPermissionDenied : LocationState()

    data class LocationNotEnabled(val errorMessage: String) : LocationState()

    object LocationEnableRequested : LocationState()

    object LocationSettingsOpened : LocationState()

    object LocationFetchStarted : LocationState()

    object LocationFetchCancelled : LocationState()

    object LocationAvailable : LocationState()


    data class WifiNotEnabled(val errorMessage: String) : LocationState()


}
