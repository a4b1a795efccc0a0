package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsFragment

/**
 * Asks the Wi-Fi view model to stop communication.
 */
class WiFiRefreshAction(private val fragment: WiFiSettingsFragment) : () -> Unit {
    override fun invoke() {
        // This only stops communication through the view model and restarts nothing.
        fragment.getViewModel().stopCommunication()
    }

}
