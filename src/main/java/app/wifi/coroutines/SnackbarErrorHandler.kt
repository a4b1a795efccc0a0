package app.wifi.coroutines

/**
 * SSID picker fragment - shows snackbar on error
 */
class SnackbarErrorHandler(private val fragment: WifiCredentialsFragment) : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        if (p1 == null) {
            // Null, do nothing
            return
        }

        fragment.vgSnackbar.showMessage(message = p1)
        // Closing this snackbar runs nothing, and any earlier onClose handler is replaced.
        fragment.vgSnackbar.onClose = EmptyCallback
    }
}
