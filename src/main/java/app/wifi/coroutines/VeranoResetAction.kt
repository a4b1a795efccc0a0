/*
 * No-argument action that, when invoked, only asks the Verano IRIS fragment's view model to stop
 * communication.
 */
package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

/**
 * Verano IRIS Settings Fragment - reset action
 */
class VeranoResetAction(private val fragment: WiFiSettingsVeranoIrisFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.wifiViewModel.stopCommunication()
    }
}
