/*
 * Generic permission request and result states plus screen open and close markers, none carrying
 * data.
 */
package app.state

sealed class SimpleState {
    object PermissionRequested : SimpleState()

    object PermissionGranted : SimpleState()

    object PermissionDenied : SimpleState()

    object ScreenOpened : SimpleState()

    object ScreenClosed : SimpleState()


}
