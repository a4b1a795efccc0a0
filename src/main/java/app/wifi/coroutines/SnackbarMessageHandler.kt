/*
 * Shows a non-null message in the fragment's snackbar and then sets its close callback to
 * NoOpAction; a null message changes nothing.
 */
package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

class SnackbarMessageHandler(private val fragment: WiFiSettingsVeranoIrisFragment) : (String?) -> Unit{
    override fun invoke(message: String?) {
        if(message != null) {
            fragment.vgSnackbar.showMessage(
                message = message
            )
            fragment.vgSnackbar.onClose = NoOpAction
        }
    }
}
