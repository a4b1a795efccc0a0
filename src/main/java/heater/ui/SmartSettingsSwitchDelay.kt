package heater.ui

import app.base.vibrateDeviceShort

/**
 * [SmartSettingsSwitchDelay] runs a suspending step of a switch click
 * in [HeaterSmartSettingsFragment].
 */
class SmartSettingsSwitchDelay(private val fragment: HeaterSettingsFragment) {

    /**
     * Suspends on [vibrateDeviceShort] for the fragment.
     */
    suspend fun run() {
        // Returns only once vibrateDeviceShort has finished, so the caller's next step waits for
        // it.
        fragment.vibrateDeviceShort()
    }
}
