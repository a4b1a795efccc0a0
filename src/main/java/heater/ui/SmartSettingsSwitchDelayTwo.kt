package heater.ui

import app.base.vibrateDeviceShort

/**
 * [SmartSettingsSwitchDelayTwo] runs a suspending step of a switch click
 * in [HeaterSmartSettingsFragment].
 */
class SmartSettingsSwitchDelayTwo(private val fragment: HeaterSettingsFragment) {

    /**
     * Suspends on [vibrateDeviceShort] for the fragment.
     */
    suspend fun run() {
        // The caller resumes only after vibrateDeviceShort has finished.
        fragment.vibrateDeviceShort()
    }
}
