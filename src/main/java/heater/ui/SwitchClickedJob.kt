/*
 * Gives a short device vibration through the settings fragment when run.
 */
package heater.ui

import app.base.vibrateDeviceShort

class SwitchClickedJob(private val fragment: HeaterSettingsFragment) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
