package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsFragment

/**
 * Shows a non-null message in the snackbar and sets the snackbar's close handler.
 */
class WiFiSnackbarMessageHandler(private val fragment: WiFiSettingsFragment) : (String?) -> Unit {
    override fun invoke( message: String?) {
        // A null message is ignored, and the close handler is then left unchanged.
        if (message != null) {
            fragment.vgSnackbar.showMessage(message = message)
            fragment.vgSnackbar.onClose = EmptyCallback
        }
    }
}
